/*
 * Gson adapter that reads a JSON value as its string form and writes Strings back as JSON string
 * primitives.
 */
package com.hy.http.JsonExpection;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.hy.frame.util.HyUtil;

import java.lang.reflect.Type;

public class StringDefaultAdapter implements JsonSerializer<String>, JsonDeserializer<String> {

    /**
     * Shared across calls on the same adapter instance; each successful read overwrites it.
     */
    String result = "";

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String str = json.getAsString();
            if (HyUtil.isEmpty(str)) {
                result = "";
            }
            if (str.startsWith("[") || str.startsWith("{")) {
                //如果是 [ {的话 那证明返回的是一个对象或数组不对
                result = "";
            }
            // When getAsString succeeds, its text is returned; numbers and booleans come back as
            // text, so 12 becomes "12".
            result = str;
        } catch (Exception e) {
            // getAsString throws for a JSON object, so such a value reads as an empty string.
            result = "";
        }
        return result;
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
