/*
 * Exception that wraps a failure's cause with a numeric code. The public message field, not
 * getMessage(), holds the display text.
 */
package com.bramevan.library.network.exception;

public class ResponeThrowable extends Exception {
    public int code;
    public String message;

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
