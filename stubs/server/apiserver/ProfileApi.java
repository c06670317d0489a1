/*
 * Stand-in for the app server's profile endpoints: likes, coin spends on another user
 * (the receiver earns score), intimacy, the album and reports. Profile fields go through
 * user/profile (UserApi) and "who viewed me" records through userseenme/add (MessageApi).
 */
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.Fail;

/**
 * Registers handlers for likes, coin spending, intimacy lookup, the album and reports. moneyreduce
 * takes the price of a gift or spend item from the payer's money and logs it through WalletApi. It
 * credits the receiver SCORE_PER_COIN score per coin, so a 10-coin gift gives 1000 score, and
 * records a giftlog row for gifts. Between users of genders "1" and "0", it adds the coins to the
 * pair's intimacy row, whose user_id is the gender "1" user.
 */
public class ProfileApi {
    /** Score the receiver earns for each coin spent on them. */
    static final long SCORE_PER_COIN = 100;

    static void register(final ApiServer s) {
        s.on("api/userlikeuser/add", r -> {
            Map<String, Object> me = UserApi.me(s, r, "from_user_id");
            Map<String, Object> to = other(s, r.get("to_user_id"), me);
            if (like(s, me, to) == null) {
                s.insert("likes", map("from_user_id", num(me, "id", 0), "to_user_id", num(to, "id", 0)));
            }
            return null;
        });
        s.on("api/userlikeuser/del", r -> {
            Map<String, Object> me = UserApi.me(s, r, "from_user_id");
            Map<String, Object> like = like(s, me, other(s, r.get("to_user_id"), me));
            if (like == null) {
                throw new Fail("尚未喜欢该用户");
            }
            s.table("likes").remove(like);
            return null;
        });
        s.on("api/user/moneyreduce", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> to = other(s, r.get("to_user_id"), me);
            Map<String, Object> gift = null;
            long coins;
            String memo = r.get("memo");
            if (!r.get("giftId").isEmpty()) {
                gift = s.find("gifts", "id", r.get("giftId"));
                if (gift == null) {
                    throw new Fail("礼物不存在");
                }
                coins = num(gift, "price", 0);
                memo = memo.isEmpty() ? "送礼物" + str(gift, "name") : memo;
            } else {
                Map<String, Object> spend = s.find("spends", "id", r.get("spendId"));
                if (spend == null || r.get("spendId").isEmpty()) {
                    throw new Fail("消费项目不存在");
                }
                coins = num(spend, "coin", 0);
                memo = memo.isEmpty() ? str(spend, "name") : memo;
            }
            if (num(me, "money", 0) < coins) {
                throw new Fail("金币不足，请充值");
            }
            me.put("money", num(me, "money", 0) - coins);
            WalletApi.coinLog(s, me, -coins, memo);
            long score = coins * SCORE_PER_COIN;
            to.put("score", num(to, "score", 0) + score);
            WalletApi.scoreLog(s, to, score, str(me, "nickname") + memo);
            if (gift != null) {
                s.insert("giftlog", map("from_user_id", num(me, "id", 0), "to_user_id", num(to, "id", 0),
                        "gift_id", num(gift, "id", 0), "gift_num", 1L));
            }
            // a man spending on a woman, or the other way round, brings the pair closer
            String g = UserApi.genderOf(me);
            if ((g.equals("1") && UserApi.genderOf(to).equals("0")) || (g.equals("0") && UserApi.genderOf(to).equals("1"))) {
                Map<String, Object> man = g.equals("1") ? me : to;
                Map<String, Object> woman = g.equals("1") ? to : me;
                Map<String, Object> pair = pair(s, str(man, "id"), str(woman, "id"));
                if (pair == null) {
                    pair = s.insert("intimacy", map("user_id", num(man, "id", 0), "target_user_id", num(woman, "id", 0),
                            "intimacy", 0L));
                }
                pair.put("intimacy", num(pair, "intimacy", 0) + coins);
            }
            return null;
        });
        s.on("api/userintimacy/Getuserintimacy", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            String target = r.get("target_user_id");
            Map<String, Object> pair = pair(s, me, target);
            if (pair == null) {
                pair = pair(s, target, me);
            }
            if (pair == null || target.isEmpty()) {
                throw new Fail("你们之间还没有亲密度");
            }
            return map("intimacy", num(pair, "intimacy", 0));
        });
        s.on("api/album/GetAlbum", r -> {
            Map<String, Object> u = s.find("users", "id", r.get("userid"));
            if (u == null || r.get("userid").isEmpty() || !UserApi.live(u)) {
                throw new Fail("用户信息查询失败");
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : s.where("album", a -> str(a, "user_id").equals(str(u, "id")))) {
                out.add(map("id", num(a, "id", 0), "image", str(a, "image")));
            }
            return out;
        });
        s.on("api/album/del", r -> {
            Map<String, Object> a = s.find("album", "id", r.get("id"));
            if (a == null || r.get("id").isEmpty()) {
                throw new Fail("照片不存在");
            }
            s.table("album").remove(a);
            return null;
        });
        s.on("api/album/addAlbum", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            List<String> images = new ArrayList<>();
            for (String path : r.get("image").split(",")) {
                if (!path.trim().isEmpty()) {
                    images.add(path.trim().replaceFirst("^/+", ""));
                }
            }
            if (images.isEmpty()) {
                throw new Fail("请选择照片");
            }
            // one row a picture, so the album screen deletes each picture alone
            for (String image : images) {
                s.insert("album", map("user_id", num(me, "id", 0), "image", image));
            }
            return null;
        });
        s.on("api/usertipoff/Add", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> target = other(s, r.get("target_userid"), me);
            if (r.get("reason").isEmpty()) {
                throw new Fail("请选择举报原因");
            }
            s.insert("tipoffs", map("user_id", num(me, "id", 0), "target_userid", num(target, "id", 0),
                    "reason", r.get("reason"), "content", r.get("content")));
            return null;
        });
    }

    /** Another live user than me, by id. */
    private static Map<String, Object> other(ApiServer s, String id, Map<String, Object> me) {
        Map<String, Object> u = s.find("users", "id", id);
        if (u == null || id.isEmpty() || !UserApi.live(u)) {
            throw new Fail("用户信息查询失败");
        }
        if (u == me) {
            throw new Fail("不能对自己操作");
        }
        return u;
    }

    private static Map<String, Object> like(ApiServer s, Map<String, Object> from, Map<String, Object> to) {
        return s.where("likes", l -> str(l, "from_user_id").equals(str(from, "id"))
                && str(l, "to_user_id").equals(str(to, "id"))).stream().findFirst().orElse(null);
    }

    /** The intimacy row of a man (user_id) and a woman (target_user_id). */
    private static Map<String, Object> pair(ApiServer s, String man, String woman) {
        return s.where("intimacy", p -> str(p, "user_id").equals(man) && str(p, "target_user_id").equals(woman))
                .stream().findFirst().orElse(null);
    }
}
