package com.bramevan.library.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters given at construction to the query of every request. The map is
 * kept by reference; a null value is sent as an empty parameter.
 */
public class ParamsInterceptor implements Interceptor {
    private final Map<String, String> params;

    public ParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
