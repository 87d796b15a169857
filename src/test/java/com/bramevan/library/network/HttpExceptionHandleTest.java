/*
 * Checks that HttpExceptionHandle.toResponseThrowable turns each kind of failure into a
 * ResponeThrowable with a fixed numeric code: HTTP errors, unreachable hosts, timeouts, JSON parse
 * errors and anything else. A RuntimeException whose message is a JSON object instead passes its
 * own code and message through. Every test runs under Robolectric after BaseApplication has been
 * given the test application.
 */
package com.bramevan.library.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bramevan.library.BaseApplication;
import com.bramevan.library.R;
import com.bramevan.library.network.exception.HttpExceptionHandle;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.google.gson.JsonParseException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpExceptionHandleTest {

    @Before
    public void setUp() {
        // Runs before each mapping so the library already has an application context. The parse
        // message below is compared with that application's string resource.
        BaseApplication.init(RuntimeEnvironment.getApplication());
    }

    private static ResponeThrowable map(Throwable e) {
        return HttpExceptionHandle.toResponseThrowable(e);
    }

    @Test
    public void mapsEachFailureToItsCodeAndMessage() {
        // Response.error needs a non-2xx code and a body. A 404 with an empty text body is enough
        // to build an HttpException.
        Response<Object> notFound = Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), ""));
        assertEquals(1003, map(new HttpException(notFound)).code);
        assertEquals(1002, map(new UnknownHostException()).code);
        assertEquals(1002, map(new ConnectException()).code);
        assertEquals(1006, map(new SocketTimeoutException()).code);
        ResponeThrowable parse = map(new JsonParseException("bad"));
        // a parse error is a RuntimeException too, but keeps its own code
        assertEquals(1001, parse.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_parse), parse.message);
        // A plain Exception, which matches none of the cases above, gets 1000.
        assertEquals(1000, map(new Exception()).code);
    }

    @Test
    public void runtimeExceptionCarriesTheServerCodeAndMessage() {
        // The message is itself JSON. The code 1008 and the text "no data" both come from parsing
        // it.
        ResponeThrowable error = map(new RuntimeException("{\"code\":1008,\"message\":\"no data\"}"));
        assertEquals(1008, error.code);
        assertEquals("no data", error.message);
    }
}
