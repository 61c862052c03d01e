package zing.com.zing.zing.core.realm;

/**
 * The server's answer to a password change: the new session token.
 */
public class UpdatePasswordResult {

    private String token;

    public String getToken() {
        return token;
    }
}
