package com.hl.xinerqian;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import start.Driver;

/** Calls the backend as another user's phone would, to set up the other party of a test. */
final class Api {
    static final String HOST = "http://127.0.0.1:8787/api/";

    /** Posts form fields (name, value, ...) to an endpoint; returns the answer's JSON. */
    static JsonObject post(String token, String endpoint, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes("UTF-8"));
        }
        return answer(c);
    }

    /** Posts one file as the multipart field name, as the app's image uploads do. */
    static JsonObject upload(String token, String endpoint, String name, byte[] file) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--part\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"f.png\"\r\n\r\n").getBytes("UTF-8"));
            o.write(file);
            o.write("\r\n--part--\r\n".getBytes("UTF-8"));
        }
        return answer(c);
    }

    private static JsonObject answer(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
    }

    /** Real name (pay password 123456), CFCA authorisation and a hand seal, which signing IOUs needs. */
    static void ready(Driver d, String token, String phone, String name, String idno) throws Exception {
        post(token, "REALNAMESMSCODE", "mpno", phone);
        post(token, "REALNAME", "paypwd", "123456", "name", name, "idno", idno, "bankid", "6222020200112233445",
                "mpno", phone, "code", d.server.lastSmsCode(phone));
        post(token, "AUTHSMS");
        post(token, "AUTHORIZE", "mail", phone + "@example.com", "code", d.server.lastSmsCode(phone));
        upload(token, "SEALSET", "img", new byte[]{1, 2, 3});
    }

    /** Registers a user with the SMS code the backend sent; returns the user's token. */
    static String register(Driver d, String phone, String password) throws Exception {
        post(null, "REGSMSCODE", "mpno", phone);
        JsonObject r = post(null, "REG", "mpno", phone, "code", d.server.lastSmsCode(phone), "password", password);
        return r.getAsJsonObject("data").get("token").getAsString();
    }
}
