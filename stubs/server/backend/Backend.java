package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server: a small in-memory HTTP service on loopback that answers
 * every endpoint the app calls under /api/X in the app's {"code":N,"data":...} envelope, serves
 * uploaded and placeholder images under /img/, and stands in for the payment pages (which always
 * stay unpaid unless a test calls markPaid).
 */
public class Backend {
    /** Handler of one endpoint: returns the data of a code-0 answer or throws Fail. */
    interface H {
        Object run(Req r);
    }

    /** An answer with a nonzero code; the message goes in data, as the app's client reads it. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** One request: form, multipart and query parameters, uploaded files and the caller. */
    final class Req {
        final String method;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
        }

        String get(String k) {
            return p.get(k);
        }

        /** A required non-empty parameter; code 4 (参数错误) when missing. */
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(4, "参数错误: " + k);
            return v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user of the token header (or XEQToken, or a token parameter); code 2 otherwise. */
        Store.User me() {
            String t = ex.getRequestHeaders().getFirst("token");
            if (t == null) t = ex.getRequestHeaders().getFirst("XEQToken");
            if (t == null) t = p.get("token");
            Store.User u = t == null ? null : store.tokens.get(t);
            if (u == null) throw new Fail(2, "TOKEN无效");
            return u;
        }
    }

    final Store store = new Store();
    final Map<String, H> api = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private Tunnel tunnel;
    String base;
    /** The backend this JVM runs, or null; a driver that finds the port taken uses it. */
    public static Backend running;

    /** Starts a backend on 127.0.0.1:port and returns it. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
        new Accounts(b).register();
        new Ious(b).register();
        new Auth(b).register();
        b.server.createContext("/", b::handle);
        b.server.start();
        // The app's literal https hosts reach the same handler through the next port (Tunnel).
        b.tunnel = new Tunnel(port + 1, b::handle);
        System.out.println("backend listening on " + b.base);
        running = b;
        return b;
    }

    public void stop() {
        if (running == this) running = null;
        server.stop(0);
        tunnel.stop();
    }

    public static void main(String[] a) throws IOException {
        start(a.length > 0 ? Integer.parseInt(a[0]) : 8787);
    }

    /** Moves an IOU's dates days into the past, as if that many days had gone by since it was made. */
    public synchronized void passDays(String iouId, int days) {
        Store.Iou i = store.ious.get(iouId);
        i.created -= days * Store.DAY;
        i.date0 = i.date0.minusDays(days);
        i.date1 = i.date1.minusDays(days);
        i.paid.replaceAll(p -> p.minusDays(days));
    }

    /** Moves the clock of every IOU days on, as passDays(iouId, days) does for one. */
    public synchronized void passDays(int days) {
        for (String id : store.ious.keySet()) passDays(id, days);
    }

    /** The last SMS code sent to phone that is still unused, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] s = store.sms.get(phone);
        return s == null ? null : s[0];
    }

    /** Marks a payment order paid, as the billing service would after a real payment. */
    public synchronized boolean markPaid(String orderId) {
        Store.Order o = store.orders.get(orderId);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            o.paidAt = System.currentTimeMillis();
        }
        return true;
    }

    /** Adds an account moved over from the old system, as the move left it: real-named and
     * e-sign authorised, but without a known password, pay password, e-mail or seal. */
    public synchronized void addMigrated(String phone, String name, String idno) {
        Store.User u = new Store.User();
        u.id = store.next();
        u.mpno = phone;
        u.salt = store.hex(8);
        u.pwd = Store.hash(u.salt, store.hex(8));
        u.name = name;
        u.idno = idno;
        u.cfca = true;
        u.supplementary = "0";
        store.users.put(u.id, u);
    }

    /** Makes a valid credit report for the user of phone, as REPORTCREAT does once every check is done; returns its sid. */
    public synchronized String addReport(String phone) {
        Store.Report p = new Store.Report();
        p.id = store.next();
        p.sid = store.hex(8);
        p.user = store.byPhone(phone);
        p.until = System.currentTimeMillis() + Auth.VALID;
        store.reports.add(p);
        return p.sid;
    }

    /** Sets the current app version that ANDROID_VER reports. */
    public synchronized void setVersion(int ver, String title, String note, String url, String must) {
        store.version = Store.map("ver", String.valueOf(ver), "title", title, "note", note, "url", url, "must", must);
    }

    /** Sets the permission bits (jur) that the login of the user with this phone reports. */
    public synchronized void setJur(String phone, String jur) {
        store.byPhone(phone).jur = jur;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            synchronized (this) {
                Req r = new Req(ex);
                parse(r);
                if (path.startsWith("/api/")) {
                    out = answer(r, path.substring(5));
                } else if (path.startsWith("/img/")) {
                    out = store.images.get(path.substring(5));
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.equals("/index.php/iou/complaint")) {
                    // The complaint form posts here with its own envelope, code "0" on success.
                    out = answer(r, "COMPLAINT");
                } else if (path.startsWith("/face/")) {
                    out = Face.answer(this, r, path.substring(6)).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/index.php/iou/pdf")) {
                    out = Ious.pdf(store, r.get("id"));
                    type = "application/pdf";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                } else {
                    type = "text/html; charset=utf-8";
                    String page = Ious.page(this, r, path);
                    if (page == null) {
                        status = 404;
                        page = "<html><body>not found</body></html>";
                    }
                    out = page.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = envelope(99, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] answer(Req r, String name) {
        H h = api.get(name);
        if (h == null) return envelope(4, "未知接口: " + name);
        try {
            store.tick();
            Object data = h.run(r);
            return envelope(0, data == null ? "" : data);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage());
        }
    }

    private byte[] envelope(int code, Object data) {
        return gson.toJson(Store.map("code", code, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    private void parse(Req r) throws IOException {
        form(r, r.ex.getRequestURI().getRawQuery());
        byte[] body = readAll(r.ex.getRequestBody());
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) return;
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void form(Req r, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body at the boundary; parts with a filename are files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // skip CRLF after the boundary
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4;
            int len = Math.max(0, next - 2 - from);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    byte[] b = new byte[len];
                    System.arraycopy(body, from, b, 0, len);
                    // Repeated names such as file[] keep every part: file[], file[]#1, ...
                    String key = name;
                    for (int i = 1; r.files.containsKey(key); i++) key = name + "#" + i;
                    r.files.put(key, b);
                } else {
                    r.p.put(name, new String(body, from, len, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
