/*
 * Reports an outcome: the parsed object with its response, or a failure message and code.
 */
package zing.com.zing.zing.core.retrofit;

import retrofit2.Response;

public interface ResponseCallback {

    void success(Object responseObject, Response response);

    void fail(String message, int code);

}
