package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Complaint;
import backend.Store.Iou;
import backend.Store.Order;
import backend.Store.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in endpoints for IOUs (creation with its service fee, signing, lists, repayment,
 * write-off, extension), complaints, payment orders and the plain web pages the stand-in serves.
 */
final class Ious {
    /** An unsigned IOU can be signed for this many days. */
    static final int SIGN_DAYS = 7;
    static final String[] USAGES = {"个人消费", "生意周转", "房屋装修", "教育培训", "医疗支出", "旅游出行", "其他"};
    private final Backend b;
    private final Store s;

    Ious(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        Map<String, Backend.H> a = b.api;
        a.put("IOUBANALANCE", r -> "" + balance(r.me()));
        a.put("IOUUSAGE", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < USAGES.length; i++) l.add(Store.map("id", "" + (i + 1), "title", USAGES[i]));
            return l;
        });
        a.put("IOUFEE", r -> "" + Store.IOU_FEE);
        a.put("IOUFEE2", r -> "" + Store.AUTH_FEE);
        a.put("IOULIANLIANPAY", r -> payBean(order(r.me(), "iou", Store.IOU_FEE)));
        a.put("LIANLIANPAY", r -> payBean(order(r.me(), "auth", Store.IOU_FEE)));
        a.put("LIANLIANPAY2", r -> payBean(order(r.me(), "auth", Store.AUTH_FEE)));
        a.put("IOUCREAT", r -> create(r, false));
        a.put("IOUCREATAMT", r -> create(r, true));
        a.put("LSTNEW", r -> {
            User me = r.me();
            String type = r.need("type");
            List<Object> l = new ArrayList<>();
            for (Iou i : Store.reversed(new ArrayList<>(s.ious.values()))) {
                if (i.creator == me && i.state == 0 && !expired(i) && i.type.equals(type)) l.add(newBean(i, me, false));
            }
            return Store.page(l, r.num("p", 0));
        });
        a.put("INFONEW", r -> {
            User me = r.me();
            Iou i = iou(r.need("id"));
            if (i.creator != me && i.lender != me && i.borrower != me) throw new Fail(19, "权限不足");
            return newBean(i, me, false);
        });
        a.put("INFONEWMSG", r -> newBean(iou(r.need("id")), r.me(), true));
        a.put("DELNEW", r -> {
            Iou i = iou(r.need("id"));
            if (i.creator != r.me()) throw new Fail(19, "权限不足");
            if (i.state != 0) throw new Fail(4, "借条已签署或已撤销");
            i.state = 2;
            return "撤销成功";
        });
        a.put("IOUOK", this::sign);
        for (int n = 0; n < 3; n++) {
            final int tab = n;
            a.put("LST" + n, r -> list(r, tab));
            a.put("INFO" + n, r -> summary(r, tab));
        }
        a.put("IOUINFO", this::detail);
        a.put("WRITEOFF_REQ", r -> {
            User me = r.me();
            Iou i = active(r, me, false);
            s.checkPay(me, r.get("paypwd"));
            if (i.req != 0) throw new Fail(4, "已有待对方确认的还款申请");
            i.req = r.num("all", 1) == 1 || i.weeks == 0 ? 8 : 16;
            s.msg(i.lender, "8", i.id, me.shown() + "申请销账（" + r.get("ctt") + "），请确认", i.no);
            return "还款申请提交成功";
        });
        a.put("WRITEOFF_OK", r -> {
            User me = r.me();
            Iou i = active(r, me, true);
            s.checkPay(me, r.get("paypwd"));
            if (i.req == 0) throw new Fail(4, "没有待确认的还款申请");
            pay(i, i.req == 8);
            s.msg(i.borrower, "5", i.id, me.shown() + "已确认您的还款", i.no);
            return "销账成功";
        });
        a.put("WRITEOFF", r -> {
            User me = r.me();
            Iou i = active(r, me, true);
            s.checkPay(me, r.get("paypwd"));
            pay(i, r.num("all", 1) == 1 || i.weeks == 0);
            s.msg(i.borrower, "5", i.id, me.shown() + "已为您销账（" + r.get("ctt") + "）", i.no);
            return "销账成功";
        });
        a.put("DELAY", r -> {
            User me = r.me();
            Iou i = active(r, me, true);
            s.checkPay(me, r.get("paypwd"));
            if (i.weeks > 0) throw new Fail(4, "分期借条不能展期");
            if (i.extended) throw new Fail(4, "该借条已展期");
            if (dispute(i)) throw new Fail(4, "争议状态无法展期");
            LocalDate d = date(r.need("date1"));
            if (!d.isAfter(i.date1)) throw new Fail(4, "展期日期须晚于原到期日");
            i.date1 = d;
            i.extended = true;
            i.remindSent = i.overdueSent = false;
            s.msg(i.borrower, "4", i.id, me.shown() + "已将您的借款展期至" + d, i.no);
            return "展期成功";
        });
        a.put("WRITEOFFLST", r -> {
            User me = r.me();
            Iou i = iou(r.need("id"));
            if (i.lender != me && i.borrower != me) throw new Fail(19, "权限不足");
            return Store.reversed(i.history);
        });
        a.put("PDFURLMAIL", r -> {
            User me = r.me();
            for (Iou i : s.ious.values()) {
                if (i.sid.equals(r.need("id")) && (i.lender == me || i.borrower == me)) {
                    if (me.mail == null) throw new Fail(4, "请先设置邮箱");
                    System.out.println("MAIL to " + me.mail + ": 借款协议 " + i.no + " (" + i.sid + ")");
                    return "发送成功";
                }
            }
            throw new Fail(4, "借条不存在");
        });
        // Complaints
        a.put("COMPLAINT", this::complain);
        a.put("COMPLAINTLST", r -> {
            User me = r.me();
            boolean done = r.num("type", 0) == 1;
            List<Object> l = new ArrayList<>();
            for (Complaint c : Store.reversed(new ArrayList<>(s.complaints.values()))) {
                if ((c.by == me || c.against == me) && c.open() != done) {
                    l.add(Store.map("id", c.id, "no", "TS" + c.id, "iif", Store.map("no", c.iou.no),
                            "rif1", Store.map("name", c.by.shown()), "rif0", Store.map("name", c.against.shown()),
                            "create_time", "" + c.time / 1000));
                }
            }
            return Store.page(l, r.num("p", 0));
        });
        a.put("COMPLAINTINFO", r -> {
            User me = r.me();
            Complaint c = complaint(r, me);
            // type 0: the viewer is the one complained about; 1: the viewer filed it.
            return Store.map("id", c.id, "type", c.against == me ? "0" : "1", "stat", "" + c.stat,
                    "create_time", "" + c.time / 1000, "file", c.files, "ctt", c.ctt,
                    "rif1", Store.map("name", c.by.shown()), "rif0", Store.map("name", c.against.shown()),
                    "iif", Store.map("id", c.iou.id, "no", c.iou.no, "date0", c.iou.date0.toString(), "cash", "" + c.iou.cash));
        });
        a.put("COMPLAINTREVOKE", r -> {
            User me = r.me();
            Complaint c = complaint(r, me);
            if (c.by != me || !c.open()) throw new Fail(19, "权限不足");
            c.stat |= 1;
            s.msg(c.against, "10", c.id, me.shown() + "已撤销对您的投诉", c.iou.no);
            return "撤销投诉成功";
        });
        a.put("COMPLAINTINVOLVE", r -> {
            User me = r.me();
            Complaint c = complaint(r, me);
            if (!c.open()) throw new Fail(4, "投诉已结束");
            c.stat |= 2;
            return "申请客服介入成功";
        });
    }

    // ---- creation and signing ----

    /** Borrowing limit left: the credit line minus what is owed and what waits for signature. */
    private long balance(User u) {
        long bal = Store.CREDIT - s.owed(u, true);
        for (Iou i : s.ious.values()) if (i.state == 0 && !expired(i) && i.borrower == u) bal -= i.total();
        return Math.max(0, bal);
    }

    private void ready(User me, String paypwd) {
        if ("0".equals(me.supplementary)) throw new Fail(25, "迁移用户未补全资料");
        if (me.idno == null) throw new Fail(18, "您还未进行实名认证，请先实名认证");
        if (!me.cfca) throw new Fail(22, "CFCA未授权");
        if (me.seal == null) throw new Fail(24, "未手签");
        s.checkPay(me, paypwd);
    }

    private Object create(Req r, boolean weekly) {
        User me = r.me();
        ready(me, r.get("paypwd"));
        Iou i = new Iou();
        i.type = r.need("type");
        if (!i.type.equals("0") && !i.type.equals("1")) throw new Fail(4, "参数错误: type");
        i.name = r.need("name");
        if (i.name.equals(me.name)) throw new Fail(4, "不能与自己签署借条");
        try {
            i.cash = Math.round(Double.parseDouble(r.need("cash")));
            i.rate = Integer.parseInt(r.need("rate"));
        } catch (NumberFormatException e) {
            throw new Fail(4, "参数错误: cash/rate");
        }
        if (i.cash <= 0 || i.cash > Store.CREDIT || i.rate < 0 || i.rate > 24) throw new Fail(4, "金额或利率不在允许范围");
        int u = r.num("usage", USAGES.length);
        i.usage = USAGES[u >= 1 && u <= USAGES.length ? u - 1 : USAGES.length - 1];
        if (weekly) {
            i.weeks = r.num("amortization", 0);
            if (i.weeks < 2 || i.weeks > 100) throw new Fail(4, "分期周数为2-100周");
            i.date0 = LocalDate.now();
            i.date1 = i.lastDue();
        } else {
            i.date0 = date(r.need("date0"));
            i.date1 = date(r.need("date1"));
            if (!i.date1.isAfter(i.date0)) throw new Fail(4, "还款日期须晚于借款日期");
        }
        i.creator = me;
        if (i.type.equals("0")) {
            i.borrower = me;
            if (i.total() > balance(me)) throw new Fail(21, "个人信用余额不足");
            // A borrower's IOU costs a service fee, paid through an IOULIANLIANPAY order.
            Order fee = null;
            for (Order o : s.orders.values()) if (o.user == me && o.kind.equals("iou") && o.paid && !o.used) fee = o;
            if (fee == null) throw new Fail(30, "未支付，请先支付服务费");
            fee.used = true;
        } else {
            i.lender = me;
        }
        i.id = s.next();
        i.no = "JT" + LocalDate.now().toString().replace("-", "") + i.id;
        i.sid = s.hex(8);
        i.created = System.currentTimeMillis();
        s.ious.put(i.id, i);
        return i.id;
    }

    /** The counterparty (the real name the IOU names) signs it; the IOU becomes active. */
    private Object sign(Req r) {
        User me = r.me();
        Iou i = iou(r.need("id"));
        if (i.creator == me) throw new Fail(4, "不能签署自己发起的借条");
        if (i.state != 0 || expired(i)) throw new Fail(4, "借条已失效");
        ready(me, r.get("paypwd"));
        if (!i.name.equals(me.name)) throw new Fail(19, "您不是该借条的签署人");
        if (i.lender == null) {
            i.lender = me;
        } else {
            if (i.total() > balance(me)) throw new Fail(21, "个人信用余额不足");
            i.borrower = me;
        }
        i.state = 1;
        s.msg(i.creator, "3", i.id, me.shown() + "已签署您发起的借条", i.no);
        s.msg(me, "3", i.id, "您已签署" + i.creator.shown() + "发起的借条", i.no);
        return "借条签署成功";
    }

    private boolean expired(Iou i) {
        return System.currentTimeMillis() > i.created + SIGN_DAYS * Store.DAY;
    }

    /** MainJietiaoBean; type is the creator's role (0 borrows), or with relative the viewer's
     * role (0 lender, 1 borrower; a would-be signer takes the open side). */
    private Map<String, Object> newBean(Iou i, User viewer, boolean relative) {
        String type = !relative ? i.type : viewer == i.lender || (viewer != i.borrower && i.lender == null) ? "0" : "1";
        long left = (i.created + SIGN_DAYS * Store.DAY - System.currentTimeMillis() + Store.DAY - 1) / Store.DAY;
        return Store.map("id", i.id, "type", type, "stat", i.state == 1 ? "2" : i.state == 0 && !expired(i) ? "0" : "1",
                "type_str", (i.type.equals("0") ? "借入" : "借出") + "," + (i.state == 0 ? "待对方签署" : "已签署"),
                "name", i.creator == viewer ? i.name : i.creator.shown(), "countdown", "" + Math.max(0, left),
                "cash", "" + i.cash, "rate", "" + i.rate, "amortization", "" + i.weeks,
                "days", "" + ChronoUnit.DAYS.between(i.date0, i.date1),
                "name0", i.lender != null ? i.lender.name : i.name, "name1", i.borrower != null ? i.borrower.name : i.name,
                "date0", i.date0.toString(), "date1", i.date1.toString(), "interest", "" + i.interest(),
                "usage", i.usage, "sid", i.sid);
    }

    private static String role(Iou i, User viewer) {
        return viewer == i.lender ? "0" : "1";
    }

    // ---- active IOUs ----

    /** LST0 open, LST1 settled, LST2 overdue; type 1 borrowed in, 0 lent out. */
    private Object list(Req r, int tab) {
        User me = r.me();
        boolean borrowed = "1".equals(r.get("type"));
        String q = r.get("search");
        List<Iou> l = new ArrayList<>();
        for (Iou i : s.signed(me, null)) {
            if ((i.borrower == me) != borrowed || tabOf(i) != tab) continue;
            User o = i.other(me);
            if (q != null && !q.isEmpty() && !i.id.equals(q) && !i.no.equals(q) && !o.shown().contains(q)
                    && !(o.nickname != null && o.nickname.contains(q))) continue;
            l.add(i);
        }
        Comparator<Iou> by = tab == 1 ? Comparator.comparing(i -> i.paid.get(i.paid.size() - 1)) : Comparator.comparing(i -> i.due(i.paid.size()));
        l.sort(by.thenComparing(i -> Integer.parseInt(i.id)));
        if (!"0".equals(r.get(tab == 1 ? "asc" : "desc"))) l = Store.reversed(l);
        List<Object> out = new ArrayList<>();
        for (Iou i : Store.page(l, r.num("p", 0))) {
            String time = tab == 1 ? i.paid.get(i.paid.size() - 1).toString() : tab == 2 ? "" + i.overdueDays()
                    : "" + ChronoUnit.DAYS.between(LocalDate.now(), i.due(i.paid.size()));
            out.add(Store.map("id", i.id, "amortization", "" + i.weeks, "stat", "" + stat(i), "time", time, "cash", "" + i.cash,
                    "name", i.other(me).shown(), "date0", i.date0.toString(), "rate", "" + i.rate,
                    "date1", i.due(Math.min(i.paid.size(), i.count() - 1)).toString(), "interest", "" + i.interest()));
        }
        return out;
    }

    private static int tabOf(Iou i) {
        return i.settled() ? 1 : i.overdueDays() > 0 ? 2 : 0;
    }

    /** INFO0 [open total, due within 7 days]; INFO2 [overdue total, max days]; INFO1 [repaid or lent, interest]. */
    private Object summary(Req r, int tab) {
        User me = r.me();
        boolean borrowed = "1".equals(r.get("type"));
        long x = 0, y = 0;
        LocalDate week = LocalDate.now().plusDays(7);
        for (Iou i : s.signed(me, null)) {
            if ((i.borrower == me) != borrowed || tabOf(i) != tab) continue;
            if (tab == 0) {
                x += i.remaining();
                for (int k = i.paid.size(); k < i.count() && !i.due(k).isAfter(week); k++) y += i.amount(k);
            } else if (tab == 2) {
                x += i.remaining() + i.penalty();
                y = Math.max(y, i.overdueDays());
            } else {
                // Borrowed in: all that was repaid, penalties too; lent out: the principal.
                if (borrowed) for (Map<String, Object> h : i.history) x += Long.parseLong((String) h.get("total"));
                else x += i.cash;
                y += i.interest();
            }
        }
        return Arrays.asList("" + x, "" + y);
    }

    /** Status bits: 1 settled, 2 overdue, 4 extended, 8/16 repayment awaiting the lender, 64 dispute. */
    private int stat(Iou i) {
        return (i.settled() ? 1 : 0) | (i.overdueDays() > 0 ? 2 : 0) | (i.extended ? 4 : 0) | i.req | (dispute(i) ? 64 : 0);
    }

    private boolean dispute(Iou i) {
        for (Complaint c : s.complaints.values()) if (c.iou == i && c.open()) return true;
        return false;
    }

    private Object detail(Req r) {
        User me = r.me();
        Iou i = iou(r.need("id"));
        if (i.lender != me && i.borrower != me) throw new Fail(19, "权限不足");
        if (i.state != 1) throw new Fail(4, "借条尚未生效");
        long days = i.settled() ? 0 : i.overdueDays() > 0 ? -i.overdueDays() : ChronoUnit.DAYS.between(LocalDate.now(), i.due(i.paid.size()));
        List<Object> amt = new ArrayList<>();
        if (i.weeks > 0) {
            for (int k = 0; k < i.count(); k++) {
                boolean paid = k < i.paid.size();
                int st = (paid ? 1 : 0) | (!paid && LocalDate.now().isAfter(i.due(k)) ? 2 : 0);
                amt.add(Store.map("stat", st, "cash", "" + i.amount(k), "date1", i.due(k).toString()));
            }
        }
        return Store.map("id", i.id, "type", role(i, me), "cash", "" + i.cash, "interest", "" + i.interest(), "rate", "" + i.rate,
                "date0", i.date0.toString(), "date1", i.date1.toString(), "usage", i.usage, "time", "" + days, "no", i.no,
                "amortization", "" + i.weeks, "stat", "" + stat(i), "overdue0", "" + i.penalty(), "overdue1", "0", "sid", i.sid,
                "uif0", Store.map("name", i.lender.name, "idno", i.lender.idno),
                "uif1", Store.map("name", i.borrower.name, "idno", i.borrower.idno), "amt_info", amt);
    }

    /** An unsettled signed IOU of the caller, who must be its lender (or its borrower). */
    private Iou active(Req r, User me, boolean lender) {
        Iou i = iou(r.need("id"));
        if ((lender ? i.lender : i.borrower) != me || i.state != 1) throw new Fail(19, "权限不足");
        if (i.settled()) throw new Fail(4, "借条已结清");
        return i;
    }

    /** Records payment of the current instalment, or of everything left. */
    private void pay(Iou i, boolean all) {
        long penalty = i.penalty();
        int n = all ? i.count() - i.paid.size() : 1;
        for (int j = 0; j < n; j++) {
            int k = i.paid.size();
            long principal = i.weeks > 0 ? (k == i.count() - 1 ? i.cash - i.cash / i.weeks * k : i.cash / i.weeks) : i.cash;
            long amount = i.amount(k);
            i.history.add(Store.map("end_time", "" + System.currentTimeMillis() / 1000, "date1", i.due(k).toString(),
                    "total", "" + (amount + penalty), "cash", "" + principal, "interest", "" + (amount - principal), "penalty", "" + penalty));
            i.paid.add(LocalDate.now());
            penalty = 0;
        }
        i.req = 0;
        i.overdueSent = i.remindSent = false;
    }

    // ---- complaints ----

    /** The complaint form: the borrower of an IOU files it with up to three pictures. */
    private Object complain(Req r) {
        User me = r.me();
        Iou i = iou(r.need("id"));
        if (i.borrower != me || i.state != 1) throw new Fail(19, "权限不足");
        if (dispute(i)) throw new Fail(4, "该借条已有处理中的投诉");
        Complaint c = new Complaint();
        c.id = s.next();
        c.iou = i;
        c.by = me;
        c.against = i.lender;
        c.ctt = r.need("ctt");
        List<String> files = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (f.getKey().startsWith("file") && files.size() < 3) files.add(s.saveImage("complaint", f.getValue(), "jpg"));
        }
        c.files = String.join(",", files);
        c.time = System.currentTimeMillis();
        s.complaints.put(c.id, c);
        s.msg(c.against, "9", c.id, me.shown() + "投诉了借条" + i.no, i.no);
        return "投诉成功";
    }

    private Complaint complaint(Req r, User me) {
        Complaint c = s.complaints.get(r.need("id"));
        if (c == null || (c.by != me && c.against != me)) throw new Fail(4, "投诉不存在");
        return c;
    }

    // ---- shared ----

    private Iou iou(String id) {
        Iou i = s.ious.get(id);
        if (i == null) throw new Fail(4, "借条不存在");
        return i;
    }

    static LocalDate date(String d) {
        try {
            return LocalDate.parse(d.trim().length() > 10 ? d.trim().substring(0, 10) : d.trim());
        } catch (DateTimeParseException e) {
            throw new Fail(4, "日期格式错误");
        }
    }

    Order order(User u, String kind, long amount) {
        Order o = new Order();
        o.id = "P" + s.next();
        o.user = u;
        o.kind = kind;
        o.amount = amount;
        s.orders.put(o.id, o);
        return o;
    }

    /** PayBean / GarlevelPaybean: the pay page, whose #req_data names the return URL. */
    private Map<String, Object> payBean(Order o) {
        try {
            String ret = URLEncoder.encode("{\"url_return\":\"" + b.base + "pay/" + o.id + "/return\"}", "UTF-8");
            return Store.map("url", b.base + "pay/" + o.id + "#req_data=" + ret, "pid", o.id);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Store.Report validReport(Store s, User u) {
        Store.Report found = null;
        for (Store.Report p : s.reports) if (p.user == u && p.until > System.currentTimeMillis()) found = p;
        return found;
    }

    /** Plain pages: payment pages (always unpaid unless markPaid), the home page links, and the
     * result callbacks of the verification services. */
    static String page(Backend b, Req r, String path) {
        Store s = b.store;
        if (path.startsWith("/pay/")) {
            String[] parts = path.substring(5).split("/");
            Order o = s.orders.get(parts[0]);
            if (o == null) return null;
            if (parts.length > 1) return html("支付结果", o.paid ? "已支付 (paid)" : "未支付 (unpaid)");
            return html("支付", "订单 " + o.id + "，金额 ￥" + o.amount / 100.0 + "：" + (o.paid ? "已支付 (paid)" : "未支付 (unpaid)"));
        }
        if (path.startsWith("/page/")) {
            String name = path.substring(6);
            if (name.equals("help")) return html("常见问题", "借条由双方实名签署后生效；还款后由出借人确认销账。");
            if (name.equals("guide")) return html("借款指南", "在首页选择借款或出借，填写金额、日期和利率后签署借条。");
            if (name.equals("about")) return html("关于我们", "个人借条服务。");
            return null;
        }
        return Auth.page(b, r, path);
    }

    /** The loan agreement of the IOU with this sid as a one-page PDF, or null. */
    static byte[] pdf(Store s, String sid) {
        Iou i = null;
        for (Iou x : s.ious.values()) if (x.sid.equals(sid)) i = x;
        if (i == null) return null;
        String text = "BT /F1 14 Tf 60 780 Td (Loan agreement " + i.no + ") Tj 0 -24 Td (Amount " + i.cash / 100.0
                + " CNY, rate " + i.rate + "%, " + i.date0 + " to " + i.date1 + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int k = 0; k < objs.length; k++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + body + "</p></body></html>";
    }
}
