/*
 * Turns any object into an OkHttp form-encoded body. JsonBodyTransform serializes the object with
 * Gson, sends EncryptUtils.encrypt of that JSON as deviceparams, and sends EncryptUtils.sign of
 * the same plaintext JSON as sign. As an RxJava Function, it can sit in a map step ahead of the
 * request.
 */
package com.teldavan.library.dialog;

import com.google.gson.Gson;
import com.bramevan.library.utils.EncryptUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数构造
 *
 */
public class RequestBodyBuilder {

    public static class JsonBodyTransform<T> implements io.reactivex.functions.Function<T, RequestBody> {

        @Override
        public RequestBody apply(T t) throws Exception {
            return toRequestBody(t);
        }

        public

        RequestBody toRequestBody(T srcT) throws Exception {
            // A new Gson with default settings is used on each call, so null fields are left out
            // of the JSON that is encrypted and signed.
            Gson gson = new Gson();
            String requestJson = gson.toJson(srcT);
            StringBuilder formContent = new StringBuilder();
            // The values are appended as they are, without URL-encoding, so EncryptUtils.encrypt
            // and sign output must not hold '&' or '='.
            formContent.append("deviceparams=")
                    .append(EncryptUtils.encrypt(requestJson))
                    .append("&").append("sign=")
                    .append(EncryptUtils.sign(requestJson));
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            return RequestBody.create(mediaType, formContent.toString());
        }
    }
}
