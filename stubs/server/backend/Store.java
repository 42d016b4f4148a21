package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend stand-in: users and tokens, SMS codes, friends and requests,
 * IOUs, messages, complaints, reports, payment orders and stored images.
 */
final class Store {
    static final long MIN = 60000L, DAY = 86400000L;
    /** Borrowing limit of every account, in fen. */
    static final long CREDIT = 20000000L;
    /** Fee of a borrower's IOU while another is overdue and of the report; fee of the authorisation service. */
    static final long IOU_FEE = 500, AUTH_FEE = 1990;

    static final class User {
        String id, mpno, salt, pwd, pay, nickname, face, profile, seal, name, idno, mail;
        String supplementary = "1";
        /** Permission bits the login reports (UserBean.jur). */
        String jur = "0";
        boolean cfca;
        Map<String, Object> job, house;
        List<Map<String, Object>> contacts;
        /** Bank cards: no, mpno and stat ("2" the default); the first is the one given at real name. */
        final List<Map<String, Object>> cards = new ArrayList<>();
        /** Finished authorisation items ("10", "11", "20:yys", ...) and when. */
        final Map<String, Long> auths = new HashMap<>();

        /** The name shown to others: real name, else nickname, else phone. */
        String shown() {
            return name != null ? name : nickname != null ? nickname : mpno;
        }
    }

    /** A friend request or a credit-report access request: from asks to. */
    static final class Link {
        String id, stat = "0";
        User from, to;
        long time;
    }

    static final class Friend {
        String id;
        User a, b;
        long time;

        User other(User u) {
            return a == u ? b : a;
        }
    }

    static final class Msg {
        String id, type, stat = "0", tid, ctt, source;
        User owner;
        long time;
    }

    static final class Iou {
        String id, no, sid, type, name, usage;
        User creator, lender, borrower;
        long cash, created;
        int rate, weeks;
        LocalDate date0, date1;
        /** 0 awaiting signature, 1 signed, 2 revoked by the creator. */
        int state;
        boolean extended, overdueSent, remindSent;
        /** Pending repayment request of the borrower: 8 everything, 16 the current instalment. */
        int req;
        /** Payment day of each paid instalment (a one-off IOU has one). */
        final List<LocalDate> paid = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();

        int count() {
            return weeks > 0 ? weeks : 1;
        }

        long interest() {
            if (weeks > 0) return per() * weeks - cash;
            return (long) Math.ceil(cash * (double) rate * ChronoUnit.DAYS.between(date0, date1) / 36500.0);
        }

        /** Amount of one weekly instalment, rounded up to the fen. */
        long per() {
            return (long) Math.ceil((cash + cash * (double) rate * 7 * weeks / 36500.0) / weeks);
        }

        long amount(int k) {
            return weeks > 0 ? per() : cash + interest();
        }

        LocalDate due(int k) {
            return weeks > 0 ? date0.plusDays(7L * (k + 1)) : date1;
        }

        LocalDate lastDue() {
            return due(count() - 1);
        }

        boolean settled() {
            return paid.size() >= count();
        }

        long total() {
            return cash + interest();
        }

        long remaining() {
            long r = total();
            for (int k = 0; k < paid.size(); k++) r -= amount(k);
            return Math.max(0, r);
        }

        /** Days past the due date of the current instalment (0 when not overdue). */
        long overdueDays() {
            if (state != 1 || settled()) return 0;
            return Math.max(0, ChronoUnit.DAYS.between(due(paid.size()), LocalDate.now()));
        }

        /** Largest overdue of this IOU, paid late or still open, in days. */
        long maxOverdue() {
            long m = overdueDays();
            for (int k = 0; k < paid.size(); k++) m = Math.max(m, ChronoUnit.DAYS.between(due(k), paid.get(k)));
            return m;
        }

        long penalty() {
            return (long) Math.ceil(remaining() * (double) rate * overdueDays() / 36500.0);
        }

        User other(User u) {
            return u == lender ? borrower : lender;
        }
    }

    static final class Complaint {
        String id, ctt, files;
        Iou iou;
        User by, against;
        /** Bits: 1 revoked, 2 customer service involved, 4 finished. */
        int stat;
        long time;

        boolean open() {
            return (stat & 5) == 0;
        }
    }

    static final class Report {
        String id, sid;
        User user;
        long until;
    }

    static final class Order {
        String id, kind;
        User user;
        long amount, paidAt;
        boolean paid, used;
    }

    final SecureRandom rnd = new SecureRandom();
    private int seq = 1000;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    /** Phone to {code, expiry ms}. */
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<Link> friendReqs = new ArrayList<>(), authReqs = new ArrayList<>();
    final List<Friend> friends = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, Iou> ious = new LinkedHashMap<>();
    final Map<String, Complaint> complaints = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Open verification tasks (FACE8LIVE orders, MOHEH5 box tokens) and whose they are. */
    final Map<String, User> tasks = new HashMap<>();
    Map<String, Object> version = map("ver", "1", "title", "1.0", "note", "", "url", "", "must", "0");

    Store() {
        // Placeholder art for the home page, messages and the authorisation list.
        String[][] art = {{"banner1", "3F7FBF"}, {"banner2", "BF7F3F"}, {"banner3", "3FBF7F"},
                {"module_sign", "E05050"}, {"module_help", "5080E0"}, {"module_guide", "50B070"},
                {"module_about", "A060C0"}, {"home_sign", "E08030"}, {"home_borrow", "3090E0"},
                {"home_lend", "30B090"}, {"msg", "6070A0"}, {"discredit", "C04040"},
                {"auth_group", "808080"}, {"auth_off", "B0B0B0"}, {"auth_on", "2E9E4E"}};
        for (String[] a : art) images.put("static/" + a[0] + ".png", png(Integer.parseInt(a[1], 16)));
    }

