/*
 * Holds one int code, fixed when constructed.
 */
package zing.com.zing.zing.util;

public class MessageEvent {
    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
