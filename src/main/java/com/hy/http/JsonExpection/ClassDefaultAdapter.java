/*
 * Gson serializer and deserializer for Class values that writes a Class as its toString text and
 * reads input into the shared result field.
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

public class ClassDefaultAdapter implements JsonSerializer<Class>, JsonDeserializer<Class> {

    Class result = null;

    /**
     * An empty string, or an element that getAsString rejects such as a JSON object, sets result
     * to null instead of throwing.
     */
    @Override
    public Class deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String str = json.getAsString();
            if (HyUtil.isEmpty(str)) {
                result = null;
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public JsonElement serialize(Class src, Type typeOfSrc, JsonSerializationContext context) {
        // Class.toString prefixes the name, for example "class java.lang.String" or "interface
        // java.util.List".
        return new JsonPrimitive(src.toString());
    }
}
