package com.priroren.stock.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the "data" parameter that some requests send and of the bodies that some
 * responses carry: the UTF-8 text in URL-safe Base64 without padding, so that it goes into a
 * query string as it is.
 */
public class ResponseDecoder {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /** Encodes the text; null gives "". */
    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /** Decodes an encoded body; null when it is null, empty or not in this encoding. */
    public static String decode(String encoded) {
        if (encoded == null) return null;
        String text = encoded.trim();
        if (text.isEmpty()) return null;
        try {
            return new String(Base64.decode(text, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
