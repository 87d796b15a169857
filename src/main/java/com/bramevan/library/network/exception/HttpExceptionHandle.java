/*
 * Maps any Throwable from a network call to a ResponeThrowable with a numeric code and a
 * user-facing message, using an instanceof chain in which the first matching branch wins. Most
 * messages come from string resources through BaseApplication. Server-sent errors keep their own
 * code and text, and anything unmatched gets code 1000 with the unknown-error string.
 */
package com.bramevan.library.network.exception;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class HttpExceptionHandle {

    /**
     * Codes by branch: HttpException gives 1003, UnknownHostException and ConnectException 1002,
     * the JSON and parse exceptions 1001, SSLHandshakeException 1005 and both timeout types 1006.
     * ServerException and RuntimeExceptions carrying JSON keep their own code. The original
     * throwable is always kept as the cause.
     */
    public static ResponeThrowable toResponseThrowable(Throwable e) {
        ResponeThrowable responeThrowable;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HTTP status gets the same code 1003 and the generic network-error string; the
            // status is reachable only through the cause.
            responeThrowable = new ResponeThrowable(e, 1003);
            httpException.code();
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error);
            return responeThrowable;
        } else if (e instanceof UnknownHostException) {
            responeThrowable = new ResponeThrowable(e, 1002);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error);
            return responeThrowable;
        } else if (e instanceof ServerException) {
            // HttpException, ServerException, JsonParseException and ParseException also extend
            // RuntimeException. They must be tested before the final RuntimeException branch, or
            // they would be parsed as JSON server errors.
            ServerException serverException = (ServerException) e;
            responeThrowable = new ResponeThrowable(serverException, serverException.code);
            responeThrowable.message = serverException.message;
            return responeThrowable;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            responeThrowable = new ResponeThrowable(e, 1001);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_parse);
            return responeThrowable;
        } else if (e instanceof ConnectException) {
            responeThrowable = new ResponeThrowable(e, 1002);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_connect);
            return responeThrowable;
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            responeThrowable = new ResponeThrowable(e, 1005);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_ssl);
            return responeThrowable;
        } else if (e instanceof org.apache.http.conn.ConnectTimeoutException) {
            responeThrowable = new ResponeThrowable(e, 1006);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_timeout);
            return responeThrowable;
        } else if (e instanceof java.net.SocketTimeoutException) {
            responeThrowable = new ResponeThrowable(e, 1006);
            responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_timeout);
            return responeThrowable;
        } else if (e instanceof RuntimeException) {
            // Any other RuntimeException is read as a JSON ServerError from its message, and that
            // code and message are used as they are. If the message is not such JSON, the
            // fallback below applies.
            ServerError serverError = null;
            try {
                serverError = new Gson().fromJson(e.getMessage(), ServerError.class);
            } catch (JsonParseException ignored) {
            }
            // A null or empty message makes Gson return null, which drops to the fallback. A
            // message of {"code":42,"message":"Expired"} yields code 42 and Expired, while {}
            // yields code 0 and a null message.
            if (serverError != null) {
                responeThrowable = new ResponeThrowable(e, serverError.getCode());
                responeThrowable.message = serverError.getMessage();
                return responeThrowable;
            }
        }
        // Also reached by checked types not listed above, such as a plain IOException.
        responeThrowable = new ResponeThrowable(e, 1000);
        responeThrowable.message = BaseApplication.getInstance().getString(R.string.network_error_unknown);
        return responeThrowable;
    }

    /**
     * Carries a code and message set by whoever throws it, and both are copied as they are. Being
     * an inner class, it needs an enclosing HttpExceptionHandle instance to be created.
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;
    }
}