    String next() {
        return String.valueOf(++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String hash(String salt, String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + pwd).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User byPhone(String mpno) {
        for (User u : users.values()) if (u.mpno.equals(mpno)) return u;
        return null;
    }

    /** Sends a 6-digit code valid for 5 minutes; the stand-in prints it instead of texting it. */
    void sendSms(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * MIN)});
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Checks and uses up the code sent to phone; code 7 when expired, 4 when wrong. */
    void checkSms(String phone, String code) {
        String[] s = sms.get(phone);
        if (s == null || code == null || !s[0].equals(code.trim())) throw new Backend.Fail(4, "验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(s[1])) {
            sms.remove(phone);
            throw new Backend.Fail(7, "短信验证码已过期");
        }
        sms.remove(phone);
    }

    void checkPay(User u, String paypwd) {
        if (u.pay == null || paypwd == null || !u.pay.equals(hash(u.salt, paypwd))) throw new Backend.Fail(20, "交易密码错误");
    }

    Msg msg(User owner, String type, String tid, String ctt, String source) {
        Msg m = new Msg();
        m.id = next();
        m.owner = owner;
        m.type = type;
        m.tid = tid;
        m.ctt = ctt;
        m.source = source;
        m.time = System.currentTimeMillis();
        msgs.add(m);
        return m;
    }

    /** Due-date reminders (a day before) and overdue notices, sent once per IOU. */
    void tick() {
        LocalDate today = LocalDate.now();
        for (Iou i : ious.values()) {
            if (i.state != 1 || i.settled()) continue;
            LocalDate due = i.due(i.paid.size());
            if (!i.remindSent && !today.isBefore(due.minusDays(1)) && !today.isAfter(due)) {
                i.remindSent = true;
                msg(i.borrower, "6", i.id, "您的借款将于" + due + "到期，请按时还款", i.no);
            }
            if (!i.overdueSent && today.isAfter(due)) {
                i.overdueSent = true;
                msg(i.borrower, "7", i.id, "您的借款已逾期，请尽快还款", i.no);
                msg(i.lender, "7", i.id, i.borrower.shown() + "的借款已逾期", i.no);
            }
        }
    }

    /** Signed IOUs of u, only those with the user with when given. */
    List<Iou> signed(User u, User with) {
        List<Iou> l = new ArrayList<>();
        for (Iou i : ious.values()) {
            if (i.state == 1 && (i.lender == u || i.borrower == u) && (with == null || i.other(u) == with)) l.add(i);
        }
        return l;
    }

    /** What u still owes (borrower) or is owed (lender), in fen. */
    long owed(User u, boolean borrower) {
        long s = 0;
        for (Iou i : signed(u, null)) if ((borrower ? i.borrower : i.lender) == u) s += i.remaining();
        return s;
    }

    /** Loan record of s (only IOUs with the user with when given), the rif of FriendInfoBean. */
    Map<String, Object> record(User s, User with) {
        // Per side: 0 count, 1 open amount, 2 settled amount, 3 due within 7 days, 4 extended
        // amount, 5 extended count, 6 settled count, 7 overdue now, 8 overdue now count,
        // 9 ever overdue amount, 10 ever overdue count.
        long[] d = new long[11], l = new long[11];
        java.util.Set<User> dp = new java.util.HashSet<>(), lp = new java.util.HashSet<>();
        LocalDate week = LocalDate.now().plusDays(7);
        for (Iou i : signed(s, with)) {
            boolean b = i.borrower == s;
            long[] a = b ? d : l;
            (b ? dp : lp).add(i.other(s));
            a[0]++;
            if (i.settled()) {
                a[2] += i.total();
                a[6]++;
            } else {
                a[1] += i.remaining();
                if (!i.due(i.paid.size()).isAfter(week)) a[3] += i.remaining();
            }
            if (i.extended) {
                a[4] += i.cash;
                a[5]++;
            }
            if (i.overdueDays() > 0) {
                a[7] += i.remaining();
                a[8]++;
            }
            if (i.maxOverdue() > 0) {
                a[9] += i.total();
                a[10]++;
            }
        }
        return map("id", s.id, "debt0", "" + d[1], "debt1", "" + d[2], "debt_7d", "" + d[3], "debt_cnt", "" + d[0],
                "debt_p_cnt", "" + dp.size(), "debt_delay", "" + d[4], "debt_delay_cnt", "" + d[5],
                "loan0", "" + l[1], "loan1", "" + l[2], "loan_7d", "" + l[3], "loan_cnt", "" + l[0],
                "loan_p_cnt", "" + lp.size(), "loan_r_cnt", "" + l[6],
                "overdue0", "" + d[7], "od_cnt0", "" + d[8], "overdue1", "" + d[9], "od_cnt1", "" + d[10]);
    }

    String saveImage(String dir, byte[] data, String ext) {
        String path = dir + "/" + next() + "." + ext;
        images.put(path, data);
        return path;
    }

    static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Insertion-ordered map from key, value pairs; null values are left out of the JSON. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> c = new ArrayList<>(l);
        java.util.Collections.reverse(c);
        return c;
    }

    /** Page p (0-based, 10 per page) of a list. */
    static <T> List<T> page(List<T> all, int p) {
        int from = Math.max(0, p) * 10;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }
}
