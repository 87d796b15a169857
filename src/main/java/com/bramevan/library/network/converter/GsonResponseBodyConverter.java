/*
 * Retrofit response converter that reads the whole body as text, decrypts it, logs the plaintext
 * and parses it into T with the Gson adapter.
 */
package com.bramevan.library.network.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.bramevan.library.utils.EncryptUtils;
import com.bramevan.library.utils.TradeRepository;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Decryption Gson response converter
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        // string() reads the entire body into memory and closes it, so the body cannot be read
        // again. The decrypted text must be JSON that fits T.
        String responseBody = EncryptUtils.decrypt(value.string());
        TradeRepository.log(responseBody);
        return adapter.fromJson(responseBody);
    }
}
