package com.galrifen.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;

import java.lang.reflect.Type;

/**
 * Gson for the router's JSON. Requests carry fields that are not for the wire (their client, their
 * retry count), so only @Expose fields are written; replies are read whole.
 */
public final class JsonHelper {

    private static final Gson WRITER = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static final Gson READER = new Gson();

    private JsonHelper() {
    }

    public static String createJson(Object object) {
        return WRITER.toJson(object);
    }

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return READER.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T parseJson(String json, Type type) {
        try {
            return READER.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T parseJsonWithTypeAdapter(String json, Class<T> cls, TypeAdapter<T> adapter) {
        try {
            return new GsonBuilder().registerTypeAdapter(cls, adapter).create().fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
