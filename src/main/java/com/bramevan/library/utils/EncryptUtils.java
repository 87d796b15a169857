package com.bramevan.library.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The transport encoding of the trade and user servers: a request's JSON travels as encrypt(json)
 * with sign(json) beside it, and a response arrives as encrypt(json) for decrypt to read back.
 * encrypt is URL-safe Base64 of the UTF-8 text without padding, so it holds no '&', '=' or '+'
 * and goes into a form body as it is; sign is the lower-case hex MD5 of the same UTF-8 text.
 */
public class EncryptUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String plain) {
        return Base64.encodeToString(plain.getBytes(UTF8), FLAGS);
    }

    /**
     * Throws IllegalArgumentException for text that is not in the encrypted form.
     */
    public static String decrypt(String encrypted) {
        return new String(Base64.decode(encrypted.trim(), FLAGS), UTF8);
    }

    public static String sign(String plain) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(plain.getBytes(UTF8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
