/*
 * Registers handlers, keyed by action name in the backend's api map, for sign-up, login by
 * password or SMS code, password, pay-password and phone changes, profile edits, the home page,
 * friend requests and friendships, credit-report access requests, message lists and counts, and an
 * overdue lookup by phone. Each handler reads its parameters through Req and acts on the shared
 * Store. Bad input is rejected by throwing Fail with a numeric code and a message, and a login
 * issues a random token that is kept in the Store's token map against the user.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Friend;
import backend.Store.Link;
import backend.Store.Msg;
import backend.Store.User;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in endpoints for accounts, profile, home page, friends, credit-report access
 * requests, messages and the overdue check.
 */
final class Accounts {
    private final Backend b;
    private final Store s;

    Accounts(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        Map<String, Backend.H> a = b.api;
        a.put("ANDROID_VER", r -> s.version);
        a.put("REGSMSCODE", r -> {
            String mpno = phone(r);
            if (s.byPhone(mpno) != null) throw new Fail(4, "该手机号已注册");
            s.sendSms(mpno);
            return "发送成功";
        });
        a.put("REG", this::reg);
        a.put("LOGIN_SENDCODE", r -> sendTo(known(r)));
        a.put("FORGET_SENDCODE", r -> {
            // A signed-in user changing phone asks for a code to the new, unregistered number.
            if (s.tokens.containsKey(String.valueOf(r.ex.getRequestHeaders().getFirst("token"))) && s.byPhone(phone(r)) == null) {
                s.sendSms(phone(r));
                return "发送成功";
            }
            return sendTo(known(r));
        });
        a.put("LOGINPWD", r -> {
            User u = s.byPhone(r.need("mpno"));
            if (u == null || !u.pwd.equals(Store.hash(u.salt, r.need("password")))) throw new Fail(14, "用户不存在或密码错误");
            return login(u);
        });
        a.put("LOGINCODE", r -> {
            User u = known(r);
            s.checkSms(u.mpno, r.need("code"));
            return login(u);
        });
        a.put("FORGETPWD", r -> {
            User u = known(r);
            s.checkSms(u.mpno, r.need("code"));
            u.pwd = Store.hash(u.salt, pwd(r.need("password")));
            return "密码修改成功";
        });
        a.put("CHGPWD", r -> {
            User u = r.me();
            if (!u.pwd.equals(Store.hash(u.salt, r.need("password")))) throw new Fail(15, "密码错误");
            u.pwd = Store.hash(u.salt, pwd(r.need("newpassword")));
            return "修改成功";
        });
        a.put("CHANGEPAYPWDSMS", r -> sendTo(r.me()));
        a.put("CHANGEPAYPWD", r -> {
            User u = r.me();
            String pay = payPwd(r.need("paypwd"));
            s.checkSms(u.mpno, r.need("code"));
            u.pay = Store.hash(u.salt, pay);
            return "修改成功";
        });
        a.put("CHGMPNO", r -> {
            User u = r.me();
            String mpno = phone(r);
            if (!u.pwd.equals(Store.hash(u.salt, r.need("password")))) throw new Fail(15, "密码错误");
            if (s.byPhone(mpno) != null) throw new Fail(4, "该手机号已注册");
            s.checkSms(mpno, r.need("code"));
            u.mpno = mpno;
            return "修改成功";
        });
        a.put("PIF", r -> user(r.me(), null));
        a.put("CHGEMAIL", r -> {
            r.me().mail = r.need("mail");
            return "邮箱修改成功";
        });
        a.put("CHGNICKNAME", r -> {
            r.me().nickname = r.need("nickname");
            return "昵称修改成功";
        });
        a.put("CHGPROFILE", r -> {
            r.me().profile = r.need("profile");
            return "签名修改成功";
        });
        a.put("CHGFACE", r -> {
            User u = r.me();
            byte[] img = r.files.get("img");
            if (img == null || img.length == 0) throw new Fail(4, "参数错误: img");
            u.face = s.saveImage("face", img, "jpg");
            return u.face;
        });
        a.put("INDEXHOME", r -> Store.map(
                "banner", Arrays.asList(Store.map("img", "static/banner1.png"), Store.map("img", "static/banner2.png"),
                        Store.map("img", "static/banner3.png")),
                "module0", Arrays.asList(module("待签署", "module_sign", 10, ""), module("常见问题", "module_help", 0, b.base + "page/help"),
                        module("借款指南", "module_guide", 0, b.base + "page/guide"), module("关于我们", "module_about", 0, b.base + "page/about")),
                "module1", Arrays.asList(Store.map("img", "static/home_sign.png"), Store.map("img", "static/home_borrow.png"),
                        Store.map("img", "static/home_lend.png"))));
        a.put("NEWSCNT", this::counts);
        a.put("DISLST", r -> Store.map("icon", "static/discredit.png", "title", "逾期查询"));
        a.put("CREDITAUT", this::overdueCheck);
        a.put("TPL", r -> Arrays.asList(Store.map("id", "1", "type", "0", "title", "借款", "description", "向好友借款，签署电子借条", "icon", "static/home_borrow.png"),
                Store.map("id", "2", "type", "1", "title", "出借", "description", "借钱给好友，签署电子借条", "icon", "static/home_lend.png")));
        // Friends
        a.put("UIF4MPNO", r -> {
            r.me();
            User u = s.byPhone(r.need("mpno"));
            if (u == null) throw new Fail(11, "用户不存在");
            Map<String, Object> m = Store.map("id", u.id, "mpno", u.mpno, "face", u.face, "nickname", u.nickname);
            if (u.idno != null) m.put("rif", Store.map("name", u.name));
            return m;
        });
        a.put("FRIENDADD", this::friendAdd);
        a.put("FRIENDADDLIST", r -> requests(s.friendReqs, r));
        a.put("FRIENDPOK", r -> {
            Link l = answer(s.friendReqs, r);
            if (l.stat.equals("1")) {
                if (friendship(l.from, l.to) == null) {
                    Friend f = new Friend();
                    f.id = s.next();
                    f.a = l.from;
                    f.b = l.to;
                    f.time = System.currentTimeMillis();
                    s.friends.add(f);
                }
                s.msg(l.from, "1", l.to.id, l.to.shown() + "已同意您的好友申请", "已同意");
            }
            return "操作成功";
        });
        a.put("FRIENDPS", r -> {
            User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Friend f : s.friends) {
                if (f.a != me && f.b != me) continue;
                User o = f.other(me);
                l.add(Store.map("id", f.id, "create_time", "" + f.time / 1000,
                        "uif", Store.map("id", o.id, "mpno", o.mpno, "name", o.shown(), "face", o.face, "nickname", o.nickname)));
            }
            return l;
        });
        a.put("FRIENDINFO", r -> {
            User me = r.me();
            Friend f = friend(me, r.need("id"));
            return info(f.other(me), me, f.id);
        });
        a.put("USERINFO", r -> info(r.me(), null, r.me().id));
        a.put("FRIENDDEL", r -> {
            s.friends.remove(friend(r.me(), r.need("id")));
            return "删除成功";
        });
        // Credit-report access
        a.put("AUTH_REQ", r -> {
            User me = r.me();
            User o = friend(me, r.need("id")).other(me);
            Link l = latest(s.authReqs, me, o);
            if (l != null && l.stat.equals("0")) throw new Fail(13, "申请失败，待对方确认曾发起的申请");
            if (l != null && l.stat.equals("1")) throw new Fail(23, "已授权");
            l = new Link();
            l.id = s.next();
            l.from = me;
            l.to = o;
            l.time = System.currentTimeMillis();
            s.authReqs.add(l);
            s.msg(o, "0", l.id, me.shown() + "申请查看您的信用报告", "授权申请");
            return "申请成功";
        });
        a.put("AUTH_LST", r -> requests(s.authReqs, r));
        Backend.H authOk = r -> {
            Link l = answer(s.authReqs, r);
            s.msg(l.from, "0", l.id, l.to.shown() + (l.stat.equals("1") ? "已同意" : "已拒绝") + "您查看信用报告的申请", "授权申请");
            return "操作成功";
        };
        a.put("AUTH_OK", authOk);
        a.put("FRIENDAUTHOKAGREE", authOk);
        a.put("FRIENDAUTHOKREFUSE", authOk);
        // Messages
        // type 0: system list; 1: IOU list without complaints (its rows all open the IOU); other: IOU list
        a.put("MSGLST", r -> {
            User me = r.me();
            int type = r.num("type", 0);
            List<Msg> l = new ArrayList<>();
            for (int i = s.msgs.size() - 1; i >= 0; i--) {
                Msg m = s.msgs.get(i);
                if (m.owner == me && isSystem(m) == (type == 0) && !(type == 1 && complaint(m))) l.add(m);
            }
            List<Object> page = new ArrayList<>();
            for (Msg m : Store.page(l, r.num("p", 0))) {
                page.add(msg(m));
                // The app has no read action on system messages: seeing them reads them.
                if (type == 0) m.stat = "1";
            }
            return page;
        });
        a.put("MSGREAD", r -> {
            User me = r.me();
            for (Msg m : s.msgs) {
                if (m.owner == me && m.id.equals(r.need("id"))) {
                    m.stat = "1";
                    return "已读";
                }
            }
            throw new Fail(4, "消息不存在");
        });
    }

    private Object reg(Req r) {
        String mpno = phone(r);
        String pwd = pwd(r.need("password"));
        if (s.byPhone(mpno) != null) throw new Fail(4, "该手机号已注册");
        s.checkSms(mpno, r.need("code"));
        User u = new User();
        u.id = s.next();
        u.mpno = mpno;
        u.salt = s.hex(8);
        u.pwd = Store.hash(u.salt, pwd);
        u.nickname = "用户" + mpno.substring(mpno.length() - 4);
        s.users.put(u.id, u);
        return login(u);
    }

    private Map<String, Object> login(User u) {
        String token = s.hex(16);
        s.tokens.put(token, u);
        return user(u, token);
    }

    /** The UserBean of u; rif only once real-named. */
    Map<String, Object> user(User u, String token) {
        Map<String, Object> m = Store.map("id", u.id, "token", token, "mpno", u.mpno, "nickname", u.nickname, "face", u.face,
                "profile", u.profile, "seal", u.seal, "jur", u.jur, "supplementary", u.supplementary,
                "debt0", "" + s.owed(u, true), "loan0", "" + s.owed(u, false));
        if (u.idno != null) m.put("rif", Store.map("name", u.name, "idno", u.idno, "mail", u.mail));
        return m;
    }

    private static Map<String, Object> module(String title, String img, int type, String url) {
        return Store.map("title", title, "img", "static/" + img + ".png", "type", type, "url", url);
    }

    private String phone(Req r) {
        String mpno = r.need("mpno");
        if (!mpno.matches("1\\d{10}")) throw new Fail(4, "手机号格式错误");
        return mpno;
    }

    private User known(Req r) {
        User u = s.byPhone(phone(r));
        if (u == null) throw new Fail(11, "用户不存在");
        return u;
    }

    private String sendTo(User u) {
        s.sendSms(u.mpno);
        return "发送成功";
    }

    static String pwd(String p) {
        if (p.length() < 6 || p.length() > 16) throw new Fail(4, "密码为6-16位");
        return p;
    }

    static String payPwd(String p) {
        if (!p.matches("\\d{6}")) throw new Fail(4, "交易密码为6位数字");
        return p;
    }

    private Object counts(Req r) {
        User me = r.me();
        int sys = 0, iou = 0, loan = 0, reqs = 0, auths = 0;
        for (Msg m : s.msgs) {
            if (m.owner == me && m.stat.equals("0")) {
                if (isSystem(m)) {
                    sys++;
                } else {
                    loan++;
                    if (!complaint(m)) iou++;
                }
            }
        }
        for (Link l : s.friendReqs) if (l.to == me && l.stat.equals("0")) reqs++;
        for (Link l : s.authReqs) if (l.to == me && l.stat.equals("0")) auths++;
        // Indexed as the messages tab's pages: MSGLST type 0 and 1, friend requests, MSGLST type 3, report requests
        return Arrays.asList(sys, iou, reqs, loan, auths);
    }

    /** Types 0 (system) and 1 (friends) form the system list; 2-10 concern IOUs and complaints. */
    private static boolean isSystem(Msg m) {
        return m.type.equals("0") || m.type.equals("1");
    }

    private static boolean complaint(Msg m) {
        return m.type.equals("9") || m.type.equals("10");
    }

    /** MsgBean; the system list formats create_time as ms, the IOU list as seconds. */
    private static Map<String, Object> msg(Msg m) {
        return Store.map("id", m.id, "type", m.type, "stat", m.stat, "tid", m.tid, "icon", "static/msg.png", "ctt", m.ctt,
                "source", m.source, "create_time", "" + (isSystem(m) ? m.time : m.time / 1000));
    }

    private Object friendAdd(Req r) {
        User me = r.me();
        User o = s.byPhone(r.need("mpno"));
        if (o == null) throw new Fail(11, "用户不存在");
        if (o == me) throw new Fail(4, "不能添加自己为好友");
        if (friendship(me, o) != null) throw new Fail(12, "已是好友，申请失败");
        Link l = latest(s.friendReqs, me, o);
        if (l != null && l.stat.equals("0")) throw new Fail(13, "申请失败，待对方确认曾发起的申请");
        l = new Link();
        l.id = s.next();
        l.from = me;
        l.to = o;
        l.time = System.currentTimeMillis();
        s.friendReqs.add(l);
        s.msg(o, "0", l.id, me.shown() + "请求添加您为好友", "好友请求");
        return "好友申请添加成功";
    }

    /** Requests sent to the caller, newest first (paged when p is sent), as AddFriendBean. */
    private Object requests(List<Link> all, Req r) {
        User me = r.me();
        List<Object> l = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Link k = all.get(i);
            if (k.to == me) {
                l.add(Store.map("id", k.id, "stat", k.stat, "create_time", "" + k.time / 1000,
                        "uif", Store.map("id", k.from.id, "face", k.from.face, "name", k.from.shown(), "mpno", k.from.mpno)));
            }
        }
        return r.get("p") == null ? l : Store.page(l, r.num("p", 0));
    }

    /** Agrees to (no=0) or refuses (no=1) a pending request sent to the caller. */
    private Link answer(List<Link> all, Req r) {
        User me = r.me();
        String no = r.need("no");
        for (Link l : all) {
            if (l.id.equals(r.need("id")) && l.to == me) {
                if (!l.stat.equals("0")) throw new Fail(4, "该申请已处理");
                l.stat = no.equals("0") ? "1" : "2";
                return l;
            }
        }
        throw new Fail(4, "申请不存在");
    }

    private static Link latest(List<Link> all, User from, User to) {
        Link found = null;
        for (Link l : all) if (l.from == from && l.to == to) found = l;
        return found;
    }

    private Friend friendship(User x, User y) {
        for (Friend f : s.friends) if ((f.a == x && f.b == y) || (f.a == y && f.b == x)) return f;
        return null;
    }

    private Friend friend(User me, String id) {
        for (Friend f : s.friends) if (f.id.equals(id) && (f.a == me || f.b == me)) return f;
        throw new Fail(4, "好友不存在");
    }

    /** FriendInfoBean of o seen by viewer (loan record over their IOUs with viewer). */
    private Object info(User o, User viewer, String id) {
        Map<String, Object> m = Store.map("id", id, "mpno", o.mpno, "nickname", o.nickname, "profile", o.profile, "face", o.face,
                "name", o.shown());
        if (o.idno != null) m.put("rif", s.record(o, viewer));
        if (viewer != null) {
            Link mine = latest(s.authReqs, viewer, o), theirs = latest(s.authReqs, o, viewer);
            Map<String, Object> rep = Store.map("aid0", mine != null && !mine.stat.equals("2") ? mine.id : "0",
                    "aid1", theirs != null && theirs.stat.equals("0") ? theirs.id : "0");
            if (mine != null && mine.stat.equals("1")) {
                Store.Report rp = Ious.validReport(s, o);
                if (rp != null) rep.put("sid", rp.sid);
            }
            m.put("creditaut_report", rep);
        }
        return m;
    }

    /** Overdue record of the user with phone mpno, from that user's IOUs as borrower. */
    private Object overdueCheck(Req r) {
        r.me();
        User u = s.byPhone(r.need("mpno"));
        if (u == null) throw new Fail(11, "用户不存在");
        long max = 0;
        boolean now = false;
        for (Store.Iou i : s.signed(u, null)) {
            if (i.borrower != u) continue;
            max = Math.max(max, i.maxOverdue());
            now |= i.overdueDays() > 0;
        }
        String age = "";
        if (u.idno != null && u.idno.length() == 18) {
            LocalDate birth = LocalDate.parse(u.idno.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            age = "" + Period.between(birth, LocalDate.now()).getYears();
        }
        String idno = u.idno == null ? "" : u.idno.substring(0, 4) + "**********" + u.idno.substring(u.idno.length() - 4);
        return Store.map("mpno", u.mpno, "name", u.name == null ? "" : u.name, "idno", idno, "age", age,
                "overdue", now ? "1" : "0", "overdueMaxDays", "" + max);
    }
}
