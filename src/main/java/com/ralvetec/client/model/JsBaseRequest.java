/*
 * Holds one request description for JS-driven fetching, built from a JSON string by fromJson or
 * filled through its public fields. Header text is kept as a JSON object string; parseHeaders
 * turns it into a map and mapToJson goes the other way. extractCharset pulls a charset out of a
 * header value such as a content type. Parse failures in fromJson propagate unchanged through
 * sneakyThrow, whereas parseHeaders logs them and returns what it has read so far.
 */
package com.ralvetec.client.model;

import android.text.TextUtils;

import com.ralvetec.client.utils.ErrorHandle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：JS抓取请求结构
 *
 */
public class JsBaseRequest {

    /**
     * 请求类型参数
     */
    public String requestType = "";
    /**
     * 请求地址参数
     */
    public String url = "";
    /**
     * 请求头数据参数
     */
    public String headers = "";
    /**
     * 请求正文内容参数
     */
    public String data = "";
    /**
     * 数据项名称
     */
    public String itemName = "";
    /**
     * 返回数据的编码参数，默认为UTF-8
     */
    public String encoding = "UTF-8";
    /**
     * cookie参数
     */
    public String cookie = "";
    /**
     * 请求失败编号，默认-1
     */
    public int failCode = -1;
    /**
     * 是否不保存本地文件，默认false
     */
    public boolean notSaveFile = false;
    /**
     * jar参数，"1"时为true
     */
    public boolean jar = false;
    /**
     * 响应id
     */
    public String responseId = "";

    /**
     * Returns null when headers is null or empty, unlike parseHeaders, which returns an empty map
     * for the same input.
     */
    public final Map<String, String> getHeaderMap() {
        return TextUtils.isEmpty(headers) ? null : parseHeaders(headers);
    }

    /**
     * Json对象转化为对象实体
     *
     * @param json 网络请求参数
     * @return JsBaseRequest对象
     */
    public static JsBaseRequest fromJson(String json) {
        try {
            JsBaseRequest request = new JsBaseRequest();
            JSONObject requestObj = new JSONObject(json);
            // Missing keys read as empty strings through optString.
            request.requestType = requestObj.optString("type");
            request.url = requestObj.optString("url");

            request.headers = requestObj.optString("headers");
            request.data = requestObj.optString("data");
            request.itemName = requestObj.optString("itemName");
            request.responseId = requestObj.optString("responseId");
            request.cookie = requestObj.optString("cookie");

            // Encoding is replaced only when the key is present; utf8 in any letter case becomes
            // UTF-8, and other names are kept as given.
            if (requestObj.has("encoding")) {
                request.encoding = requestObj.getString("encoding");
                if (request.encoding.equalsIgnoreCase("UTF8")) {
                    request.encoding = "UTF-8";
                }
            }

            // optInt gives 0 when the value is present but not numeric.
            if (requestObj.has("failCode")) {
                request.failCode = requestObj.optInt("failCode");
            }
            // These flags are true only when the value's string form is exactly 1, so values such
            // as true or 0 give false.
            if (requestObj.has("notSaveFile")) {
                request.notSaveFile = "1".equals(requestObj.optString("notSaveFile"));
            }
            if (requestObj.has("jar")) {
                request.jar = "1".equals(requestObj.optString("jar"));
            }
            return request;
        } catch (Throwable tr) {
            // Rethrows the original throwable, including a checked JSONException from malformed
            // input, without wrapping or declaring it.
            throw sneakyThrow(tr);
        }
    }

    public static Map<String, String> parseHeaders(String header) {
        Map<String, String> responseMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(header)) {
            try {
                JSONObject headerObject = new JSONObject(header);
                // names() is null for an empty object
                int munLength = headerObject.names() == null ? 0 : headerObject.names().length();
                // Each value is stored as its toString form, so {"A":1} maps A to "1"; a
                // JSONException stops the loop and the entries read so far are returned.
                for (int i = 0; i < munLength; i++) {
                    responseMap.put(headerObject.names().getString(i), headerObject.get(headerObject.names().getString(i)).toString());
                }
            } catch (JSONException e) {
                ErrorHandle.b("parseHeader fail", e);
            }
        }
        return responseMap;
    }

    public static String mapToJson(Map<String, String> mapHeaders) {
        if (mapHeaders == null) {
            // A null map gives an empty string, while an empty map gives {}.
            return "";
        }
        JSONObject obj = new JSONObject(mapHeaders);
        return obj.toString();
    }

    /**
     * 从返回的Header中，获取其中的charset
     *
     * @param header 参数header字符串
     */
    public static String extractCharset(String header) {
        if (!TextUtils.isEmpty(header)) {
            // Returns the text after = in the first semicolon-separated piece that contains
            // charset, e.g. text/html; charset=GBK gives GBK; with no such piece the result is
            // utf-8.
            String[] datas = header.split(";");
            for (String data : datas) {
                if (!TextUtils.isEmpty(data)) {
                    if (data.contains("charset")) {
                        String charsetData = data.split("=")[1];
                        return charsetData;
                    }
                }
            }
            return "utf-8";
        }
        return "utf-8";
    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast never fails, and the return type exists only so
        // callers can write throw sneakyThrow(tr).
        throw (T) thrown;
    }
}
