// Stand-in for the app's HTTP backend (api.php / index.php routed on `m=`, kindeditor uploads, images and H5
// pages), which cannot be had here. A small in-memory replacement on the JDK's com.sun.net.httpserver: data is
// seeded at start and every answer is computed from the request and that data. Run it with
// `java stubs/server/ApiServer.java PORT`, or start it in-process with ApiServer.start(0).

package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    static final String VERSION = "1.0.0", MIN_VERSION = "0.9.0", COIN = "海螺币";
    static final int PAGE = 10, PLAN_LIMIT = 3, DAILY_OPT = 3, OPT_COST = 10, MAX_SHARES = 12;
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final String PHONE = "^1\\d{10}$", MD5 = "^[0-9a-fA-F]{32}$";

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }
    record Reply(int status, String type, byte[] body) {}
    record Part(String filename, byte[] data) {}
    static class User { int uid, r1, r2, r3, point, received; String uuid, mobile, password, nickname, avatar = "", sex = "0", birthday = "", wx = ""; }
    static class Area { int id, parent; String name; List<Area> child = new ArrayList<>(); }
    static class Address { int id, uid, r1, r2, r3; String consignee, tel, address; boolean main; }
    static class Share { int sid; String code, name; boolean trading; double[] close, amount; double pe, circ, circShares, mean, sd, score, meanAmount, turnover, around; int inst, tech; }
    static class Plan { int id, uid, optLeft = DAILY_OPT; LocalDate optDay = LocalDate.now(); String name, imgurl; List<Integer> sids = new ArrayList<>(); List<Double> weights = new ArrayList<>();
        String annualized = "0", srate = "0", hscore = "0", risk = "", riskL = "0", flowability = "", flowabilityL = "0"; }
    static class Goods { int gid, integral, stock; String name, thumb, explain; List<String> imgs = new ArrayList<>(); }
    static class Msg { int id, uid; String title, content; long time; }
    static class Order { String orderNo, prepayid, token, channel, price; int uid, number; boolean paid; }
    static class Card { String no; int number, usedBy; }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random rnd = new Random();
    private final SecureRandom secure = new SecureRandom();
    private int seq = 1000;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();           // "t:mobile" -> {code, issuedAtMs}
    private final Map<Integer, Area> areas = new LinkedHashMap<>();
    private final List<Area> provinces = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Set<String> reads = new HashSet<>();                      // "uid:messageid"
    private final List<int[]> collects = new ArrayList<>();                 // {uid, sid}, oldest first
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Object[]> exchanges = new ArrayList<>();             // {orderid, uid, gid, integral, address text}
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final List<Object[]> feedback = new ArrayList<>();              // {uid, content, time}
    private final Map<String, Reply> files = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final List<String> ads = new ArrayList<>();
    private String splash, inviteImg, inviteLogo;
    private final List<String[]> recharge = new ArrayList<>();              // {rechargeid, number, price}
    private final List<String[]> paymod = new ArrayList<>();                // {linkageid, name, img}

    private ApiServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ApiServer"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- seed

    private String img(String path) { images.add(path); return path; }

    private void seed() {
        for (String prov : ("北京市|北京市:东城区,西城区,朝阳区,海淀区;上海市|上海市:黄浦区,徐汇区,浦东新区;"
                + "广东省|广州市:越秀区,天河区,海珠区|深圳市:福田区,南山区,罗湖区;浙江省|杭州市:上城区,西湖区,滨江区|宁波市:海曙区,鄞州区;"
                + "四川省|成都市:锦江区,武侯区,青羊区").split(";")) {
            String[] ps = prov.split("\\|");
            Area p = area(ps[0], null);
            provinces.add(p);
            for (int i = 1; i < ps.length; i++) {
                String[] cs = ps[i].split(":");
                Area c = area(cs[0], p);
                for (String d : cs[1].split(",")) area(d, c);
            }
        }
        String[] list = ("600118 海螺科技,601872 东方航运,600266 华信银行,600425 长江装备,601588 金桥地产,600613 申城医药,600782 江南钢铁,"
                + "601929 明珠传媒,600097 远洋渔业,600505 黄河能源,000063 南粤电子,000915 鹏城通信,002216 岭南食品,002352 粤海物流,"
                + "000977 星河软件,002145 蓝海化工,000789 青山水泥,002059 翠湖旅游,000625 锦程汽车,002042 天虹纺织,300124 云帆智能,"
                + "300212 数联网络,300661 微芯半导体,300070 绿源环保,300347 智医生物,300398 极光新材,300177 北斗导航,300454 量子信息,"
                + "300747 光谷激光,300750 新能电池").split(",");
        for (int i = 0; i < list.length; i++) shares.add(share(i + 1, list[i].substring(0, 6), list[i].substring(7), i + 1 != 9 && i + 1 != 27));
        for (int i = 1; i <= 3; i++) ads.add(img("static/ad/" + i + ".png"));
        splash = img("static/ad/splash.png");
        inviteImg = img("static/invite/banner.png");
        inviteLogo = img("static/invite/logo.png");
        String[][] gs = {{"海螺定制保温杯", "120", "30"}, {"蓝牙耳机", "800", "10"}, {"充电宝 10000mAh", "500", "20"}, {"帆布双肩包", "300", "15"},
                {"投资入门（纸质书）", "150", "40"}, {"机械键盘", "1500", "5"}, {"智能手环", "900", "8"}, {"陶瓷茶具套装", "600", "12"},
                {"折叠雨伞", "100", "50"}, {"鼠标垫", "50", "60"}, {"U盘 64G", "200", "25"}, {"护眼台灯", "400", "10"}};
        for (String[] g : gs) {
            Goods x = new Goods();
            x.gid = goods.size() + 1; x.name = g[0]; x.integral = Integer.parseInt(g[1]); x.stock = Integer.parseInt(g[2]);
            x.thumb = img("static/goods/" + x.gid + "/thumb.png");
            x.imgs.add(img("static/goods/" + x.gid + "/1.png"));
            x.imgs.add(img("static/goods/" + x.gid + "/2.png"));
            x.explain = "「" + x.name + "」为海螺商城兑换礼品，每次兑换1件，兑换成功后7个工作日内发货，全国包邮。礼品一经兑换不退不换。";
            goods.add(x);
        }
        recharge.add(new String[]{"1", "60", "6"});
        recharge.add(new String[]{"2", "300", "30"});
        recharge.add(new String[]{"3", "680", "68"});
        recharge.add(new String[]{"4", "1280", "128"});
        paymod.add(new String[]{"3386", "支付宝", img("static/pay/alipay.png")});
        paymod.add(new String[]{"3387", "微信支付", img("static/pay/wechat.png")});
        String[][] cs = {{"HL100-0001", "100"}, {"HL100-0002", "100"}, {"HL100-0003", "100"}, {"HL500-0001", "500"}, {"HL500-0002", "500"}, {"HL1000-0001", "1000"}};
        for (String[] c : cs) { Card k = new Card(); k.no = c[0]; k.number = Integer.parseInt(c[1]); cards.put(k.no, k); }
        long now = System.currentTimeMillis() / 1000;
        msg(0, "欢迎使用海螺", "海螺帮您用数据构建和优化股票方案。新用户可在「我的-充值」获取" + COIN + "。", now - 30 * 86400L);
        msg(0, "新功能：一键优化", "方案卡片支持一键优化，每个方案每天可优化" + DAILY_OPT + "次，每次消耗" + OPT_COST + COIN + "。", now - 20 * 86400L);
        msg(0, "兑换商城上新", "兑换商城新增" + goods.size() + "款礼品，欢迎使用" + COIN + "兑换。", now - 10 * 86400L);
        msg(0, "系统维护通知", "本周日凌晨2:00-4:00系统维护，期间行情数据暂停更新。", now - 2 * 86400L);
    }

    private Area area(String name, Area parent) {
        Area a = new Area();
        a.id = areas.size() + 1; a.name = name; a.parent = parent == null ? 0 : parent.id;
        areas.put(a.id, a);
        if (parent != null) parent.child.add(a);
        return a;
    }

    private Share share(int sid, String code, String name, boolean trading) {
        Share s = new Share();
        s.sid = sid; s.code = code; s.name = name; s.trading = trading;
        Random r = new Random(7919L * sid);
        double drift = (r.nextDouble() - 0.4) * 0.002, vol = 0.01 + r.nextDouble() * 0.025, price = 5 + r.nextDouble() * 60;
        s.circShares = (0.5 + r.nextDouble() * 30) * 1e8; s.circ = 0.3 + r.nextDouble() * 0.7; s.pe = 8 + r.nextDouble() * 72;
        int n = 250;
        s.close = new double[n]; s.amount = new double[n];
        double[] volume = new double[n];
        for (int i = 0; i < n; i++) {
            double ret = i == 0 ? 0 : drift + vol * r.nextGaussian();
            if (!trading && i == n - 1) ret = 0;
            price = Math.max(1, Math.round(price * Math.exp(ret) * 100) / 100.0);
            s.close[i] = price;
            volume[i] = trading || i < n - 1 ? s.circShares * (0.005 + r.nextDouble() * 0.03) * (1 + Math.abs(ret) * 20) : 0;
            s.amount[i] = volume[i] * price / 1e4;                     // 万元
        }
        double[] rets = returns(s);
        for (double x : rets) s.mean += x / rets.length;
        for (double x : rets) s.sd += (x - s.mean) * (x - s.mean) / (rets.length - 1);
        s.sd = Math.sqrt(s.sd);
        for (double a : s.amount) s.meanAmount += a / n;
        s.score = clamp(2.5 + (s.mean * 250 / (s.sd * Math.sqrt(250))), 0, 5);
        double last = Math.log(s.close[n - 1] / s.close[n - 2]);
        s.turnover = volume[n - 1] / s.circShares * 100;
        s.around = trading ? clamp(1 + last * 20, 0.3, 3) : 0;
        s.inst = (int) clamp(Math.round(5 - s.pe / 20), 1, 5);
        s.tech = (int) clamp(Math.round(3 + Math.log(s.close[n - 1] / s.close[n - 21]) * 20), 1, 5);
        return s;
    }

    private void msg(int uid, String title, String content, long time) {
        Msg m = new Msg();
        m.id = ++seq; m.uid = uid; m.title = title; m.content = content; m.time = time;
        msgs.add(m);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        try {
            // the raw target, because a path such as "//kindeditor/..." would parse as an authority
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("#.*", "");
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            Map<String, String> p = new HashMap<>();
            Map<String, Part> parts = new HashMap<>();
            form(q < 0 ? null : target.substring(q + 1), p);
            String m = p.getOrDefault("m", "");
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, ct, p, parts);
            else form(new String(body, StandardCharsets.UTF_8), p);
            if (!m.isEmpty()) p.put("m", m);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            synchronized (this) { r = route(path, p, parts, base); }
        } catch (Exception e) {
            e.printStackTrace();
            r = reply(500, err("500", "服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body()); }
    }

    private Reply route(String path, Map<String, String> p, Map<String, Part> parts, String base) {
        if (path.equals("api.php") || path.equals("index.php")) {
            String m = p.getOrDefault("m", "");
            Object o;
            try {
                o = api(m, p, base);
            } catch (Fail f) {
                o = err(f.code, f.getMessage());
            }
            if (o instanceof Reply) return (Reply) o;
            return reply(o == null ? 404 : 200, o == null ? err("404", "未知接口：" + m) : o);
        }
        if (path.equals("kindeditor/php/uploadApi.php")) {
            try {
                return reply(200, upload(p, parts));
            } catch (Fail f) {
                return reply(200, err(f.code, f.getMessage()));
            }
        }
        Reply f = files.get(path);
        if (f != null) return f;
        if (images.contains(path)) return new Reply(200, "image/png", png(path));
        return html(404, "页面不存在", "<p>找不到 /" + esc(path) + "</p>");
    }

    private Object api(String m, Map<String, String> p, String base) {
        switch (m) {
            case "data.homead": return ok("", "imgurl", splash);
            case "data.visionUpdate": return version(p, base);
            case "data.contents": return contents(p);
            case "H5.aboout": return about(p);
            case "H5.helpCenter": return help();
            case "H5.coupon": return coupon(p);
            case "H5.goods": return goodsPage(p);
            case "login.send_pcode": return sendCode(p);
            case "login.register": return register(p);
            case "login": return login(p);
            case "login.resetPassword": return resetPassword(p);
            case "my.updatePassword": return updatePassword(p);
            case "user.bound": return bound(p);
            case "my.personInfo": return personInfo(p);
            case "my.updatePersonInfo": return updatePersonInfo(p);
            case "linkage.all": return "1".equals(p.getOrDefault("keyid", "1")) ? tree() : new ArrayList<>();
            case "my.request": return invite();
            case "my.advice": return advice(p);
            case "my.addressList": return addressList(p);
            case "my.saveAddress": return saveAddress(p);
            case "my.setDefault": return setDefault(p);
            case "my.delAddress": return delAddress(p);
            case "my.exchange": return exchangeList(p);
            case "my.exchange_detail": return exchangeDetail(p, base);
            case "my.exchange_sure": return exchangeSure(p);
            case "my.sure_goods": return sureGoods(p);
            case "my.HLrecharge": return rechargePage(p);
            case "pay.alipay": return prepay(p, "alipay", base);
            case "pay.wechatPrepay": return prepay(p, "wechat", base);
            case "pay.notify": return payNotify(p);
            case "my.paycard": return payCard(p);
            case "my.collectList": return collectList(p);
            case "my.commentCollect": return commentCollect(p);
            case "get.sys_message": return messageList(p);
            case "get.sys_messageInfo": return messageInfo(p);
            case "shares.ad_one": String ad = ad(); return ok("", "rst", obj("id", ads.indexOf(ad) + 1, "imgurl", ad));
            case "shares.shares_one": return sharesOne(p);
            case "shares.shares_detail": return ok("", "rst", shareJson(share(p.get("sid")), optUser(p)));
            case "shares.shares_list": return sharesList(p);
            case "shares.groom": return groom(p);
            case "plan.plan_list": return planList(p);
            case "plan.plan_create": return planCreate(p);
            case "plan.plan_detail": return planDetail(p);
            case "plan.append": return planAppend(p);
            case "plan.plan_del": return planDel(p);
            case "plan.del_scheme": return delScheme(p);
            case "plan.plan_opt": return planOpt(p);
            case "plan.plan_add": return planAdd(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- start path, pages, uploads

    private Object version(Map<String, String> p, String base) {
        String v = p.getOrDefault("versionNumber", "").trim();
        boolean known = "1".equals(p.getOrDefault("systemType", "1")) && v.matches("\\d+(\\.\\d+)*");
        return ok("", "is_update", known && cmpVersion(v, VERSION) < 0 ? "1" : "0",
                "vision", obj("updateType", known && cmpVersion(v, MIN_VERSION) < 0 ? "1" : "2", "versionNumber", VERSION,
                        "updateInstructions", "1. 方案一键优化更快更稳定\n2. 兑换商城体验优化\n3. 修复已知问题",
                        "downloadLink", base + "index.php?m=H5.aboout&type=2&version=" + VERSION, "systemType", "1", "portType", "1"));
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? Long.parseLong(x[i]) : 0, w = i < y.length ? Long.parseLong(y[i]) : 0;
            if (u != w) return Long.compare(u, w);
        }
        return 0;
    }

    private Object contents(Map<String, String> p) {
        if (!"userAgreement".equals(p.get("f"))) return html(404, "内容不存在", "<p>您访问的内容不存在。</p>");
        return html(200, "服务协议及隐私条款", "<h3>一、服务内容</h3><p>海螺为用户提供股票方案的构建、优化与行情展示服务，"
                + "所有数据和分析结果仅供参考，不构成投资建议。</p><h3>二、账号</h3><p>用户以手机号注册，应妥善保管密码；"
                + "可绑定微信账号快捷登录。</p><h3>三、" + COIN + "</h3><p>" + COIN + "可通过充值或卡密获得，用于方案优化（每次"
                + OPT_COST + COIN + "）和兑换礼品，不可提现。</p><h3>四、隐私</h3><p>我们仅收集提供服务所必需的信息（手机号、昵称、"
                + "头像、收货地址），不会向第三方出售您的个人信息。</p>");
    }

    private Object about(Map<String, String> p) {
        String v = p.getOrDefault("version", "");
        return html(200, "关于我们", "<p>海螺 " + ("1".equals(p.get("type")) ? "iOS" : "Android") + " 版</p><p>当前版本：" + esc(v.isEmpty() ? "未知" : v)
                + "</p><p>最新版本：" + VERSION + "</p><p>海螺用数据帮助您构建和优化股票方案：收录" + shares.size()
                + "只股票，每个账号最多" + PLAN_LIMIT + "个方案，每个方案最多" + MAX_SHARES + "只股票。</p><p>客服电话：<a href=\"tel:4000000000\">400-000-0000</a></p>");
    }

    private Object help() {
        StringBuilder b = new StringBuilder();
        for (String[] r : recharge) b.append("<li>").append(r[1]).append(COIN).append("：¥").append(r[2]).append("</li>");
        return html(200, "帮助中心", "<h3>如何创建方案？</h3><p>在首页点击「构建方案」，每个账号最多" + PLAN_LIMIT + "个方案。</p>"
                + "<h3>如何添加股票？</h3><p>在行情页或股票详情中点击「添加到方案」，或在方案调仓页搜索添加，每个方案最多" + MAX_SHARES + "只。</p>"
                + "<h3>什么是一键优化？</h3><p>根据方案内股票近一年的历史价格计算最优权重，每次消耗" + OPT_COST + COIN + "，每个方案每天可优化"
                + DAILY_OPT + "次，至少需要3只股票。</p><h3>如何获得" + COIN + "？</h3><ul>" + b + "</ul><p>也可在充值页输入卡密兑换。</p>"
                + "<h3>兑换的礼品何时发货？</h3><p>兑换成功后7个工作日内发货。</p>");
    }

    private Object coupon(Map<String, String> p) {
        User inviter = null;
        for (User u : users.values()) if (u.uuid.equals(p.get("uuid"))) inviter = u;
        String who = inviter == null ? "您的好友" : "您的好友 " + esc(inviter.nickname.isEmpty() ? mask(inviter.mobile) : inviter.nickname) + " ";
        return html(200, "邀请好友", "<p>" + who + "邀请您加入海螺。</p><p>下载海螺，用手机号注册，即可免费构建" + PLAN_LIMIT + "个股票方案。</p>");
    }

    private Object goodsPage(Map<String, String> p) {
        Goods g;
        try {
            g = goods(p.get("gid"));
        } catch (Fail f) {
            return html(404, "商品不存在", "<p>" + f.getMessage() + "</p>");
        }
        return html(200, g.name, "<p>兑换所需：" + g.integral + COIN + "</p><p>库存：" + g.stock + "件</p><p>" + esc(g.explain) + "</p>");
    }

    private Map<String, Object> invite() {
        return ok("", "rst", obj("imgurl", inviteImg, "logo", inviteLogo, "contents", "<h3>邀请规则</h3><p>1. 点击下方按钮，把邀请链接分享给好友。</p>"
                + "<p>2. 好友通过链接下载海螺并用手机号注册。</p><p>3. 每位好友可免费构建" + PLAN_LIMIT + "个方案，每个方案每天可优化" + DAILY_OPT + "次。</p>"));
    }

    private Map<String, Object> upload(Map<String, String> p, Map<String, Part> parts) {
        String mode = p.getOrDefault("mode", "");
        Part f = parts.get("imgFile");
        if (f == null || f.data().length == 0) throw new Fail("1", "请选择要上传的文件");
        if (f.data().length > 10 << 20) throw new Fail("1", "文件不能超过10M");
        String type = sniff(f.data()), dir;
        if ("1".equals(mode)) {
            if (!type.startsWith("image/")) throw new Fail("1", "只能上传图片文件");
            dir = "image";
        } else if ("4".equals(mode)) {
            dir = "log";
            if (type.equals("application/octet-stream")) type = "text/plain; charset=utf-8";
        } else throw new Fail("1", "不支持的上传类型");
        String ext = type.startsWith("image/") ? "." + type.substring(6).replace("jpeg", "jpg") : dir.equals("log") ? ".txt" : "";
        String path = "uploadfile/" + dir + "/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + (++seq) + ext;
        files.put(path, new Reply(200, type, f.data()));
        return ok("上传成功", "url", path);
    }

    /** The texts of the logs uploaded so far (mode=4). */
    public synchronized List<String> logs() {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Reply> e : files.entrySet())
            if (e.getKey().startsWith("uploadfile/log/")) l.add(new String(e.getValue().body(), StandardCharsets.UTF_8));
        return l;
    }

    static String sniff(byte[] d) {
        if (d.length > 4 && (d[0] & 255) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 3 && (d[0] & 255) == 0xFF && (d[1] & 255) == 0xD8) return "image/jpeg";
        if (d.length > 4 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') return "image/gif";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- account

    private User user(Map<String, String> p) {
        User u = users.get(toInt(p.get("uid")));
        if (u == null) throw new Fail("2", "请先登录");
        return u;
    }

    private User optUser(Map<String, String> p) { return users.get(toInt(p.get("uid"))); }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User byWx(String wx) {
        for (User u : users.values()) if (!wx.isEmpty() && u.wx.equals(wx)) return u;
        return null;
    }

    private String mobile(Map<String, String> p) {
        String m = p.getOrDefault("mobile", "").trim();
        if (!m.matches(PHONE)) throw new Fail("1", "手机号格式不正确！");
        return m;
    }

    private String md5(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "");
        if (!v.matches(MD5)) throw new Fail("1", "密码格式不正确！");
        return v.toLowerCase(Locale.ROOT);
    }

    private Object sendCode(Map<String, String> p) {
        String t = p.getOrDefault("t", ""), mobile = mobile(p);
        if (!t.equals("1") && !t.equals("2")) throw new Fail("1", "验证码类型错误");
        if (t.equals("1") && byMobile(mobile) != null) throw new Fail("1", "该手机号已注册，请直接登录");
        if (t.equals("2") && byMobile(mobile) == null) throw new Fail("1", "该手机号尚未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(t + ":" + mobile, new Object[]{code, System.currentTimeMillis()});
        // No text message is sent, as a real SMS backend would do: the code is only printed to
        // standard output and kept in codes, where smsCode() and useCode() read it.
        System.out.println("SMS to " + mobile + ": " + code);
        return ok("验证码已发送，请注意查收");
    }

    /** The code last sent to this mobile for t ("1" register, "2" reset): what the SMS would carry. */
    public synchronized String smsCode(String t, String mobile) {
        Object[] c = codes.get(t + ":" + mobile);
        return c == null ? null : (String) c[0];
    }

    private void useCode(String t, String mobile, String code) {
        Object[] c = codes.get(t + ":" + mobile);
        if (c == null || System.currentTimeMillis() - (Long) c[1] > CODE_TTL_MS) throw new Fail("1", "请先获取验证码！");
        if (!c[0].equals(code)) throw new Fail("1", "验证码不正确！");
        codes.remove(t + ":" + mobile);
    }

    private Map<String, Object> userRst(User u) {
        return obj("uid", u.uid, "uuid", u.uuid, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex, "birthday", u.birthday);
    }

    private Object register(Map<String, String> p) {
        String mobile = mobile(p), pwd = md5(p, "password"), wx = p.getOrDefault("WXuid", "").trim();
        if (byMobile(mobile) != null) throw new Fail("1", "该手机号已注册，请直接登录");
        if (byWx(wx) != null) throw new Fail("1", "该微信已绑定其他账号");
        useCode("1", mobile, p.get("code"));
        User u = new User();
        u.uid = ++seq; u.mobile = mobile; u.password = pwd; u.wx = wx; u.nickname = "用户" + mobile.substring(7);
        do u.uuid = Long.toHexString(secure.nextLong() & 0xffffffffffL); while (u.uuid.length() < 10);
        users.put(u.uid, u);
        msg(u.uid, "注册成功", "欢迎加入海螺！您可以在首页构建自己的股票方案，每个账号最多" + PLAN_LIMIT + "个方案。", System.currentTimeMillis() / 1000);
        return ok("注册成功", "rst", obj("uid", u.uid, "uuid", u.uuid));
    }

    private Object login(Map<String, String> p) {
        if ("wx".equals(p.get("t"))) {
            String wx = p.getOrDefault("WXuid", "").trim();
            if (wx.isEmpty()) throw new Fail("1", "微信授权失败");
            User u = byWx(wx);
            if (u == null) throw new Fail("4", "该微信尚未绑定账号");
            return ok("登录成功", "rst", userRst(u));
        }
        String name = p.getOrDefault("username", "").trim();
        if (name.isEmpty()) throw new Fail("1", "请输入手机号！");
        User u = byMobile(name);
        if (u == null) throw new Fail("1", "该手机号尚未注册");
        if (!u.password.equalsIgnoreCase(p.getOrDefault("password", ""))) throw new Fail("1", "密码错误");
        return ok("登录成功", "rst", userRst(u));
    }

    private Object resetPassword(Map<String, String> p) {
        String mobile = mobile(p), pwd = md5(p, "password");
        User u = byMobile(mobile);
        if (u == null) throw new Fail("1", "该手机号尚未注册");
        useCode("2", mobile, p.get("code"));
        u.password = pwd;
        return ok("密码已重置，请重新登录");
    }

    private Object updatePassword(Map<String, String> p) {
        User u = user(p);
        String old = md5(p, "oldPassword"), neu = md5(p, "newPassword");
        if (!u.password.equalsIgnoreCase(old)) throw new Fail("1", "当前密码不正确");
        if (old.equalsIgnoreCase(neu)) throw new Fail("1", "新密码与当前密码一致！");
        u.password = neu;
        return ok("密码修改成功");
    }

    private Object bound(Map<String, String> p) {
        User u = user(p);
        String field = p.getOrDefault("t", "");
        if (!field.equals("WXuid")) throw new Fail("1", "不支持的绑定类型");
        String wx = p.getOrDefault(field, "").trim();
        if (wx.isEmpty()) throw new Fail("1", "缺少微信账号");
        if ("1".equals(p.get("type"))) {
            User other = byWx(wx);
            if (other != null && other != u) throw new Fail("1", "该微信已绑定其他账号");
            if (!u.wx.isEmpty() && !u.wx.equals(wx)) throw new Fail("1", "已绑定其他微信，请先解除绑定");
            u.wx = wx;
            return ok("绑定成功");
        }
        if ("2".equals(p.get("type"))) {
            if (!u.wx.equals(wx)) throw new Fail("1", "该微信未绑定当前账号");
            u.wx = "";
            return ok("已解除绑定");
        }
        throw new Fail("1", "操作类型错误");
    }

    private Object personInfo(Map<String, String> p) {
        User u = user(p);
        int unread = 0;
        for (Msg m : msgs) if ((m.uid == 0 || m.uid == u.uid) && !reads.contains(u.uid + ":" + m.id)) unread++;
        return ok("", "rst", obj("uid", u.uid, "avatar", u.avatar, "nickname", u.nickname, "level", Math.min(10, 1 + u.received / 500),
                "birthday", u.birthday, "sex", u.sex, "region", regionText(u.r1, u.r2, u.r3, " "), "WXuid", u.wx, "point", u.point,
                "income", u.received, "sys_messageNum", unread));
    }

    private String regionText(int r1, int r2, int r3, String sep) {
        if (areas.get(r3) == null) return "";
        return areas.get(r1).name + sep + areas.get(r2).name + sep + areas.get(r3).name;
    }

    private int[] region(Map<String, String> p) {
        Area a = areas.get(toInt(p.get("region1"))), b = areas.get(toInt(p.get("region2"))), c = areas.get(toInt(p.get("region3")));
        if (a == null || b == null || c == null || a.parent != 0 || b.parent != a.id || c.parent != b.id) throw new Fail("1", "请选择正确的所在地区！");
        return new int[]{a.id, b.id, c.id};
    }

    private Object updatePersonInfo(Map<String, String> p) {
        User u = user(p);
        if (p.containsKey("nickname")) {
            String n = p.get("nickname").trim();
            if (n.isEmpty() || n.length() > 10) throw new Fail("1", "昵称应为1-10个字符");
            u.nickname = n;
        } else if (p.containsKey("sex")) {
            if (!p.get("sex").matches("[012]")) throw new Fail("1", "性别不正确");
            u.sex = p.get("sex");
        } else if (p.containsKey("birthday")) {
            LocalDate d;
            try {
                d = LocalDate.parse(p.get("birthday"), DateTimeFormatter.ofPattern("uuuu/M/d").withResolverStyle(ResolverStyle.STRICT));
            } catch (Exception e) {
                throw new Fail("1", "出生日期格式不正确");
            }
            if (d.isAfter(LocalDate.now())) throw new Fail("1", "出生日期不能大于当前时间！");
            u.birthday = p.get("birthday");
        } else if (p.containsKey("avatar")) {
            String a = p.get("avatar").trim();
            if (!files.containsKey(a) && !images.contains(a) && !a.startsWith("http")) throw new Fail("1", "头像不存在，请重新上传");
            u.avatar = a;
        } else if (p.containsKey("region1")) {
            int[] r = region(p);
            u.r1 = r[0]; u.r2 = r[1]; u.r3 = r[2];
        } else throw new Fail("1", "没有要修改的资料");
        return ok("修改成功");
    }

    private List<Object> tree() {
        List<Object> out = new ArrayList<>();
        for (Area a : provinces) out.add(areaJson(a));
        return out;
    }

    private Map<String, Object> areaJson(Area a) {
        Map<String, Object> o = obj("linkageid", a.id, "name", a.name);
        if (!a.child.isEmpty()) {
            List<Object> c = new ArrayList<>();
            for (Area x : a.child) c.add(areaJson(x));
            o.put("child", c);
        }
        return o;
    }

    private Object advice(Map<String, String> p) {
        User u = user(p);
        String c = p.getOrDefault("content", "");
        if (c.trim().isEmpty()) throw new Fail("1", "请输入反馈内容");
        if (c.length() > 500) throw new Fail("1", "反馈内容不能超过500字");
        feedback.add(new Object[]{u.uid, c, System.currentTimeMillis() / 1000});
        return ok("感谢您的反馈，我们会尽快处理！");
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> addressJson(Address a) {
        return obj("addressid", a.id, "consignee", a.consignee, "tel", a.tel, "region1", areas.get(a.r1).name, "region2", areas.get(a.r2).name,
                "region3", areas.get(a.r3).name, "region1id", a.r1, "region2id", a.r2, "region3id", a.r3, "address", a.address, "ismain", a.main ? "1" : "0");
    }

    private List<Address> addresses(User u) {
        List<Address> out = new ArrayList<>();
        for (int i = addresses.size() - 1; i >= 0; i--) if (addresses.get(i).uid == u.uid) out.add(addresses.get(i));
        return out;
    }

    private Address address(User u, String id) {
        for (Address a : addresses) if (a.uid == u.uid && a.id == toInt(id)) return a;
        throw new Fail("1", "收货地址不存在");
    }

    private Object addressList(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Address a : addresses(user(p))) l.add(addressJson(a));
        return ok("", "data", l, "rst", l);
    }

    private Object saveAddress(Map<String, String> p) {
        User u = user(p);
        boolean edit = p.containsKey("addressid") && !p.get("addressid").isEmpty();
        Address a = edit ? address(u, p.get("addressid")) : new Address();
        String consignee = p.getOrDefault("consignee", "").trim(), tel = p.getOrDefault("tel", "").trim(), addr = p.getOrDefault("address", "").trim();
        if (consignee.isEmpty()) throw new Fail("1", "请输入联系人姓名！");
        if (!tel.matches(PHONE)) throw new Fail("1", "手机号格式不正确！");
        int[] r = edit && p.getOrDefault("region3", "").isEmpty() ? new int[]{a.r1, a.r2, a.r3} : region(p);
        if (addr.isEmpty()) throw new Fail("1", "请输入详细地址！");
        a.consignee = consignee; a.tel = tel; a.address = addr; a.r1 = r[0]; a.r2 = r[1]; a.r3 = r[2];
        if (!edit) {
            a.id = ++seq; a.uid = u.uid;
            addresses.add(a);
        }
        boolean main = "1".equals(p.get("ismain")) || addresses(u).size() == 1;
        if (main) for (Address x : addresses(u)) x.main = false;
        a.main = main;
        return ok("保存成功", "addressid", a.id);
    }

    private Object setDefault(Map<String, String> p) {
        User u = user(p);
        Address a = address(u, p.get("addressid"));
        for (Address x : addresses(u)) x.main = false;
        a.main = true;
        return ok("设置成功");
    }

    private Object delAddress(Map<String, String> p) {
        addresses.remove(address(user(p), p.get("addressid")));
        return ok("删除成功");
    }

    // ---------------------------------------------------------------- exchange, recharge, cards

    private Goods goods(String gid) {
        for (Goods g : goods) if (g.gid == toInt(gid)) return g;
        throw new Fail("1", "商品不存在");
    }

    private Map<String, Object> goodsJson(Goods g) {
        return obj("gid", g.gid, "thumb", g.thumb, "good_name", g.name, "integral", g.integral, "number", "1", "stock", g.stock);
    }

    private Object exchangeList(Map<String, String> p) {
        User u = user(p);
        List<Object> l = new ArrayList<>();
        for (Goods g : page(goods, p)) l.add(goodsJson(g));
        return ok("", "point", u.point, "rst", l);
    }

    private Object exchangeDetail(Map<String, String> p, String base) {
        Goods g = goods(p.get("gid"));
        StringBuilder imgs = new StringBuilder();
        json(imgsList(g), imgs);
        Map<String, Object> o = goodsJson(g);
        o.put("explain", base + "index.php?m=H5.goods&gid=" + g.gid);
        o.put("imgs", imgs.toString());
        return ok("", "rst", o);
    }

    private List<Object> imgsList(Goods g) {
        List<Object> l = new ArrayList<>();
        for (String s : g.imgs) l.add(obj("url", s));
        return l;
    }

    private Object exchangeSure(Map<String, String> p) {
        User u = user(p);
        Goods g = goods(p.get("gid"));
        List<Address> mine = addresses(u);
        Address a = mine.isEmpty() ? null : mine.get(0);
        for (Address x : mine) if (x.main) a = x;
        Map<String, Object> receive = a == null
                ? obj("addressid", "", "consignee", "", "tel", "", "provice", "", "city", "", "county", "", "address", "")
                : obj("addressid", a.id, "consignee", a.consignee, "tel", a.tel, "provice", areas.get(a.r1).name, "city", areas.get(a.r2).name,
                "county", areas.get(a.r3).name, "address", a.address);
        return ok("", "rst", goodsJson(g), "receive", receive, "point", u.point);
    }

    private Object sureGoods(Map<String, String> p) {
        User u = user(p);
        Goods g = goods(p.get("gid"));
        if (p.getOrDefault("addressid", "").isEmpty()) throw new Fail("1", "请先选择收货地址！");
        Address a = address(u, p.get("addressid"));
        if (g.stock <= 0) throw new Fail("1", "该商品已兑完");
        if (u.point < g.integral) throw new Fail("3", COIN + "不足，当前余额" + u.point);
        u.point -= g.integral;
        g.stock--;
        String to = a.consignee + " " + a.tel + " " + regionText(a.r1, a.r2, a.r3, "") + a.address;
        exchanges.add(new Object[]{++seq, u.uid, g.gid, g.integral, to});
        msg(u.uid, "兑换成功", "您已使用" + g.integral + COIN + "兑换「" + g.name + "」，将在7个工作日内发货至：" + to, System.currentTimeMillis() / 1000);
        return ok("兑换成功");
    }

    private Object rechargePage(Map<String, String> p) {
        user(p);
        List<Object> r = new ArrayList<>(), m = new ArrayList<>();
        for (String[] x : recharge) r.add(obj("rechargeid", x[0], "number", x[1], "price", x[2]));
        for (String[] x : paymod) m.add(obj("linkageid", x[0], "name", x[1], "img", x[2]));
        return ok("", "rst", obj("content", "1元=10" + COIN + "，" + COIN + "可用于方案优化（每次" + OPT_COST + COIN + "）和兑换礼品，充值后不可提现。",
                "recharge", r, "paymod", m));
    }

    private Object prepay(Map<String, String> p, String channel, String base) {
        User u = user(p);
        String[] pack = null;
        for (String[] x : recharge) if (x[0].equals(p.get("rechargeid"))) pack = x;
        if (pack == null) throw new Fail("1", "请选择充值金额");
        Order o = new Order();
        o.orderNo = "HL" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
        o.prepayid = "wx" + hex(12); o.token = hex(16); o.channel = channel; o.uid = u.uid;
        o.number = Integer.parseInt(pack[1]); o.price = pack[2] + ".00";
        orders.put(o.orderNo, o);
        String buy = o.number + COIN;
        if (channel.equals("alipay"))
            return ok("", "rst", obj("appid", "hailuo-alipay", "privateKey", o.token, "partner", "hailuo-partner", "seller", "pay@hailuo.example",
                    "orderNo", o.orderNo, "price", o.price, "buyName", buy, "callapiurl", base + "api.php?m=pay.notify"));
        return ok("", "rst", obj("appid", "hailuo-wechat", "partnerid", "hailuo-partner", "prepayid", o.prepayid, "appkey", "", "sign", o.token,
                "noncestr", hex(8), "timestamp", System.currentTimeMillis() / 1000, "orderNo", o.orderNo));
    }

    /** The payment gateway's notify call (callapiurl): orderNo or prepayid, plus the order's token. Credits once. */
    private Object payNotify(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("orderNo", ""));
        if (o == null) for (Order x : orders.values()) if (x.prepayid.equals(p.get("prepayid"))) o = x;
        if (o == null || !o.token.equals(p.get("token"))) throw new Fail("1", "订单不存在或校验失败");
        if (o.paid) return ok("订单已支付");
        o.paid = true;
        credit(users.get(o.uid), o.number, "充值成功", "您已成功充值" + o.number + COIN + "（¥" + o.price + "）。");
        return ok("支付成功");
    }

    private void credit(User u, int n, String title, String text) {
        u.point += n;
        u.received += n;
        msg(u.uid, title, text, System.currentTimeMillis() / 1000);
    }

    private Object payCard(Map<String, String> p) {
        User u = user(p);
        String no = p.getOrDefault("cardNO", "").trim();
        if (no.isEmpty()) throw new Fail("1", "请输入卡密");
        Card c = cards.get(no);
        if (c == null) throw new Fail("1", "卡密不存在");
        if (c.usedBy != 0) throw new Fail("1", "该卡密已被使用");
        c.usedBy = u.uid;
        credit(u, c.number, "卡密兑换成功", "您已使用卡密兑换" + c.number + COIN + "。");
        return ok("兑换成功，获得" + c.number + COIN);
    }

    // ---------------------------------------------------------------- collections, messages

    private boolean collected(User u, int sid) {
        for (int[] c : collects) if (u != null && c[0] == u.uid && c[1] == sid) return true;
        return false;
    }

    private Object commentCollect(Map<String, String> p) {
        User u = user(p);
        if (!"1".equals(p.getOrDefault("type", "1"))) throw new Fail("1", "收藏类型错误");
        Share s = share(p.get("did"));
        String status = p.getOrDefault("status", "");
        collects.removeIf(c -> c[0] == u.uid && c[1] == s.sid);
        if ("1".equals(status)) {
            collects.add(new int[]{u.uid, s.sid});
            return ok("收藏成功");
        }
        if ("0".equals(status)) return ok("已取消收藏");
        throw new Fail("1", "操作类型错误");
    }

    private Object collectList(Map<String, String> p) {
        User u = user(p);
        List<Share> mine = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) if (collects.get(i)[0] == u.uid) mine.add(shares.get(collects.get(i)[1] - 1));
        List<Object> l = new ArrayList<>();
        for (Share s : page(mine, p)) l.add(shareRow(s));
        return ok("", "rst", l);
    }

    private List<Msg> visible(User u) {
        List<Msg> out = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) if (msgs.get(i).uid == 0 || msgs.get(i).uid == u.uid) out.add(msgs.get(i));
        return out;
    }

    private Map<String, Object> msgJson(User u, Msg m) {
        return obj("messageid", m.id, "title", m.title, "content", m.content, "inputtime", m.time, "is_read", reads.contains(u.uid + ":" + m.id) ? "1" : "0");
    }

    private Object messageList(Map<String, String> p) {
        User u = user(p);
        List<Object> l = new ArrayList<>();
        for (Msg m : page(visible(u), p)) l.add(msgJson(u, m));
        return ok("", "rst", l);
    }

    private Object messageInfo(Map<String, String> p) {
        User u = user(p);
        for (Msg m : visible(u)) if (m.id == toInt(p.get("messageid"))) {
            reads.add(u.uid + ":" + m.id);
            return ok("", "rst", msgJson(u, m));
        }
        throw new Fail("1", "消息不存在");
    }

    // ---------------------------------------------------------------- shares

    private Share share(String sid) {
        int i = toInt(sid);
        if (i < 1 || i > shares.size()) throw new Fail("1", "股票不存在");
        return shares.get(i - 1);
    }

    private String ad() { return ads.get(rnd.nextInt(ads.size())); }

    private Map<String, Object> shareRow(Share s) {
        int n = s.close.length;
        return obj("sid", s.sid, "shares_name", s.name, "shares_code", s.code, "nowPrice", f("%.2f", s.close[n - 1]),
                "diff_money", s.trading ? f("%.2f", s.close[n - 1] - s.close[n - 2]) : "",
                "diff_rate", s.trading ? f("%.2f", diffRate(s)) : "");
    }

    static double diffRate(Share s) { int n = s.close.length; return (s.close[n - 1] / s.close[n - 2] - 1) * 100; }

    private Map<String, Object> shareJson(Share s, User u) {
        Map<String, Object> o = shareRow(s);
        o.putAll(obj("state", s.trading ? "1" : "0", "system_score", f("%.1f", s.score), "institutionLevel", s.inst, "techniqueLevel", s.tech,
                "is_collect", collected(u, s.sid) ? "1" : "0", "pe", f("%.2f", s.pe), "turnover", s.trading ? f("%.2f", s.turnover) + "%" : "",
                "circulation", f("%.4f", s.circ), "around", f("%.2f", s.around), "prev", board("60"), "srev", board("00"), "crev", board("30")));
        return o;
    }

    private String board(String prefix) {
        double sum = 0;
        int n = 0;
        for (Share s : shares) if (s.trading && s.code.startsWith(prefix)) { sum += diffRate(s); n++; }
        return n == 0 ? "" : f("%.2f", sum / n);
    }

    private Object sharesOne(Map<String, String> p) {
        List<Share> pick = new ArrayList<>();
        for (Share s : shares) if (s.trading && s.sid != toInt(p.get("sid"))) pick.add(s);
        return ok("", "rst", shareJson(pick.get(rnd.nextInt(pick.size())), optUser(p)));
    }

    private Object sharesList(Map<String, String> p) {
        String k = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<Share> hit = new ArrayList<>();
        for (Share s : shares) if (s.code.contains(k) || s.name.toLowerCase(Locale.ROOT).contains(k)) hit.add(s);
        List<Object> l = new ArrayList<>();
        for (Share s : page(hit, p)) l.add(shareRow(s));
        return ok("", "rst", l);
    }

    // ---------------------------------------------------------------- plans

    private List<Plan> plans(User u) {
        List<Plan> out = new ArrayList<>();
        for (Plan x : plans) if (x.uid == u.uid) out.add(x);
        return out;
    }

    private Plan plan(User u, Map<String, String> p) {
        for (Plan x : plans) if (x.uid == u.uid && x.id == toInt(p.get("planid"))) return x;
        throw new Fail("1", "方案不存在");
    }

    private int left(Plan pl) {
        if (!pl.optDay.equals(LocalDate.now())) { pl.optDay = LocalDate.now(); pl.optLeft = DAILY_OPT; }
        return pl.optLeft;
    }

    private Map<String, Object> homeJson(Plan pl) {
        return obj("planid", pl.id, "name", pl.name, "optimizeNum", left(pl), "annualized", pl.annualized, "srate", pl.srate, "hscore", pl.hscore,
                "risk", pl.risk, "riskL", pl.riskL, "flowability", pl.flowability, "flowabilityL", pl.flowabilityL, "imgurl", pl.imgurl,
                "is_null", pl.sids.isEmpty() ? "1" : "0");
    }

    private Object groom(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Plan x : plans(user(p))) l.add(homeJson(x));
        return ok("", "rst", obj("num", PLAN_LIMIT, "number", PLAN_LIMIT, "items", l));
    }

    private Object planList(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Plan x : plans(user(p))) l.add(obj("planid", x.id, "name", x.name));
        return ok("", "rst", obj("number", PLAN_LIMIT, "num", PLAN_LIMIT, "items", l));
    }

    private Object planCreate(Map<String, String> p) {
        User u = user(p);
        List<Plan> mine = plans(u);
        if (mine.size() >= PLAN_LIMIT) throw new Fail("1", "最多只能创建" + PLAN_LIMIT + "个方案");
        Set<String> names = new HashSet<>();
        for (Plan x : mine) names.add(x.name);
        Plan pl = new Plan();
        pl.id = ++seq; pl.uid = u.uid; pl.imgurl = ad();
        for (int i = 1; pl.name == null; i++) if (!names.contains("方案" + i)) pl.name = "方案" + i;
        plans.add(pl);
        return ok("创建成功", "rst", homeJson(pl));
    }

    private Object planDetail(Map<String, String> p) {
        Plan pl = plan(user(p), p);
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < pl.sids.size(); i++) {
            Share s = shares.get(pl.sids.get(i) - 1);
            l.add(obj("sid", s.sid, "shares_name", s.name, "shares_code", s.code, "matching", f("%.4f", pl.weights.get(i)), "starLevel", f("%.1f", s.score)));
        }
        return ok("", "rst", l);
    }

    private Object planAppend(Map<String, String> p) {
        User u = user(p);
        if (p.getOrDefault("planid", "").isEmpty()) throw new Fail("-2", "请先选择您要添加到的方案！");
        Plan pl = plan(u, p);
        Share s = share(p.get("sid"));
        if (pl.sids.contains(s.sid)) throw new Fail("1", "该股票已在方案中");
        if (pl.sids.size() >= MAX_SHARES) throw new Fail("1", "每个方案最多" + MAX_SHARES + "只股票");
        pl.sids.add(s.sid);
        pl.weights.add(0.0);
        return ok("已添加到" + pl.name);
    }

    private Object planDel(Map<String, String> p) {
        plans.remove(plan(user(p), p));
        return ok("删除成功");
    }

    /** Takes the share sid out of the plan. */
    private Object delScheme(Map<String, String> p) {
        Plan pl = plan(user(p), p);
        int i = pl.sids.indexOf(share(p.get("sid")).sid);
        if (i < 0) throw new Fail("1", "该股票不在方案中");
        pl.sids.remove(i);
        pl.weights.remove(i);
        return ok("删除成功");
    }

    private List<Integer> optSids(Plan pl, Map<String, String> p) {
        List<Integer> l = new ArrayList<>();
        String raw = p.getOrDefault("sid", "").trim();
        if (raw.isEmpty()) l.addAll(pl.sids);
        else for (String x : raw.split(",")) {
            int sid = share(x.trim()).sid;
            if (l.contains(sid)) throw new Fail("1", "不能重复添加相同的股票！");
            l.add(sid);
        }
        if (l.size() < 3) throw new Fail("1", "请至少选择三只股票！");
        if (l.size() > MAX_SHARES) throw new Fail("1", "每个方案最多" + MAX_SHARES + "只股票");
        if (left(pl) <= 0 && new HashSet<>(l).equals(new HashSet<>(pl.sids))) throw new Fail("1", "今日已无优化次数！");
        return l;
    }

    private Object planOpt(Map<String, String> p) {
        User u = user(p);
        optSids(plan(u, p), p);
        return ok("", "rst", obj("status", u.point >= OPT_COST ? "1" : "0", "integral", OPT_COST, "point", u.point));
    }

    private Object planAdd(Map<String, String> p) {
        User u = user(p);
        Plan pl = plan(u, p);
        List<Integer> sids = optSids(pl, p);
        if (u.point < OPT_COST) throw new Fail("3", COIN + "不足，当前余额" + u.point);
        int n = sids.size();
        double[][] r = new double[n][];
        double[] mu = new double[n];
        for (int i = 0; i < n; i++) { r[i] = returns(shares.get(sids.get(i) - 1)); mu[i] = shares.get(sids.get(i) - 1).mean * 250; }
        double[][] cov = new double[n][n];
        double trace = 0;
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) {
            double c = 0;
            for (int k = 0; k < r[i].length; k++) c += (r[i][k] - mu[i] / 250) * (r[j][k] - mu[j] / 250);
            cov[i][j] = c / (r[i].length - 1) * 250;
            if (i == j) trace += cov[i][j];
        }
        // long-only mean-variance weights, at most 40% in one share: maximise w·mu - λ/2 wᵀΣw by projected gradient ascent
        double lambda = 8, step = 1 / (lambda * trace);
        double[] w = new double[n];
        java.util.Arrays.fill(w, 1.0 / n);
        for (int it = 0; it < 3000; it++) {
            double[] g = new double[n];
            for (int i = 0; i < n; i++) { g[i] = mu[i]; for (int j = 0; j < n; j++) g[i] -= lambda * cov[i][j] * w[j]; }
            for (int i = 0; i < n; i++) g[i] = w[i] + step * g[i];
            w = simplex(g, 0.4);
        }
        double sum = 0;
        int big = 0;
        for (int i = 0; i < n; i++) { w[i] = Math.round(w[i] * 10000) / 10000.0; sum += w[i]; if (w[i] > w[big]) big = i; }
        w[big] = Math.round((w[big] + 1 - sum) * 10000) / 10000.0;
        double ann = 0, var = 0, hhi = 0, flow = 0;
        for (int i = 0; i < n; i++) {
            ann += w[i] * mu[i];
            hhi += w[i] * w[i];
            flow += w[i] * shares.get(sids.get(i) - 1).meanAmount;
            for (int j = 0; j < n; j++) var += w[i] * cov[i][j] * w[j];
        }
        double wave = Math.sqrt(var), sharpe = (ann - 0.03) / wave, score = clamp(30 + 12 * sharpe + 30 * (1 - hhi), 0, 100);
        int riskLevel = wave > 0.4 ? 0 : wave > 0.25 ? 1 : wave > 0.1 ? 2 : wave > 0.05 ? 3 : 4;
        int flowLevel = flow < 1000 ? 0 : flow < 10000 ? 1 : flow < 100000 ? 2 : flow < 300000 ? 3 : 4;
        double old = Double.parseDouble(pl.hscore);
        u.point -= OPT_COST;
        if (left(pl) > 0) pl.optLeft--;
        pl.sids = sids;
        pl.weights = new ArrayList<>();
        for (double x : w) pl.weights.add(x);
        pl.annualized = f("%.4f", ann); pl.srate = f("%.2f", sharpe); pl.hscore = f("%.1f", score);
        pl.risk = new String[]{"高风险", "较高风险", "中等风险", "较低风险", "低风险"}[riskLevel]; pl.riskL = f("%.4f", wave);
        pl.flowability = new String[]{"差", "较差", "一般", "良好", "优秀"}[flowLevel]; pl.flowabilityL = f("%.0f", flow);
        Map<String, Object> o = homeJson(pl);
        o.put("hl", obj("hlscore", pl.hscore, "hlrise", f("%.1f", Math.abs(score - old)), "status", score >= old ? "1" : "0"));
        o.put("sp", obj("Srate", pl.srate));
        o.put("ty", obj("annualized", pl.annualized));
        o.put("wm", obj("wave", pl.riskL));
        o.put("fr", obj("flowability", pl.flowability, "flowabilityL", pl.flowabilityL));
        return ok("优化成功", "rst", o);
    }

    static double[] returns(Share s) {
        double[] r = new double[s.close.length - 1];
        for (int i = 1; i < s.close.length; i++) r[i - 1] = Math.log(s.close[i] / s.close[i - 1]);
        return r;
    }

    /** Euclidean projection onto {0 ≤ w ≤ cap, Σw = 1}: w = clamp(v - θ, 0, cap), θ found by bisection. */
    static double[] simplex(double[] v, double cap) {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (double x : v) { lo = Math.min(lo, x - 1); hi = Math.max(hi, x); }
        for (int it = 0; it < 100; it++) {
            double theta = (lo + hi) / 2, sum = 0;
            for (double x : v) sum += clamp(x - theta, 0, cap);
            if (sum > 1) lo = theta; else hi = theta;
        }
        double[] w = new double[v.length];
        for (int i = 0; i < v.length; i++) w[i] = clamp(v[i] - (lo + hi) / 2, 0, cap);
        return w;
    }

    // ---------------------------------------------------------------- helpers

    private <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, toInt(p.getOrDefault("page", "1")));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    static String f(String fmt, double v) { return String.format(Locale.ROOT, fmt, v); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        secure.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String mask(String mobile) { return mobile.substring(0, 3) + "****" + mobile.substring(7); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = obj("errno", "0", "errmsg", msg);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> err(String code, String msg) { return obj("errno", code, "errmsg", msg); }

    /** JSON with every scalar written as a string and null written as "". */
    static void json(Object v, StringBuilder b) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                sep = ",";
                str(String.valueOf(e.getKey()), b);
                b.append(':');
                json(e.getValue(), b);
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) { b.append(sep); sep = ","; json(o, b); }
            b.append(']');
        } else str(v == null ? "" : String.valueOf(v), b);
    }

    static void str(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    static Reply reply(int status, Object o) {
        StringBuilder b = new StringBuilder();
        json(o, b);
        return new Reply(status, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:12px;line-height:1.6;color:#333}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (in) { return in.readAllBytes(); }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, Part> parts) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            start = s.indexOf("\r\n", start) + 2;
            int next = s.indexOf("\r\n" + delim, start), head = s.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = s.substring(start, head);
            byte[] data = s.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (n.find()) {
                if (fn.find()) parts.put(n.group(1), new Part(fn.group(1), data));
                else p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /** A tiny solid-colour PNG, the colour taken from the path, for every seeded image. */
    static byte[] png(String path) {
        int size = 16, h = path.hashCode();
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int o = y * (1 + size * 3) + 1 + x * 3;
                raw[o] = (byte) (h >> 16); raw[o + 1] = (byte) (h >> 8); raw[o + 2] = (byte) h;
            }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
