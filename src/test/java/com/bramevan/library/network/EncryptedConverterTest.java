/*
 * Checks both sides of GsonConverterFactory. A request body must be a form whose param decrypts
 * back to the request's JSON and whose sign equals EncryptUtils.sign of that JSON. A response body
 * that EncryptUtils.encrypt produced must be decrypted and then read as JSON.
 */
package com.bramevan.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bramevan.library.network.converter.GsonConverterFactory;
import com.bramevan.library.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The trade servers' bodies: a request travels as param=encrypt(json)&sign=sign(json), a response
 * as encrypt(json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedConverterTest {

    @SuppressWarnings("unchecked")
    @Test
    public void requestIsEncryptedAndSignedAndResponseDecrypted() throws Exception {
        GsonConverterFactory factory = GsonConverterFactory.create();
        // This Retrofit only satisfies the converter methods' parameters; the test never sends a
        // request to its base URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();

        Converter<Object, RequestBody> request = (Converter<Object, RequestBody>) factory.requestBodyConverter(
                Map.class, new Annotation[0], new Annotation[0], retrofit);
        Buffer sent = new Buffer();
        // A one-entry map keeps the expected JSON to a single field, so key order cannot change
        // the encrypted text.
        request.convert(Collections.singletonMap("symbol", "00700")).writeTo(sent);
        String form = sent.readUtf8();
        assertTrue(form, form.startsWith("param="));
        // The value is cut between "param=" and "&sign=", so the form must put param first and
        // sign last.
        String param = form.substring("param=".length(), form.indexOf("&sign="));
        String json = "{\"symbol\":\"00700\"}";
        assertEquals(json, EncryptUtils.decrypt(param));
        assertEquals(EncryptUtils.sign(json), form.substring(form.indexOf("&sign=") + 6));
        assertEquals(32, EncryptUtils.sign(json).length());

        // The response is fed raw encrypt output as text/plain, and the info field must come back
        // unchanged, including its non-ASCII text.
        Converter<ResponseBody, ?> response = factory.responseBodyConverter(Map.class, new Annotation[0], retrofit);
        Map<String, Object> read = (Map<String, Object>) response.convert(ResponseBody.create(
                MediaType.parse("text/plain"), EncryptUtils.encrypt("{\"error_no\":0,\"info\":\"成交\"}")));
        assertEquals("成交", read.get("info"));
    }
}
