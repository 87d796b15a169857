/*
 * Retrofit request converter that writes a value as JSON with the given Gson adapter and logs that
 * plain JSON. It then sends a form body whose param field is the encrypted JSON and whose sign
 * field is its signature.
 */
package com.bramevan.library.network.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.bramevan.library.utils.EncryptUtils;
import com.bramevan.library.utils.TradeRepository;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Serializes the value to JSON and sends it encrypted and signed as a form body
 */

public class FormRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    FormRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Flushing pushes the writer's buffered characters into the okio buffer. Reading before
        // this could return partial or empty JSON.
        jsonWriter.flush();
        String jsonParam = buffer.readByteString().utf8();
        TradeRepository.log(jsonParam);
        // The encrypted param and the sign are both computed from the same plaintext JSON, giving
        // a body of the form param=<encrypt(json)>&sign=<sign(json)>.
        String body = "param=" + EncryptUtils.encrypt(jsonParam) + "&sign=" + EncryptUtils.sign(jsonParam);
        return RequestBody.create(FORM_MEDIA_TYPE, body);
    }
}
