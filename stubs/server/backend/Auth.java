package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Order;
import backend.Store.Report;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in endpoints for real-name verification, bank cards, e-signature authorisation and
 * seals, account completion, the credit authorisation centre and credit reports.
 */
final class Auth {
    /** Authorisation items: title, type, opt (0 required), taskType; grouped as the list shows. */
    static final String[][][] ITEMS = {
            {{"身份认证"}, {"肖像认证", "10", "0", ""}},
            {{"信用数据"}, {"运营商认证", "20", "0", "yys"}, {"同盾认证", "30", "0", ""}, {"淘宝认证", "40", "1", "taobao"},
                    {"京东认证", "20", "1", "jd"}},
            {{"基本信息"}, {"工作信息", "11", "0", ""}, {"紧急联系人", "12", "0", ""}, {"家庭住址", "13", "0", ""}}};
    /** A paid authorisation order and a report stay valid this long. */
    static final long VALID = 30 * Store.DAY;
    private final Backend b;
    private final Store s;

    Auth(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        Map<String, Backend.H> a = b.api;
        a.put("REALNAMESMSCODE", r -> {
            r.me();
            if (!r.need("mpno").matches("1\\d{10}")) throw new Fail(4, "手机号格式错误");
            s.sendSms(r.need("mpno"));
            return "发送成功";
        });
        a.put("REALNAME", this::realName);
        // Bank cards
        a.put("BANKLST", r -> r.me().cards);
        a.put("BANKDEL", r -> {
            User me = r.me();
            me.cards.remove(card(me, r.need("no")));
            return "删除成功";
        });
        a.put("BANKDEF", r -> {
            User me = r.me();
            Map<String, Object> c = card(me, r.need("no"));
            for (Map<String, Object> o : me.cards) o.put("stat", o == c ? "2" : "1");
            return "设置成功";
        });
        a.put("AUTHSMS", r -> sms(r.me()));
        a.put("AUTHORIZE", r -> {
            User me = r.me();
            if (me.idno == null) throw new Fail(18, "您还未进行实名认证，请先实名认证");
            if (me.cfca) throw new Fail(23, "已授权");
            String mail = mail(r.need("mail"));
            s.checkSms(me.mpno, r.need("code"));
            me.mail = mail;
            me.cfca = true;
            return "授权成功";
        });
        a.put("SEALSET", r -> {
            User me = r.me();
            byte[] img = r.files.get("img");
            if (img == null || img.length == 0) throw new Fail(4, "参数错误: img");
            me.seal = s.saveImage("seal", img, "png");
            return me.seal;
        });
        // No seal yet answers code 0 without data, which the sign screen takes as "draw one".
        a.put("SEALGET", r -> r.me().seal);
        a.put("INFOSUPPLY", r -> sms(r.me()));
        a.put("INFO_SUPPLEMENTARY", r -> {
            User me = r.me();
            String pwd = Accounts.pwd(r.need("password")), pay = Accounts.payPwd(r.need("paypwd")), mail = mail(r.need("mail"));
            s.checkSms(me.mpno, r.need("code"));
            me.pwd = Store.hash(me.salt, pwd);
            me.pay = Store.hash(me.salt, pay);
            me.mail = mail;
            me.supplementary = "1";
            return "资料补全成功";
        });
        // Authorisation centre
        a.put("LATESTORDER", r -> {
            User me = r.me();
            Order o = authOrder(me);
            if (o == null) return new ArrayList<>();
            return Arrays.asList(Store.map("end_time", "" + (o.paidAt + VALID), "yys", done(me, "20:yys"), "tongdun", done(me, "30"),
                    "emergency_contact", done(me, "12"), "job", done(me, "11"), "housings", done(me, "13")));
        });
        a.put("CREDITAUTLST", r -> {
            User me = r.me();
            List<Object> groups = new ArrayList<>();
            for (String[][] g : ITEMS) {
                List<Object> l = new ArrayList<>();
                for (int i = 1; i < g.length; i++) {
                    l.add(Store.map("title", g[i][0], "icon", Arrays.asList("static/auth_off.png", "static/auth_on.png"),
                            "stat", me.auths.containsKey(key(g[i])) ? "1" : "0", "opt", g[i][2], "type", g[i][1], "taskType", g[i][3]));
                }
                groups.add(Store.map("title", g[0][0], "icon", "static/auth_group.png", "lst", l));
            }
            return groups;
        });
        a.put("FACE8LIVE", r -> {
            User me = r.me();
            String order = "F" + s.next();
            s.tasks.put(order, me);
            return Store.map("authkey", s.hex(8), "outOrder", order, "notificationUrl", b.base + "notify/face?outOrder=" + order);
        });
        a.put("TONGDUN", r -> {
            User me = r.me();
            if (me.idno == null) throw new Fail(18, "您还未进行实名认证，请先实名认证");
            me.auths.put("30", System.currentTimeMillis());
            return "认证成功";
        });
        a.put("MOHEH5", r -> {
            String token = s.hex(8);
            s.tasks.put(token, r.me());
            return b.base + "h5/yys?box_token=" + token;
        });
        a.put("JOB", r -> list(r.me().job));
        a.put("JOBSET", r -> {
            User me = r.me();
            me.job = Store.map("company", r.need("company"), "addr", r.need("addr"), "region0", r.need("region0"),
                    "region1", r.need("region1"), "region2", r.need("region2"), "job", r.need("job"), "wages", r.need("wages"));
            me.auths.put("11", System.currentTimeMillis());
            return "工作信息设置成功";
        });
        a.put("CONTACT", r -> r.me().contacts == null ? new ArrayList<>() : r.me().contacts);
        a.put("CONTACTSET", r -> {
            User me = r.me();
            List<Map<String, Object>> l = new ArrayList<>();
            Set<String> phones = new HashSet<>();
            for (int i = 0; i < 4; i++) {
                String name = r.get("name" + i), mpno = r.get("mpno" + i);
                if (name == null || name.isEmpty() || mpno == null || mpno.isEmpty()) continue;
                if (!phones.add(mpno)) throw new Fail(4, "紧急联系人电话重复");
                l.add(Store.map("name", name, "mpno", mpno, "relation", r.num("relation" + i, 4)));
            }
            if (l.size() < 2) throw new Fail(4, "请至少填写两位紧急联系人");
            me.contacts = l;
            me.auths.put("12", System.currentTimeMillis());
            return "联系人信息添加成功";
        });
        a.put("HOUSEING", r -> list(r.me().house));
        a.put("HOUSESET", r -> {
            User me = r.me();
            int type = r.num("type", 0);
            if (type != 1 && type != 2) throw new Fail(4, "参数错误: type");
            me.house = Store.map("type", type, "region0", r.need("region0"), "region1", r.need("region1"),
                    "region2", r.need("region2"), "addr", r.need("addr"));
            me.auths.put("13", System.currentTimeMillis());
            return "家庭住址设置成功";
        });
        // Reports
        a.put("REPORTCREAT", r -> {
            User me = r.me();
            if (authOrder(me) == null) throw new Fail(26, "未支付认证费用");
            for (String[][] g : ITEMS) {
                for (int i = 1; i < g.length; i++) {
                    if (g[i][2].equals("0") && !me.auths.containsKey(key(g[i]))) throw new Fail(19, "您还有项目未认证，请先认证完全");
                }
            }
            Report p = new Report();
            p.id = s.next();
            p.sid = s.hex(8);
            p.user = me;
            p.until = System.currentTimeMillis() + VALID;
            s.reports.add(p);
            return "报告生成成功";
        });
        Backend.H reports = r -> {
            User me = r.me();
            List<Object> l = new ArrayList<>();
            for (int i = s.reports.size() - 1; i >= 0; i--) {
                Report p = s.reports.get(i);
                if (p.user == me) {
                    l.add(Store.map("id", p.id, "sid", p.sid, "stat", p.until > System.currentTimeMillis() ? 0 : 1,
                            "ok_time", "" + p.until / 1000));
                }
            }
            return Store.page(l, r.num("p", 0));
        };
        a.put("REPORTLST", reports);
        a.put("REPORTLST2", reports);
    }

