package backend;

import backend.Backend.Req;
import backend.Store.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Stand-in for the face and ID verification service the SDK's screens talk to (under /face/,
 * answers in the SDK's ret_code JSON). It can neither read cards nor compare faces: it takes the
 * card shown for a FACE8LIVE order to be the account holder's and reads it from the real-name
 * record, and it passes the verification when a live photo was uploaded and the confirmed name
 * and number are that record's. A pass is sent to the order's notification address, as the
 * service would.
 */
final class Face {

    static String answer(Backend b, Req r, String name) throws UnsupportedEncodingException {
        Store s = b.store;
        User u = s.tasks.get(r.get("no_order"));
        if (u == null) return json(b, "100002", "订单无效");
        switch (name) {
            case "upload":
                byte[] f = r.files.get("file");
                if (f == null || f.length == 0) return json(b, "900006", "参数校验错误");
                return json(b, "000000", "成功", "filename", s.saveImage("face", f, "jpg"));
            case "ocr/front":
                if (r.files.get("card") == null || u.idno == null) return json(b, "410004", "身份证正面识别出错");
                return json(b, "000000", "成功", "id_name", u.name, "id_no", u.idno);
            case "ocr/back":
                if (r.files.get("card") == null) return json(b, "410003", "身份证反面识别出错");
                return json(b, "000000", "成功");
            case "auth":
                JsonObject d = new JsonParser().parse(r.need("data")).getAsJsonObject();
                String photo = d.has("photo_living") ? d.get("photo_living").getAsString() : null;
                if (photo == null || !s.images.containsKey(photo)) return json(b, "900006", "参数校验错误");
                if (u.idno == null) return json(b, "500006", "查询不到用户身份信息");
                if (!d.has("id_no") || !u.idno.equalsIgnoreCase(d.get("id_no").getAsString())
                        || !d.has("id_name") || !u.name.equals(d.get("id_name").getAsString())) {
                    return json(b, "500007", "姓名和身份证号码不一致");
                }
                notify(b, r, r.get("url_notify"));
                return json(b, "000000", "认证成功", "result_auth", "T", "no_order", r.get("no_order"));
            default:
                return json(b, "999999", "请求处理失败");
        }
    }

    /** Delivers a pass to the notification address, when it is this backend's. */
    private static void notify(Backend b, Req r, String url) throws UnsupportedEncodingException {
        if (url == null || !url.startsWith(b.base)) return;
        URI uri = URI.create(url);
        Req n = b.new Req(r.ex);
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) n.p.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
            }
        }
        n.p.put("result_auth", "T");
        Auth.page(b, n, uri.getPath());
    }

    private static String json(Backend b, String code, String msg, Object... kv) {
        Map<String, Object> m = Store.map(kv);
        m.put("ret_code", code);
        m.put("ret_msg", msg);
        return b.gson.toJson(m);
    }
}
