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
import java.util.regex.Pattern;

/**
 * @desc Integer类型容错处理 后台只要返回了一个非数字 那就全部设置为0
 */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    int result = 0;

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            result = 0;
            String str = json.getAsString();
            if (HyUtil.isEmpty(str)) {
                result = 0;
            }
            //返回的数据不只是数据数据类型 有的,返回的是字符串类型,这里转换一下
            if (isNumeric(str) && json.getAsInt() < Integer.MAX_VALUE && json.getAsInt() > -Integer.MAX_VALUE) {
                result = json.getAsInt();
            }
        } catch (Exception e) {
            // Objects, arrays and unparsable text such as "-" land here as 0.
            result = 0;
        }
        return result;
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    /**
     * 判断字符串是否为数字,可以为负值
     */
    public static boolean isNumeric(String str) {
        // Optional minus, then any number of digits; "" and "-" match too, and "1.5" does not.
        Pattern pattern = Pattern.compile("-[0-9]*|[0-9]*");
        return pattern.matcher(str).matches();
    }
}