    private Object realName(Req r) {
        User me = r.me();
        if (me.idno != null) throw new Fail(16, "已实名");
        String pay = Accounts.payPwd(r.need("paypwd"));
        String name = r.need("name"), idno = r.need("idno").toUpperCase(), bankid = r.need("bankid");
        // The identity service stand-in checks what it can: a Chinese name, the ID check digit
        // and the card number's form.
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,}") || !idValid(idno) || !bankid.matches("\\d{12,19}")) {
            throw new Fail(17, "实名信息验证失败");
        }
        s.checkSms(r.need("mpno"), r.need("code"));
        me.name = name;
        me.idno = idno;
        me.cards.add(Store.map("no", bankid, "mpno", r.need("mpno"), "stat", "2"));
        me.pay = Store.hash(me.salt, pay);
        return "认证成功";
    }

    private static Map<String, Object> card(User u, String no) {
        for (Map<String, Object> c : u.cards) if (c.get("no").equals(no)) return c;
        throw new Fail(4, "银行卡不存在");
    }

    static boolean idValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static String mail(String m) {
        if (!m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(4, "邮箱格式错误");
        return m;
    }

    private String sms(User u) {
        s.sendSms(u.mpno);
        return "发送成功";
    }

    private static String key(String[] item) {
        return item[3].isEmpty() || !item[1].equals("20") && !item[1].equals("40") ? item[1] : item[1] + ":" + item[3];
    }

    private static List<Object> done(User u, String key) {
        Long t = u.auths.get(key);
        return t == null ? new ArrayList<>() : Arrays.<Object>asList(Store.map("id", u.id, "ok_time", "" + t / 1000));
    }

    private static List<Object> list(Map<String, Object> m) {
        return m == null ? new ArrayList<>() : Arrays.<Object>asList(m);
    }

    /** The caller's paid authorisation order that is still valid. */
    private Order authOrder(User u) {
        Order found = null;
        for (Order o : s.orders.values()) {
            if (o.user == u && o.kind.equals("auth") && o.paid && o.paidAt + VALID > System.currentTimeMillis()) found = o;
        }
        return found;
    }

    /** Result callbacks of the verification services: the face result at the notification URL,
     * the carrier H5 page, and the data services' notice (uid, type 20/40, taskType). */
    static String page(Backend b, Req r, String path) {
        Store s = b.store;
        if (path.equals("/notify/face")) {
            User u = s.tasks.remove(String.valueOf(r.get("outOrder")));
            if (u == null) return null;
            if ("T".equals(r.get("result_auth"))) u.auths.put("10", System.currentTimeMillis());
            return "success";
        }
        if (path.equals("/notify/data")) {
            User u = s.users.get(String.valueOf(r.get("uid")));
            if (u == null || r.get("taskType") == null || !("20".equals(r.get("type")) || "40".equals(r.get("type")))) return null;
            u.auths.put(r.get("type") + ":" + r.get("taskType"), System.currentTimeMillis());
            return "success";
        }
        if (path.equals("/h5/yys")) {
            // Opening the page with its box_token completes the carrier authorisation; the page
            // links back to the bare address, which the app takes as the end of the flow.
            User u = r.get("box_token") == null ? null : s.tasks.remove(r.get("box_token"));
            if (u == null) return Ious.html("运营商认证", "返回");
            u.auths.put("20:yys", System.currentTimeMillis());
            return Ious.html("运营商认证", "认证完成 <a href=\"" + b.base + "h5/yys\">返回</a>");
        }
        return null;
    }
}
