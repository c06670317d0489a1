/*
 * Stand-in for the app server's account endpoints: SMS codes (the SMS gateway is this
 * server's log), phone and WeChat log-in, phone binding, profile, uploads, user info, token refresh
 * and the real-name check behind Alipay's face verification.
 */
package apiserver;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.str;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import apiserver.ApiServer.Fail;
import apiserver.ApiServer.Req;

public class UserApi {
    /** Fields only the server sets; user/profile leaves them alone. */
    private static final Set<String> SERVER_FIELDS = new HashSet<>(Arrays.asList("id", "userid", "persionId",
            "mobile", "openid", "rongtoken", "money", "score", "level", "isfrozen", "frozenReason", "invite_open",
            "cardVerify", "avatarVerify", "idcardVerify", "online", "cancelled", "createtime"));
    private static final Random RANDOM = new Random();

    static void register(final ApiServer s) {
        s.on("api/sms/send", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("手机号格式不正确");
            }
            String event = r.need("event");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.table("sms").removeIf(row -> mobile.equals(row.get("mobile")) && event.equals(row.get("event")));
            s.insert("sms", map("mobile", mobile, "event", event, "code", code));
            System.out.println("SMS code for " + mobile + " (" + event + "): " + code);
            return null;
        });
        s.on("api/user/mobilelogin", r -> {
            String mobile = r.need("mobile");
            checkCode(s, mobile, "mobilelogin", r.get("captcha"));
            Map<String, Object> u = s.where("users", row -> mobile.equals(str(row, "mobile")) && live(row)).stream()
                    .findFirst().orElse(null);
            if (u == null) {
                u = newUser(s, mobile);
            }
            u.put("online", "1");
            return registerData(u);
        });
        s.on("api/User/codelogin", r -> {
            // The code is looked up in a table that test code fills, rather than exchanged with
            // WeChat's OAuth service for an openid; as with a real WeChat code, it is used up
            // after one log-in.
            Map<String, Object> wx = s.find("wechat", "code", r.need("code"));
            if (wx == null) {
                throw new Fail("微信授权失败");
            }
            s.table("wechat").remove(wx);
            String openid = str(wx, "openid");
            Map<String, Object> u = s.where("users", row -> openid.equals(str(row, "openid")) && live(row)).stream()
                    .findFirst().orElse(null);
            if (u == null) {
                u = newUser(s, "");
                u.put("openid", openid);
                u.put("nickname", str(wx, "nickname"));
            }
            u.put("online", "1");
            return registerData(u);
        });
        s.on("api/User/linkmobile", r -> {
            Map<String, Object> u = me(s, r, "userid");
            String mobile = r.need("mobile");
            checkCode(s, mobile, "linkmobile", r.get("captcha"));
            if (!s.where("users", row -> mobile.equals(str(row, "mobile")) && row != u && live(row)).isEmpty()) {
                throw new Fail("该手机号已绑定其他账号");
            }
            u.put("mobile", mobile);
            return null;
        });
        s.on("api/user/profile", r -> {
            Map<String, Object> u = me(s, r, "userid");
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                String key = e.getKey();
                String value = e.getValue().trim();
                if (SERVER_FIELDS.contains(key)) {
                    continue;
                }
                if (key.equals("gender") && !value.matches("[01]")) {
                    throw new Fail("性别参数错误");
                }
                if ((key.equals("longitude") || key.equals("latitude"))
                        && !(value.matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(value) != -1)) {
                    continue; // -1 is the app's "no fix yet": the stored position stays
                }
                u.put(key, value);
                if (key.equals("cardurl")) {
                    u.put("cardVerify", value.isEmpty() ? "" : "0");
                } else if (key.equals("avatar")) {
                    u.put("avatarVerify", "0");
                }
            }
            return null;
        });
        s.on("api/common/upload", r -> {
            if (r.files.isEmpty()) {
                throw new Fail("请选择要上传的文件");
            }
            List<String> paths = new ArrayList<>();
            for (String f : r.files) {
                paths.add(f.replaceFirst("^/+", ""));
            }
            return map("url", String.join(",", paths));
        });
        s.on("api/user/getUserInfo", r -> {
            Map<String, Object> u = s.find("users", "id", r.get("userid"));
            if (r.get("userid").isEmpty()) {
                throw new Fail("请登录后操作");
            }
            if (u == null || !live(u)) {
                throw new Fail("用户信息查询失败");
            }
            return info(s, u, r.get("my_userid"));
        });
        s.on("api/User/refresh", r -> {
            Map<String, Object> u = s.find("users", "id", r.get("user_id"));
            if (u == null || !live(u) || r.get("user_id").isEmpty()) {
                throw new Fail("账户不存在");
            }
            return registerData(u);
        });
        s.on("api/alipayauthen/Usercertify", r -> {
            String name = r.get("cert_name");
            String no = r.get("cert_no").toUpperCase();
            if (name.isEmpty()) {
                throw new Fail("请填写真实姓名");
            }
            if (!validIdNumber(no)) {
                throw new Fail("身份证号码不正确");
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            String url = "https://certify.alipay.example/face?certify_id=" + id;
            s.insert("certify", map("certify_id", id, "url", url, "biz_code", r.get("biz_code"),
                    "cert_name", name, "cert_no", no));
            return map("certify_id", id, "url", url);
        });
        s.on("api/Alipayauthen/FaceCertifyQuery", r -> {
            Map<String, Object> c = s.find("certify", "certify_id", r.need("certify_id"));
            if (c == null) {
                throw new Fail("认证未通过");
            }
            // the user who reported this certify id, else whoever saved this ID number before the check
            List<Map<String, Object>> users = s.where("users", row -> live(row) && str(c, "certify_id").equals(str(row, "aliCertifyId")));
            if (users.isEmpty()) {
                users = s.where("users", row -> live(row) && str(c, "cert_no").equalsIgnoreCase(str(row, "idcard")));
            }
            // Any certify id this stub issued counts as passed, with no face scan. Alipay's
            // certification query reports a pass only after the person has completed the face
            // check.
            for (Map<String, Object> u : users) {
                u.put("idcardVerify", 1L);
                u.put("realname", str(c, "cert_name"));
                u.put("idcard", str(c, "cert_no"));
            }
            return map("certify_id", str(c, "certify_id"), "url", str(c, "url"));
        });
    }

    /** The user a request names; unknown or cancelled ones answer "请登录后操作". */
    static Map<String, Object> me(ApiServer s, Req r, String key) {
        Map<String, Object> u = s.user(r, key);
        if (!live(u)) {
            throw new Fail("请登录后操作");
        }
        return u;
    }

    /** False for a cancelled account (User/Cancelaccount sets "cancelled" to 1). */
    static boolean live(Map<String, Object> u) {
        return num(u, "cancelled", 0) != 1;
    }

    /** Checks and uses up the code sent for this mobile and event. */
    static void checkCode(ApiServer s, String mobile, String event, String captcha) {
        Map<String, Object> sms = s.where("sms", row -> mobile.equals(row.get("mobile")) && event.equals(row.get("event")))
                .stream().findFirst().orElse(null);
        if (captcha.isEmpty() || sms == null || !captcha.equals(str(sms, "code"))) {
            throw new Fail("验证码不正确");
        }
        s.table("sms").remove(sms);
    }

    private static Map<String, Object> newUser(ApiServer s, String mobile) {
        Map<String, Object> u = s.insert("users", map("mobile", mobile, "gender", "-1", "nickname", "", "avatar", "",
                "money", 0L, "score", 0L, "level", 1L, "online", "1"));
        long id = num(u, "id", 0);
        u.put("persionId", String.valueOf(100000 + id));
        u.put("rongtoken", id + "@im.example");
        return u;
    }

    /** RegisterBean's data. */
    static Map<String, Object> registerData(Map<String, Object> u) {
        return map("userinfo", map("id", num(u, "id", 0), "persionId", str(u, "persionId"), "mobile", str(u, "mobile"),
                "gender", genderOf(u), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "rongtoken", str(u, "rongtoken"), "idcardVerify", num(u, "idcardVerify", 0),
                "cardVerify", str(u, "cardVerify")));
    }

    /** "0" woman, "1" man, "-1" not chosen. */
    static String genderOf(Map<String, Object> u) {
        String g = str(u, "gender");
        return g.equals("0") || g.equals("1") ? g : "-1";
    }

    /** The stored age, else the one the ID number's birth date gives, else 0. */
    static long age(Map<String, Object> u) {
        long age = num(u, "age", 0);
        String id = str(u, "idcard").toUpperCase();
        if (age == 0 && validIdNumber(id)) {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            age = java.time.Period.between(birth, LocalDate.now()).getYears();
        }
        return age;
    }

    /** MyInfoBean's data for user u as seen by my_userid (private fields only for oneself). */
    static Map<String, Object> info(ApiServer s, Map<String, Object> u, String myUserid) {
        String id = str(u, "id");
        boolean self = id.equals(myUserid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", num(u, "id", 0));
        for (String k : new String[]{"persionId", "nickname", "avatar", "bio", "city", "frozenReason", "cardVerify",
                "avatarVerify", "height", "weight", "marriage", "occupation", "dwellingState", "isAppointment"}) {
            d.put(k, str(u, k));
        }
        for (String k : new String[]{"mobile", "rongtoken", "realname", "idcard", "aliaccount", "cardurl"}) {
            d.put(k, self ? str(u, k) : "");
        }
        for (String k : new String[]{"trialMarriage", "purchase", "carBuving"}) {
            d.put(k, str(u, k).equals("1") ? "1" : "0");
        }
        d.put("gender", Long.parseLong(genderOf(u)));
        d.put("age", age(u));
        d.put("money", self ? num(u, "money", 0) : 0L);
        d.put("score", self ? num(u, "score", 0) : 0L);
        d.put("level", num(u, "level", 1));
        d.put("isfrozen", num(u, "isfrozen", 0));
        d.put("invite_open", num(u, "invite_open", 0));
        d.put("like", s.where("likes", row -> str(row, "from_user_id").equals(myUserid)
                && str(row, "to_user_id").equals(id)).isEmpty() ? 0L : 1L);
        Map<String, Object> remark = s.where("remarks", row -> str(row, "user_id").equals(myUserid)
                && str(row, "target_user_id").equals(id)).stream().findFirst().orElse(null);
        d.put("remarks", str(remark, "remarks"));
        // the profile shows the first entry's pictures, so all of them go in one entry
        List<String> pics = new ArrayList<>();
        for (Map<String, Object> a : s.where("album", row -> str(row, "user_id").equals(id))) {
            pics.add(str(a, "image"));
        }
        d.put("album", pics.isEmpty() ? pics : Arrays.asList(map("id", 0L, "image", String.join(",", pics))));
        List<Map<String, Object>> mine = s.where("moments", row -> str(row, "user_id").equals(id));
        mine.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m, "createtime", 0)).reversed());
        List<Object> moments = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            moments.add(map("id", num(m, "id", 0), "content", str(m, "content"), "images", str(m, "images"),
                    "createtime", ApiServer.time(m.get("createtime"))));
        }
        d.put("moments", moments);
        return d;
    }

    /** An 18-character mainland ID number: region and birth date digits, ISO 7064 MOD 11-2 check digit. */
    static boolean validIdNumber(String no) {
        if (no == null || !no.matches("\\d{17}[0-9X]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(no.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }
}
