/*
 * Stand-in for the app server's wallet endpoints: coin packages and orders (no payment
 * service exists here, so an order is only ever paid when test code sets its "paid" flag), coin
 * records, score income and details, the points mall and withdrawals, the video level, guards,
 * invitations and their ranking, the service account, changing the phone number and cancelling
 * the account.
 */
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.pageIf;
import static apiserver.ApiServer.str;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import apiserver.ApiServer.Fail;

public class WalletApi {
    static final Comparator<Map<String, Object>> NEWEST = Comparator
            .comparingLong((Map<String, Object> m) -> num(m, "createtime", 0))
            .thenComparingLong(m -> num(m, "id", 0)).reversed();
    /** The app id the app registers with the WeChat SDK. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final Random RANDOM = new Random();

    static void register(final ApiServer s) {
        s.on("api/recharge/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : s.table("recharge")) {
                out.add(map("id", num(p, "id", 0), "amount", str(p, "amount"), "coin", num(p, "coin", 0)));
            }
            if (out.isEmpty()) {
                throw new Fail("暂无充值套餐");
            }
            return out;
        });
        s.on("api/pay/Generorder", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> pack = s.find("recharge", "id", r.get("rechargeId"));
            String type = r.get("type");
            if (pack == null || r.get("rechargeId").isEmpty()) {
                throw new Fail("充值套餐不存在");
            }
            if (!type.equals("alipay") && !type.equals("wechat")) {
                throw new Fail("不支持的支付方式");
            }
            long now = System.currentTimeMillis() / 1000;
            String orderNo = "QX" + now + String.format("%04d", s.nextId() % 10000);
            s.insert("orders", map("order_no", orderNo, "user_id", num(me, "id", 0), "recharge_id", num(pack, "id", 0),
                    "amount", str(pack, "amount"), "coin", num(pack, "coin", 0), "type", type, "paid", false,
                    "credited", false, "createtime", now));
            Object sign;
            if (type.equals("alipay")) {
                // the order string the Alipay SDK takes; no merchant key exists here, so it is unsigned
                String biz = ApiServer.GSON.toJson(map("out_trade_no", orderNo, "total_amount", str(pack, "amount"),
                        "subject", r.get("title").isEmpty() ? "金币充值" : r.get("title"), "product_code", "QUICK_MSECURITY_PAY"));
                // Beyond the missing signature, app_id is empty and there is no sign or sign_type
                // parameter. Alipay refuses an app-pay order string without an app id and a valid
                // signature, so this string only has the shape of a real order.
                sign = "app_id=&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                        + enc(ApiServer.time(now)) + "&version=1.0";
            } else {
                // no WeChat merchant exists here: no partner, prepay id or signature
                sign = map("appid", WECHAT_APP_ID, "partnerid", "", "prepayid", "", "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(now),
                        "sign", "");
            }
            return map("order_no", orderNo, "sign", sign);
        });
        s.on("api/pay/Userrecharge", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> order = s.find("orders", "order_no", r.get("order_no"));
            if (order == null || r.get("order_no").isEmpty() || !str(order, "user_id").equals(str(me, "id"))) {
                throw new Fail("订单不存在");
            }
            if (!Boolean.TRUE.equals(order.get("paid"))) {
                throw new Fail("订单未支付");
            }
            if (Boolean.TRUE.equals(order.get("credited"))) {
                throw new Fail("订单已到账");
            }
            order.put("credited", true);
            long coin = num(order, "coin", 0);
            me.put("money", num(me, "money", 0) + coin);
            coinLog(s, me, coin, "充值");
            return null;
        });
        s.on("api/user/moneydetails", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            return rows(s, r, "moneylog", me, null, m -> map("id", num(m, "id", 0), "money", num(m, "money", 0),
                    "memo", str(m, "memo"), "createtime", ApiServer.time(m.get("createtime"))));
        });
        s.on("api/score/myscoreincome", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            long from = weekStart(0);
            long week = 0;
            for (Map<String, Object> m : s.where("scorelog", m -> str(m, "user_id").equals(me)
                    && num(m, "score", 0) > 0 && num(m, "createtime", 0) >= from)) {
                week += num(m, "score", 0);
            }
            return map("week", week);
        });
        s.on("api/score/details", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            // type 1: score earned, 2: score spent; none: both
            String type = r.get("type");
            return rows(s, r, "scorelog", me, type.isEmpty() || type.equals("0") ? null : type,
                    m -> map("id", num(m, "id", 0), "score", num(m, "score", 0), "memo", str(m, "memo"),
                            "createtime", ApiServer.time(m.get("createtime"))));
        });
        s.on("api/score/list", r -> {
            List<Map<String, Object>> items = new ArrayList<>(s.table("mall"));
            items.sort(Comparator.comparingLong(m -> num(m, "score", 0)));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : items) {
                out.add(map("id", num(m, "id", 0), "amount", num(m, "amount", 0), "score", num(m, "score", 0)));
            }
            return out;
        });
        s.on("api/userwithdrawal/add", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> item = s.where("mall", m -> str(m, "score").equals(r.get("score"))
                    && str(m, "amount").equals(r.get("money"))).stream().findFirst().orElse(null);
            if (item == null) {
                throw new Fail("兑换项目不存在");
            }
            if (str(me, "aliaccount").isEmpty() || str(me, "realname").isEmpty()) {
                throw new Fail("未设置提现账号");
            }
            long score = num(item, "score", 0);
            if (num(me, "score", 0) < score) {
                throw new Fail("积分不足");
            }
            me.put("score", num(me, "score", 0) - score);
            s.insert("withdrawals", map("user_id", num(me, "id", 0), "money", str(item, "amount"), "score", score,
                    "status", 0L, "aliaccount", str(me, "aliaccount"), "remark", r.get("remark")));
            scoreLog(s, me, -score, "积分兑换" + str(item, "amount") + "元");
            return null;
        });
        s.on("api/Userwithdrawal/list", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            return rows(s, r, "withdrawals", me, null, m -> map("id", num(m, "id", 0), "money", str(m, "money"),
                    "score", num(m, "score", 0), "status", num(m, "status", 0),
                    "createtime", ApiServer.time(m.get("createtime"))));
        });
        s.on("api/uservideoduration/getuserlevel", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            return map("week", weekLevel(s, me, 0), "last_week", weekLevel(s, me, 1));
        });
        s.on("api/uservideolevel/add", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            int level = r.num("level", 0);
            if (level < 1 || level > 3) {
                throw new Fail("参数错误: level");
            }
            if (level > num(weekLevel(s, str(me, "id"), 0), "level", 1)) {
                throw new Fail("不符合条件");
            }
            me.put("level", (long) level);
            return null;
        });
        s.on("api/userwatch/list", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            // a woman sees the men who guard her, anyone else the women they guard
            boolean woman = UserApi.genderOf(me).equals("0");
            String mine = woman ? "woman_user_id" : "man_user_id";
            String other = woman ? "man_user_id" : "woman_user_id";
            List<Map<String, Object>> pairs = s.where("userwatch", w -> str(w, mine).equals(str(me, "id")));
            pairs.sort(NEWEST);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : pairs) {
                Map<String, Object> u = s.find("users", "id", str(w, other));
                if (u != null && UserApi.live(u)) {
                    out.add(map("man_user_id", num(w, "man_user_id", 0), "woman_user_id", num(w, "woman_user_id", 0),
                            "nickname", str(u, "nickname"), "avatar", str(u, "avatar"), "age", UserApi.age(u),
                            "gender", Long.parseLong(UserApi.genderOf(u)),
                            "online", str(u, "online").equals("1") ? "1" : "0", "city", str(u, "city"),
                            "longitude", str(u, "longitude"), "latitude", str(u, "latitude")));
                }
            }
            return pageIf(out, r);
        });
        s.on("api/userinvitation/share", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> code = s.find("invitecodes", "user_id", str(me, "id"));
            if (code == null) {
                String c;
                do {
                    c = "";
                    for (int i = 0; i < 6; i++) {
                        c += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
                    }
                } while (s.find("invitecodes", "code", c) != null);
                code = s.insert("invitecodes", map("user_id", num(me, "id", 0), "code", c));
            }
            return map("randCode", str(code, "code"));
        });
        s.on("api/userinvitation/Myinvitation", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            List<Map<String, Object>> mine = s.where("invitations", m -> str(m, "user_id").equals(me));
            mine.sort(NEWEST);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : mine) {
                Map<String, Object> u = s.find("users", "id", str(m, "invited_user_id"));
                if (u != null && UserApi.live(u)) {
                    Map<String, Object> row = inviter(s, u);
                    row.put("createtime", ApiServer.time(m.get("createtime")));
                    out.add(row);
                }
            }
            return pageIf(out, r);
        });
        s.on("api/userinvitation/Rankinglist", r -> {
            // the inviters, most invitations first
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : s.table("users")) {
                Map<String, Object> row = inviter(s, u);
                if (num(row, "num", 0) > 0 && UserApi.live(u)) {
                    out.add(row);
                }
            }
            out.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m, "num", 0)).reversed());
            return out;
        });
        s.on("api/userservice/get", r -> {
            UserApi.me(s, r, "userid");
            // the IM id of the service account
            if (s.table("services").isEmpty()) {
                throw new Fail("暂无在线客服");
            }
            return map("serviceId", num(s.table("services").get(0), "service_id", 0));
        });
        s.on("api/User/changemobile", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("手机号格式不正确");
            }
            UserApi.checkCode(s, mobile, "changemobile", r.get("captcha"));
            if (!s.where("users", u -> mobile.equals(str(u, "mobile")) && u != me && UserApi.live(u)).isEmpty()) {
                throw new Fail("该手机号已绑定其他账号");
            }
            me.put("mobile", mobile);
            return null;
        });
        s.on("api/User/Cancelaccount", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            me.put("cancelled", 1L);
            me.put("online", "0");
            return null;
        });
    }

    /** The user's rows of a table (of one type when type is set), newest first, paged when asked. */
    private static List<Object> rows(ApiServer s, ApiServer.Req r, String table, String userId, String type,
                                     Function<Map<String, Object>, Object> shape) {
        List<Map<String, Object>> mine = s.where(table, m -> str(m, "user_id").equals(userId)
                && (type == null || str(m, "type").equals(type)));
        mine.sort(NEWEST);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : pageIf(mine, r)) {
            out.add(shape.apply(m));
        }
        return out;
    }

    /** Records a signed coin change of the user. */
    static void coinLog(ApiServer s, Map<String, Object> u, long money, String memo) {
        s.insert("moneylog", map("user_id", num(u, "id", 0), "money", money, "memo", memo));
    }

    /** Records a signed score change of the user: type 1 earned, 2 spent. */
    static void scoreLog(ApiServer s, Map<String, Object> u, long score, String memo) {
        s.insert("scorelog", map("user_id", num(u, "id", 0), "score", score, "type", score > 0 ? 1L : 2L, "memo", memo));
    }

    /** Unix seconds of Monday 00:00 of this week (weeksAgo 0) or an earlier one. */
    private static long weekStart(int weeksAgo) {
        return LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(weeksAgo).atStartOfDay(ZoneId.systemDefault())
                .toEpochSecond();
    }

    /** Seconds of video calls the user had in a week (0 this week, 1 last week...). */
    private static long duration(ApiServer s, String userId, int weeksAgo) {
        long from = weekStart(weeksAgo);
        long to = weekStart(weeksAgo - 1);
        long sum = 0;
        for (Map<String, Object> d : s.where("videoduration", d -> str(d, "user_id").equals(userId)
                && num(d, "createtime", 0) >= from && num(d, "createtime", 0) < to)) {
            sum += num(d, "duration", 0);
        }
        return sum;
    }

    /**
     * A week's level and call seconds: the level a week allows comes from the week before it
     * (300 minutes give Lv.2, 600 minutes Lv.3, as the level screen tells).
     */
    private static Map<String, Object> weekLevel(ApiServer s, String userId, int weeksAgo) {
        long before = duration(s, userId, weeksAgo + 1);
        long level = before >= 600 * 60 ? 3 : before >= 300 * 60 ? 2 : 1;
        return map("level", level, "duration", duration(s, userId, weeksAgo));
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    /** An invitation-list row for user u: who it is and how many users u has invited. */
    private static Map<String, Object> inviter(ApiServer s, Map<String, Object> u) {
        return map("user_id", num(u, "id", 0), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "num", (long) s.where("invitations", i -> str(i, "user_id").equals(str(u, "id"))).size());
    }
}
