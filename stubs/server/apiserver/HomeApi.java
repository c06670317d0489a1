/*
 * Stand-in for the app server's home endpoints: app update and its download, gifts,
 * banners, the user lists (recommended, new, nearby, search), moments, the gift ranking and the
 * bulk greeting.
 */
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.pageIf;
import static apiserver.ApiServer.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer.Fail;
import apiserver.ApiServer.Ok;
import apiserver.ApiServer.Req;

/**
 * Registers handlers on ApiServer that read its in-memory tables and shape the rows into response
 * maps. The recommended, new and nearby lists start from candidates(), which keeps live, unfrozen
 * users with a gender, and only those of the other gender when the asking user has one. Each list
 * is then sorted, paged and cut down by users() to the fields it shows. The nearby list turns the
 * radius from metres into km and puts the closest first. The gift ranking values each log row at
 * count (at least 1) times price, sorts by that value and then by time, and strips both keys
 * before paging. The bulk greeting inserts one greetings row for each distinct valid target.
 */
public class HomeApi {
    private static final Comparator<Map<String, Object>> NEWEST = Comparator
            .comparingLong((Map<String, Object> m) -> num(m, "createtime", 0))
            .thenComparingLong(m -> num(m, "id", 0)).reversed();

    static void register(final ApiServer s) {
        s.on("api/config/appUpdate", r -> {
            Map<String, Object> c = config(s);
            return map("version", str(c, "version"), "updateType", str(c, "updateType"),
                    "url", s.url() + "/download/app.apk");
        });
        s.on("download/app.apk", r -> ("stand-in package of version " + str(config(s), "version"))
                .getBytes(StandardCharsets.UTF_8));
        s.on("api/gift/Getlist", r -> {
            List<Map<String, Object>> gifts = new ArrayList<>(s.table("gifts"));
            gifts.sort(Comparator.comparingLong(g -> num(g, "price", 0)));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : gifts) {
                out.add(map("id", num(g, "id", 0), "name", str(g, "name"), "image", str(g, "image"),
                        "price", num(g, "price", 0), "animationurl", str(g, "animationurl")));
            }
            return out;
        });
        s.on("api/banner/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : s.table("banners")) {
                out.add(map("id", num(b, "id", 0), "title", str(b, "title"), "image", str(b, "image"),
                        "content", str(b, "content")));
            }
            return out;
        });
        s.on("api/index/recommendUser", r -> {
            // online first, then those with a picture, then the newest
            List<Map<String, Object>> users = candidates(s, r);
            users.sort(NEWEST);
            users.sort(Comparator.comparing((Map<String, Object> u) -> !str(u, "online").equals("1"))
                    .thenComparing(u -> str(u, "avatar").isEmpty()));
            return users(page(users, r));
        });
        s.on("api/index/newUser", r -> {
            List<Map<String, Object>> users = candidates(s, r);
            users.sort(NEWEST);
            return users(page(users, r));
        });
        s.on("api/index/nearbyUser", r -> {
            Map<String, Object> me = s.find("users", "id", r.get("userid"));
            double lat = coord(r.get("lat").isEmpty() ? str(me, "latitude") : r.get("lat"));
            double lon = coord(r.get("lon").isEmpty() ? str(me, "longitude") : r.get("lon"));
            double radius = r.num("raidus", 50000) / 1000.0;
            List<Map<String, Object>> near = new ArrayList<>();
            if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                for (Map<String, Object> u : candidates(s, r)) {
                    double d = km(lat, lon, coord(str(u, "latitude")), coord(str(u, "longitude")));
                    if (d <= radius) {
                        near.add(u);
                    }
                }
                near.sort(Comparator.comparingDouble(u -> km(lat, lon, coord(str(u, "latitude")), coord(str(u, "longitude")))));
            }
            return users(page(near, r));
        });
        s.on("api/user/SearchFilter", r -> {
            String key = r.get("keyword").toLowerCase();
            if (key.isEmpty()) {
                throw new Fail("请输入搜索内容");
            }
            List<Map<String, Object>> found = s.where("users", u -> UserApi.live(u) && !str(u, "id").equals(r.get("userid"))
                    && (str(u, "nickname").toLowerCase().contains(key) || str(u, "persionId").contains(key)));
            found.sort(NEWEST);
            return users(page(found, r));
        });
        s.on("api/usermoments/getrecommendpagelist", r -> moments(s, r,
                m -> !str(m, "user_id").equals(r.get("userid"))));
        s.on("api/usermoments/getpagelist", r -> {
            String author = r.need("userid");
            return moments(s, r, m -> str(m, "user_id").equals(author));
        });
        s.on("api/gift/userRanking", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : s.table("giftlog")) {
                Map<String, Object> gift = s.find("gifts", "id", str(g, "gift_id"));
                Map<String, Object> from = s.find("users", "id", str(g, "from_user_id"));
                Map<String, Object> to = s.find("users", "id", str(g, "to_user_id"));
                if (gift != null && from != null && to != null) {
                    rows.add(map("from_user_nickname", str(from, "nickname"), "from_user_avatar", str(from, "avatar"),
                            "to_user_nickname", str(to, "nickname"), "gift_num", Math.max(1, num(g, "gift_num", 1)),
                            "gift", map("name", str(gift, "name"), "image", str(gift, "image")),
                            "value", Math.max(1, num(g, "gift_num", 1)) * num(gift, "price", 0),
                            "createtime", num(g, "createtime", 0)));
                }
            }
            // the most valuable first, the newest among equals
            rows.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m, "value", 0))
                    .thenComparingLong(m -> num(m, "createtime", 0)).reversed());
            for (Map<String, Object> m : rows) {
                m.keySet().removeAll(java.util.Arrays.asList("value", "createtime"));
            }
            return map("data", pageIf(rows, r));
        });
        s.on("api/chat/sendMassMessage", r -> {
            Map<String, Object> me = UserApi.me(s, r, "sender_userid");
            String myId = str(me, "id");
            Map<String, Object> voice = s.find("autosay", "id", r.get("autosay_voice_id"));
            Map<String, Object> text = s.find("autosay", "id", r.get("autosay_message_id"));
            if (voice == null || text == null || !str(voice, "user_id").equals(myId) || !str(text, "user_id").equals(myId)
                    || num(voice, "type", 0) != 1 || num(text, "type", 0) != 2) {
                throw new Fail("请设置打招呼内容");
            }
            Set<String> targets = new LinkedHashSet<>();
            for (String id : r.get("target_userid").split(",")) {
                Map<String, Object> t = s.find("users", "id", id.trim());
                if (!id.trim().isEmpty() && t != null && UserApi.live(t) && !id.trim().equals(myId)) {
                    targets.add(id.trim());
                }
            }
            if (targets.isEmpty()) {
                throw new Fail("请选择打招呼的对象");
            }
            for (String t : targets) {
                s.insert("greetings", map("sender_user_id", num(me, "id", 0), "target_user_id", Long.parseLong(t),
                        "voice_id", num(voice, "id", 0), "message_id", num(text, "id", 0)));
            }
            return new Ok("已向" + targets.size() + "人打招呼", map("count", (long) targets.size()));
        });
    }

    private static Map<String, Object> config(ApiServer s) {
        Map<String, Object> c = map("version", "1.0.0", "updateType", "3");
        if (!s.table("config").isEmpty()) {
            c.putAll(s.table("config").get(0));
        }
        return c;
    }

    /**
     * Users a home list may show the asking user: others, not cancelled or frozen, with a gender;
     * of the other gender when the asking user has one.
     */
    private static List<Map<String, Object>> candidates(ApiServer s, Req r) {
        Map<String, Object> me = s.find("users", "id", r.get("userid"));
        String mine = me == null ? "-1" : UserApi.genderOf(me);
        return s.where("users", u -> UserApi.live(u) && u != me && num(u, "isfrozen", 0) != 1
                && !UserApi.genderOf(u).equals("-1") && (mine.equals("-1") || !UserApi.genderOf(u).equals(mine)));
    }

    /** HomeUserBean's data: the rows under "data". */
    private static Map<String, Object> users(List<Map<String, Object>> users) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u : users) {
            rows.add(map("id", num(u, "id", 0), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                    "age", UserApi.age(u), "gender", Long.parseLong(UserApi.genderOf(u)),
                    "online", str(u, "online").equals("1") ? "1" : "0", "bio", str(u, "bio"),
                    "occupation", str(u, "occupation"), "city", str(u, "city"),
                    "longitude", str(u, "longitude"), "latitude", str(u, "latitude")));
        }
        return map("data", rows);
    }

    /** MomentListBean's data: the matching moments of live users, newest first, with their authors. */
    private static List<Object> moments(ApiServer s, Req r, java.util.function.Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : s.table("moments")) {
            Map<String, Object> author = s.find("users", "id", str(m, "user_id"));
            if (author != null && UserApi.live(author) && test.test(m)) {
                rows.add(m);
            }
        }
        rows.sort(NEWEST);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : page(rows, r)) {
            Map<String, Object> author = s.find("users", "id", str(m, "user_id"));
            out.add(map("id", num(m, "id", 0), "user_id", num(m, "user_id", 0), "nickname", str(author, "nickname"),
                    "avatar", str(author, "avatar"), "content", str(m, "content"), "images", str(m, "images"),
                    "createtime", ApiServer.time(m.get("createtime"))));
        }
        return out;
    }

    private static double coord(String v) {
        try {
            return v.isEmpty() ? Double.NaN : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in km, as the app's Utils.getDistances reckons it; NaN without a position. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2))) * 6378.137;
    }
}
