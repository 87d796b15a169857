package com.priroren.stock.chatroom.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The chat room's shared Gson instance.
 */
public class GsonHelper {

    private static final GsonHelper instance = new GsonHelper();

    private final Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * The JSON tree of src; a null src gives JSON null, which reads back as a null object.
     */
    public JsonElement toJsonObject(Object src) {
        return gson.toJsonTree(src);
    }
}
