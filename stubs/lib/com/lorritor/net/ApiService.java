package com.lorritor.net;

import android.app.Activity;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.util.AuthConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Face-verification SDK stand-in: its client of the verification service at AuthConfig.urlPrefix
 * (form posts, images as multipart parts, request bodies as the "data" field). Every call is
 * synchronous and answers the service's JSON; when the service cannot be reached it answers the
 * SDK's network error 900002.
 */
public class ApiService {
    public static final ApiService INSTANCE = new ApiService();
    private static final String NET_ERROR = "{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}";
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();

    public BaseResponse uploadFile(byte[] image, HashMap<String, String> params) {
        return post("upload", params, "file", image, null, null);
    }

    public BaseResponse uploadImage(byte[] image, HashMap<String, String> params) {
        return uploadFile(image, params);
    }

    /** Reads the front of an ID card: id_name and id_no. */
    public BaseResponse ocrFront(byte[] card, byte[] face, HashMap<String, String> params) {
        return post("ocr/front", params, "card", card, "face", face);
    }

    public BaseResponse ocrBack(byte[] card, HashMap<String, String> params) {
        return post("ocr/back", params, "card", card, null, null);
    }

    public BaseResponse checkUser(Activity activity, String json) {
        return request("check_user", json);
    }

    public BaseResponse authSeparate(Activity activity, String json) {
        return request("auth_separate", json);
    }

    public BaseResponse authSimple(Activity activity, String json) {
        return request("auth_simple", json);
    }

    public BaseResponse identify(Activity activity, String json) {
        return request("identify", json);
    }

    public BaseResponse identifySpecial(Activity activity, String json) {
        return request("identify_special", json);
    }

    public BaseResponse singleAuth(Activity activity, String json) {
        return request("single_auth", json);
    }

    public BaseResponse auth(Activity activity, String json) {
        return request("auth", json);
    }

    public BaseResponse videoFaceAuth(Activity activity, String json) {
        return request("video_face_auth", json);
    }

    public BaseResponse uploadVideo(Activity activity, String json) {
        return request("upload_video", json);
    }

    /**
     * Each JSON body goes as the "data" form field, next to auth_key, no_order and url_notify,
     * which are read from AuthBuilder at call time. The Activity argument of the public calls is
     * not used.
     */
    private BaseResponse request(String path, String json) {
        HashMap<String, String> p = new HashMap<>();
        p.put("data", json);
        p.put("auth_key", AuthBuilder.AUTH_KEY);
        p.put("no_order", AuthBuilder.OUT_ORDER_ID);
        p.put("url_notify", AuthBuilder.URL_NOTIFY);
        return post(path, p, null, null, null, null);
    }

    private BaseResponse post(String path, Map<String, String> params, String f1, byte[] d1, String f2, byte[] d2) {
        try {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) b.addFormDataPart(e.getKey(), e.getValue());
            }
            MediaType jpeg = MediaType.parse("image/jpeg");
            if (d1 != null) b.addFormDataPart(f1, f1 + ".jpg", RequestBody.create(jpeg, d1));
            if (d2 != null) b.addFormDataPart(f2, f2 + ".jpg", RequestBody.create(jpeg, d2));
            Request req = new Request.Builder().url(AuthConfig.urlPrefix + path).post(b.build()).build();
            // A non-2xx status becomes the 900002 answer, so the service's own error body never
            // reaches the caller. An exception during the call gives the same answer below.
            try (Response r = client.newCall(req).execute()) {
                return new BaseResponse(r.isSuccessful() ? r.body().string() : NET_ERROR);
            }
        } catch (Exception e) {
            return new BaseResponse(NET_ERROR);
        }
    }
}
