/*
 * Stand-in for the app server's message-tab endpoints: intimacy with other users, who
 * viewed me, and the user's greetings (voice and text) used by the bulk greeting.
 */
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.pageIf;
import static apiserver.ApiServer.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.Fail;

/**
 * Registers handlers on ApiServer over the intimacy, seen and autosay tables, and each list shows
 * the other user through shown(), skipping users who are not live. userseenme/add removes any
 * older row for the same viewer and target before inserting, so each pair keeps one row. The
 * autosay handlers add type 1 (voice) or type 2 (text) rows, which sendMassMessage in HomeApi
 * checks.
 */
public class MessageApi {
    static void register(final ApiServer s) {
        s.on("api/Userintimacy/list", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            List<Map<String, Object>> pairs = s.where("intimacy", row -> str(row, "user_id").equals(me)
                    || str(row, "target_user_id").equals(me));
            pairs.sort(Comparator.comparingLong((Map<String, Object> row) -> num(row, "intimacy", 0)).reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : pairs) {
                // user_id is the man of the pair, target_user_id the woman; the row shows the other one
                Map<String, Object> other = s.find("users", "id",
                        str(p, "user_id").equals(me) ? str(p, "target_user_id") : str(p, "user_id"));
                if (other != null && UserApi.live(other) && !str(other, "id").equals(me)) {
                    Map<String, Object> row = shown(other);
                    row.put("user_id", num(p, "user_id", 0));
                    row.put("target_user_id", num(p, "target_user_id", 0));
                    row.put("intimacy", num(p, "intimacy", 0));
                    row.put("online", str(other, "online").equals("1") ? "1" : "0");
                    out.add(row);
                }
            }
            return pageIf(out, r);
        });
        s.on("api/userseenme/add", r -> {
            Map<String, Object> viewer = UserApi.me(s, r, "userid");
            Map<String, Object> target = s.find("users", "id", r.get("target_userid"));
            if (target == null || r.get("target_userid").isEmpty() || !UserApi.live(target)) {
                throw new Fail("用户信息查询失败");
            }
            if (viewer != target) {
                // one row per viewer and user, moved to the latest view
                s.table("seen").removeIf(row -> str(row, "from_user_id").equals(str(viewer, "id"))
                        && str(row, "to_user_id").equals(str(target, "id")));
                s.insert("seen", map("from_user_id", num(viewer, "id", 0), "to_user_id", num(target, "id", 0)));
            }
            return null;
        });
        s.on("api/userseenme/recourd", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            List<Map<String, Object>> views = s.where("seen", row -> str(row, "to_user_id").equals(me));
            views.sort(Comparator.comparingLong((Map<String, Object> row) -> num(row, "createtime", 0))
                    .thenComparingLong(row -> num(row, "id", 0)).reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : views) {
                Map<String, Object> viewer = s.find("users", "id", str(v, "from_user_id"));
                if (viewer != null && UserApi.live(viewer)) {
                    Map<String, Object> row = shown(viewer);
                    row.put("from_user_id", num(viewer, "id", 0));
                    row.put("createtime", num(v, "createtime", 0));
                    out.add(row);
                }
            }
            return pageIf(out, r);
        });
        s.on("api/userautosay/list", r -> {
            String me = str(UserApi.me(s, r, "userid"), "id");
            List<Object> voice = new ArrayList<>();
            List<Object> text = new ArrayList<>();
            for (Map<String, Object> a : s.where("autosay", row -> str(row, "user_id").equals(me))) {
                if (num(a, "type", 0) == 1) {
                    voice.add(map("id", num(a, "id", 0), "voiceurl", str(a, "voiceurl"),
                            "voicetime", num(a, "voicetime", 0), "voicetitle", str(a, "voicetitle")));
                } else {
                    text.add(map("id", num(a, "id", 0), "content", str(a, "content")));
                }
            }
            return map("voice", voice, "text", text);
        });
        s.on("api/userautosay/Add", r -> {
            Map<String, Object> me = UserApi.me(s, r, "userid");
            Map<String, Object> row = map("user_id", num(me, "id", 0), "type", (long) r.num("type", 0));
            if (r.num("type", 0) == 2) {
                row.put("content", need(r.get("message"), "请输入打招呼内容"));
            } else if (r.num("type", 0) == 1) {
                row.put("voiceurl", need(r.get("voiceurl"), "请先上传语音"));
                if (r.num("voicetime", 0) < 1) {
                    throw new Fail("录音时间太短");
                }
                row.put("voicetime", (long) r.num("voicetime", 0));
                row.put("voicetitle", need(r.get("voicetitle"), "请输入语音标题"));
            } else {
                throw new Fail("参数错误: type");
            }
            s.insert("autosay", row);
            return null;
        });
        s.on("api/userautosay/del", r -> {
            Map<String, Object> a = s.find("autosay", "id", r.need("autosay_id"));
            if (a == null) {
                throw new Fail("打招呼内容不存在");
            }
            s.table("autosay").remove(a);
            return null;
        });
    }

    /** The shown fields of another user in these lists. */
    private static Map<String, Object> shown(Map<String, Object> u) {
        return map("nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "province", str(u, "province").isEmpty() ? str(u, "city") : str(u, "province"), "age", UserApi.age(u));
    }

    private static String need(String value, String msg) {
        if (value.isEmpty()) {
            throw new Fail(msg);
        }
        return value;
    }
}
