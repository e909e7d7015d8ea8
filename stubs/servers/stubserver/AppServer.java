/*
 * Stand-in for the app server (https://app-server.example/api/xbkkapi/): a small working replacement
 * with in-memory state seeded from stubs/servers/seed.json (or the file named by -Dserver.seed, or
 * seed.json on the class path). Every answer is {code, msg, data}: 1 success, 0 refused (with the
 * reason in msg), 402 for an unknown member token on a call that needs a user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class AppServer {

    static String host;
    static JsonObject seed;
    static final Map<String, JsonObject> courses = new LinkedHashMap<>();
    static final Map<String, JsonObject> lessons = new HashMap<>();
    static final List<User> users = new ArrayList<>();
    static final Map<String, String> sms = new HashMap<>();
    static final Set<String> baiduTokens = new HashSet<>();
    private static final Random random = new Random();
    private static int seq = 100000;

    static class User {
        final String userid = String.valueOf(++seq), stu_no = "2024" + seq;
        String mobile = "", openid = "", unionid = "", nickname = "学员" + seq, avatar = host + "files/pic/avatar" + seq + ".png";
        String membertoken = "", log_id = "", qr_code = "", address = "";
        boolean oldMobileChecked;
        int isvoucher, iscash;
        final Set<String> active = new LinkedHashSet<>();
        final Map<String, String[]> favs = new LinkedHashMap<>(); // lesson id -> {course id, title}
        final Map<String, int[]> progress = new HashMap<>(); // lesson id -> {position, status (1 finished, 2 in progress, as the app lists them), total}
        final Map<String, String> last = new HashMap<>(); // course id -> lesson last watched
        final Map<String, Integer> watched = new HashMap<>(); // yyyy-MM-dd -> seconds
        final List<String> signs = new ArrayList<>();
        final Set<String> read = new HashSet<>();
        final List<Map<String, Object>> orders = new ArrayList<>(), cash = new ArrayList<>(), records = new ArrayList<>();
    }

    static synchronized void load(String base) {
        host = base;
        reset();
    }

    /** Reloads the seed and forgets users, codes and tokens. */
    static synchronized void reset() {
        seed = JsonParser.parseString(readSeed().replace("@HOST@", host)).getAsJsonObject();
        courses.clear();
        lessons.clear();
        users.clear();
        sms.clear();
        baiduTokens.clear();
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            courses.put(s(c, "id"), c.getAsJsonObject());
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                l.getAsJsonObject().addProperty("course", s(c, "id"));
                lessons.put(s(l, "id"), l.getAsJsonObject());
            }
        }
    }

    private static String readSeed() {
        try {
            for (String name : new String[]{System.getProperty("server.seed", ""), "stubs/servers/seed.json", "../stubs/servers/seed.json"}) {
                Path path = Paths.get(name);
                if (!name.isEmpty() && Files.isRegularFile(path)) return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            }
            try (InputStream in = AppServer.class.getResourceAsStream("/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("seed.json not found (run from the project folder or set -Dserver.seed)");
    }

    /** Run helper: the user (by mobile, else by token) has signed on the `days` days before today. */
    static synchronized boolean signDays(String mobile, String token, int days) {
        User u = mobile.isEmpty() ? user("membertoken", token) : user("mobile", mobile);
        if (u == null) return false;
        u.signs.clear();
        for (int k = days; k > 0; k--) u.signs.add(LocalDate.now().minusDays(k).toString());
        return true;
    }

    /** Run helper: what the server kept from the user's (by token) feedback, teacher and face calls; null if unknown. */
    static synchronized List<Map<String, Object>> records(String token) {
        User u = user("membertoken", token);
        return u == null ? null : new ArrayList<>(u.records);
    }

    /** Answers the call `name`; null for an unknown name. */
    static synchronized Map<String, Object> handle(String name, String token, JsonObject b) {
        switch (name) {
            case "smscode": {
                String mobile = s(b, "mobile");
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
                // No text message is sent here: the code only stays in sms, from where the run
                // helper reads it back, whereas the real app server delivers the code to the phone
                // by SMS.
                sms.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
                return ok("验证码已发送", "");
            }
            case "mobilelogin": {
                String refused = checkCode(b);
                if (refused != null) return fail(refused);
                User u = user("mobile", s(b, "mobile"));
                if (u == null) {
                    u = newUser();
                    u.mobile = s(b, "mobile");
                }
                return ok("登录成功", login(u));
            }
            case "ktflogin": {
                String openid = s(b, "openid"), unionid = s(b, "unionid");
                if (openid.isEmpty() && unionid.isEmpty()) return fail("微信授权信息为空");
                User u = openid.isEmpty() ? user("unionid", unionid) : user("openid", openid);
                if (u == null) {
                    u = newUser();
                    u.openid = openid;
                    u.unionid = unionid;
                    if (!s(b, "nickname").isEmpty()) u.nickname = s(b, "nickname");
                    if (!s(b, "headimgurl").isEmpty()) u.avatar = s(b, "headimgurl");
                }
                return ok("登录成功", login(u));
            }
            case "agreement":
                return ok("获取成功", map("id", "1", "content", s(seed.get("agreements"), "user")));
            case "conceal":
                return ok("获取成功", map("id", "2", "content", s(seed.get("agreements"), "privacy")));
            case "facerecognition":
                return ok("获取成功", map("id", "3", "content", s(seed.get("agreements"), "face")));
            case "ad":
                return ok("获取成功", map("adlist", seed.get("banners")));
            case "arealist":
                return ok("获取成功", seed.get("areas"));
            case "ver": {
                JsonObject v = seed.getAsJsonObject("version");
                if (newer(s(v, "version"), s(b, "version"))) return ok("发现新版本", v);
                return ok("当前已是最新版本", map("version", s(v, "version"), "link", "", "status", 0, "content", ""));
            }
            case "baiduaccesstoken": {
                String accessToken = "24." + UUID.randomUUID().toString().replace("-", "");
                baiduTokens.add(accessToken);
                return ok("获取成功", map("access_token", accessToken, "expires_in", 2592000));
            }
            default:
        }
        User u = token == null || token.isEmpty() ? null : user("membertoken", token);
        if (u == null) return answer(402, "登录已过期，请重新登录", null);
        switch (name) {
            case "mobilebind": {
                User other = user("mobile", s(b, "mobile"));
                if (other != null && other != u) return fail("该手机号已绑定其他账号");
                String refused = checkCode(b);
                if (refused != null) return fail(refused);
                u.mobile = s(b, "mobile");
                return ok("绑定成功", "");
            }
            case "kmemberinfo":
                return ok("获取成功", map("avatar", u.avatar, "nickname", u.nickname, "stu_no", u.stu_no, "mobile", u.mobile,
                        "status", u.active.isEmpty() ? 0 : 1));
            case "resetmobile": {
                String type = s(b, "type");
                if (type.equals("1") && !s(b, "mobile").equals(u.mobile)) return fail("手机号与当前绑定的手机号不一致");
                if (type.equals("2") && !u.oldMobileChecked) return fail("请先验证原手机号");
                User other = user("mobile", s(b, "mobile"));
                if (type.equals("2") && other != null) return fail("该手机号已绑定其他账号");
                if (!type.equals("1") && !type.equals("2")) return fail("参数错误");
                String refused = checkCode(b);
                if (refused != null) return fail(refused);
                u.oldMobileChecked = type.equals("1");
                if (type.equals("1")) return ok("验证成功", "");
                u.mobile = s(b, "mobile");
                return ok("手机号更换成功", "");
            }
            case "coursegkk": {
                JsonObject c = courses.get(s(b, "course_id"));
                if (c == null) return fail("课程不存在");
                return ok("获取成功", map("gkk", s(c, "gkk"), "gkk_img", s(c, "gkk_img")));
            }
            case "noticelist":
                return ok("获取成功", seed.get("notices"));
            case "courselist": {
                List<Object> tabs = new ArrayList<>();
                for (JsonElement tab : seed.getAsJsonArray("cates")) {
                    List<Object> groups = new ArrayList<>();
                    for (JsonElement g : tab.getAsJsonObject().getAsJsonArray("cates")) {
                        List<Object> list = new ArrayList<>();
                        for (JsonElement id : g.getAsJsonObject().getAsJsonArray("course")) list.add(subject(u, courses.get(id.getAsString()), null, null));
                        groups.add(map("cate_id", s(g, "cate_id"), "cate_name", s(g, "cate_name"), "pid", s(g, "pid"), "course", list));
                    }
                    tabs.add(map("cate_id", s(tab, "cate_id"), "cate_name", s(tab, "cate_name"), "pid", s(tab, "pid"), "cates", groups));
                }
                return ok("获取成功", tabs);
            }
            case "courseresourcelist": {
                JsonObject c = courses.get(s(b, "course_id"));
                if (c == null) return fail("课程不存在");
                List<Object> list = new ArrayList<>(), pdfs = new ArrayList<>();
                Object info = null;
                JsonArray ls = c.getAsJsonArray("lessons");
                for (int k = 0; k < ls.size(); k++) {
                    Map<String, Object> item = lesson(u, ls, k);
                    list.add(item);
                    if (k == 0 || item.get("id").equals(s(b, "course_resource_id"))) info = item;
                }
                for (JsonElement p : c.getAsJsonArray("pdfs")) {
                    pdfs.add(map("id", s(p, "id"), "name", s(p, "name"), "pdf_url", host + "files/pdf/" + s(p, "file"), "progress", -1));
                }
                return ok("获取成功", map("info", info, "courselist", list, "pdflist", pdfs));
            }
            case "membercourseresourcelist": {
                JsonObject c = courses.get(s(b, "course_id"));
                if (c == null) return fail("课程不存在");
                List<Object> list = new ArrayList<>();
                JsonArray ls = c.getAsJsonArray("lessons");
                for (int k = 0; k < ls.size(); k++) {
                    if (u.progress.containsKey(s(ls.get(k), "id"))) list.add(lesson(u, ls, k));
                }
                return ok("获取成功", list);
            }
            case "addrecord": {
                String cid = s(b, "course_id"), rid = s(b, "course_resource_id");
                JsonObject l = lessons.get(rid);
                if (l == null || !cid.equals(s(l, "course"))) return fail("课程章节不存在");
                if (!u.active.contains(cid)) return fail("课程未激活");
                int[] p = u.progress.computeIfAbsent(rid, k -> new int[]{0, 0, l.get("total").getAsInt()});
                int added = Math.max(0, i(b, "course_resource_watch_time")), position = i(b, "course_resource_view_time");
                p[0] = position > 0 ? position : p[0] + added;
                p[1] = i(b, "course_resource_status") == 1 || p[1] == 1 ? 1 : 2;
                if (i(b, "course_resource_total_time") > 0) p[2] = i(b, "course_resource_total_time");
                u.last.put(cid, rid);
                u.watched.merge(LocalDate.now().toString(), added, Integer::sum);
                return ok("记录成功", "");
            }
            case "addsign":
                if (u.signs.contains(LocalDate.now().toString())) return fail("今日已签到");
                u.signs.add(LocalDate.now().toString());
                return ok("签到成功", "");
            case "signrecord": {
                // The current round of 7: its signed days, then the coming days still to sign.
                List<Object> days = new ArrayList<>();
                int n = u.signs.size();
                for (int k = n == 0 ? 0 : (n - 1) / 7 * 7; k < n; k++) days.add(map("date_time", u.signs.get(k), "issign", 1, "isshare", 1));
                LocalDate day = u.signs.contains(LocalDate.now().toString()) ? LocalDate.now().plusDays(1) : LocalDate.now();
                for (; days.size() < 7; day = day.plusDays(1)) days.add(map("date_time", day.toString(), "issign", 0, "isshare", 0));
                return ok("获取成功", map("days", n, "daylist", days));
            }
            case "qrcode":
                // type 2 registers an uploaded code; the app also refreshes with type 2 and no address
                if (i(b, "type") == 2 && !s(b, "qr_code").isEmpty()) u.qr_code = s(b, "qr_code");
                return ok("获取成功", map("qr_code", u.qr_code));
            case "managerlist":
                return ok("获取成功", seed.get("teachers"));
            case "addlmmessage":
                for (JsonElement t : seed.getAsJsonArray("teachers")) {
                    if (s(t, "id").equals(s(b, "manager_id"))) {
                        u.records.add(map("type", "teacher", "manager_id", s(b, "manager_id"), "add_time", now()));
                        return ok("提交成功", "");
                    }
                }
                return fail("班主任不存在");
            case "addfav": {
                JsonObject l = lessons.get(s(b, "course_resource_id"));
                if (l == null || !s(l, "course").equals(s(b, "course_id"))) return fail("课程章节不存在");
                if (u.favs.containsKey(s(l, "id"))) return fail("已收藏过该课程");
                String title = s(b, "course_resource_title");
                u.favs.put(s(l, "id"), new String[]{s(l, "course"), title.isEmpty() ? s(l, "title") : title});
                return ok("收藏成功", "");
            }
            case "favlist": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String[]> f : u.favs.entrySet()) {
                    list.add(0, subject(u, courses.get(f.getValue()[0]), f.getKey(), f.getValue()[1]));
                }
                return ok("获取成功", list);
            }
            case "delresourcefav":
                if (u.favs.remove(s(b, "course_resource_id")) == null) return fail("未收藏该课程");
                return ok("已取消收藏", "");
            case "delfav":
                if (s(b, "ids").isEmpty()) return fail("请选择要删除的收藏");
                u.favs.keySet().removeAll(Arrays.asList(s(b, "ids").split("\\s*,\\s*")));
                return ok("删除成功", "");
            case "messagelist": {
                List<Object> list = new ArrayList<>();
                for (JsonElement m : seed.getAsJsonArray("messages")) {
                    list.add(map("id", s(m, "id"), "content", s(m, "content"), "add_time", s(m, "add_time"), "isread", u.read.contains(s(m, "id")) ? 1 : 0));
                }
                return ok("获取成功", list);
            }
            case "unreadmessagecount": {
                int count = 0;
                for (JsonElement m : seed.getAsJsonArray("messages")) {
                    if (!u.read.contains(s(m, "id"))) count++;
                }
                return ok("获取成功", map("count", count));
            }
            case "readmessges":
                if (s(b, "ids").isEmpty()) return fail("参数不能为空");
                u.read.addAll(Arrays.asList(s(b, "ids").split("\\s*,\\s*")));
                return ok("已读", "");
            case "activecourse": {
                if (s(b, "voucherno").isEmpty()) return fail("请输入激活码");
                JsonElement course = seed.getAsJsonObject("codes").get(s(b, "voucherno"));
                if (course == null) return fail("激活码无效");
                if (!course.getAsString().equals(s(b, "course_id"))) return fail("激活码与课程不匹配");
                u.active.add(course.getAsString());
                return ok("激活成功", "");
            }
            case "memberrecord": {
                int total = 0, days = 0;
                for (int seconds : u.watched.values()) {
                    total += seconds;
                    if (seconds > 0) days++;
                }
                List<Object> week = new ArrayList<>();
                for (int k = 6; k >= 0; k--) {
                    String day = LocalDate.now().minusDays(k).toString();
                    week.add(map("date_time", day, "sum_watch_times", u.watched.getOrDefault(day, 0)));
                }
                return ok("获取成功", map("today_watch_time", u.watched.getOrDefault(LocalDate.now().toString(), 0),
                        "sum_watch_day", days, "total_watch_time", total, "daylist", week));
            }
            case "membercourse": {
                List<Object> list = new ArrayList<>();
                for (String id : u.active) list.add(map("course_id", id, "pic_url", host + "files/pic/course" + id + ".png", "course_name", s(courses.get(id), "name")));
                return ok("获取成功", list);
            }
            case "createorder": {
                JsonObject c = courses.get(s(b, "course_id"));
                if (c == null) return fail("课程不存在");
                if (s(b, "name").isEmpty() || s(b, "mobile").isEmpty() || s(b, "address").isEmpty()) return fail("请完善收货信息");
                String money = s(b, "money").isEmpty() ? s(c, "money") : s(b, "money");
                Map<String, Object> order = map("orderid", "KTF" + System.currentTimeMillis() + (++seq), "money", money, "course_id", s(c, "id"),
                        "add_time", String.valueOf(now()), "address", s(b, "address"), "name", s(b, "name"), "mobile", s(b, "mobile"),
                        "course_pic", host + "files/pic/course" + s(c, "id") + ".png", "course_name", s(c, "name"), "course_brief", s(c, "brief"), "pay_status", 0);
                u.orders.add(0, order);
                u.address = s(b, "address");
                return ok("下单成功", map("orderid", order.get("orderid"), "money", money));
            }
            case "payorder":
            case "confimorder": {
                Map<String, Object> order = null;
                for (Map<String, Object> o : u.orders) if (o.get("orderid").equals(s(b, "orderid"))) order = o;
                if (order == null) return fail("订单不存在");
                // confimorder's data is a plain string in the app's contract, payorder's an object
                return answer(0, "订单未支付", name.equals("confimorder") ? order.get("orderid")
                        : map("orderid", order.get("orderid"), "pay_status", order.get("pay_status")));
            }
            case "memberorder": {
                int from = Math.min(u.orders.size(), (Math.max(1, i(b, "page")) - 1) * 10);
                return ok("获取成功", new ArrayList<>(u.orders.subList(from, Math.min(u.orders.size(), from + 10))));
            }
            case "coursestatus":
                return ok("获取成功", status(u));
            case "couponcourselist": {
                List<Object> list = new ArrayList<>();
                for (JsonElement id : seed.getAsJsonArray("couponCourses")) list.add(subject(u, courses.get(id.getAsString()), null, null));
                return ok("获取成功", list);
            }
            case "usecoupon": {
                if (u.isvoucher != 1) return fail("暂无可用的优惠券");
                if (!seed.getAsJsonArray("couponCourses").contains(b.get("course_id"))) return fail("该课程不能兑换");
                if (u.active.contains(s(b, "course_id"))) return fail("该课程已开通");
                u.active.add(s(b, "course_id"));
                u.isvoucher = 2;
                return ok("兑换成功", "");
            }
            case "feedback":
                if (s(b, "content").isEmpty()) return fail("请输入反馈内容");
                u.records.add(map("type", "feedback", "content", s(b, "content"), "imgs", s(b, "imgs"), "add_time", now()));
                return ok("反馈成功", "");
            case "getcoupon":
                if (u.signs.size() < 7) return fail("累计分享满7天才能领取");
                if (u.isvoucher != 0) return fail("优惠券已领取");
                u.isvoucher = 1;
                return ok("领取成功", "");
            case "membercashlist":
                return ok("获取成功", u.cash);
            case "requestcash": {
                if (s(b, "openid").isEmpty()) return fail("请先授权微信");
                if (u.signs.size() < 7) return fail("累计分享满7天才能提现");
                if (u.iscash != 0) return fail("奖励已提现");
                u.iscash = 1;
                u.cash.add(0, map("id", String.valueOf(++seq), "money", s(seed.get("award"), "cash"), "status", 1, "add_time", now(),
                        "avatar", u.avatar, "nickname", u.nickname));
                return ok("提现成功", "");
            }
            case "facereg":
                if (s(b, "log_id").isEmpty() || s(b, "face_token").isEmpty()) return fail("人脸信息为空");
                u.log_id = s(b, "log_id");
                return ok("提交成功", "");
            case "facelog":
                u.records.add(map("type", "face", "status", s(b, "status"), "add_time", now()));
                return ok("提交成功", "");
            default:
                return null;
        }
    }

    /** The course status and award state (coursestatus/). */
    private static Map<String, Object> status(User u) {
        int finished = 0;
        for (String id : u.active) {
            boolean all = true;
            for (JsonElement l : courses.get(id).getAsJsonArray("lessons")) {
                int[] p = u.progress.get(s(l, "id"));
                all &= p != null && p[1] == 1;
            }
            if (all) finished = 1;
        }
        return map("isvoucher", u.isvoucher, "iscash", u.iscash, "iscoupon", u.isvoucher == 1 ? 1 : 0,
                "coupon", u.isvoucher == 1 ? seed.getAsJsonObject("award").get("coupon").getAsInt() : 0,
                "status", u.active.isEmpty() ? 0 : 1, "day", u.signs.size(), "course_id", u.active.isEmpty() ? "" : u.active.iterator().next(),
                "isfinish", finished, "log_id", u.log_id.isEmpty() ? null : u.log_id, "address", u.address.isEmpty() ? null : u.address);
    }

    /** A course as CourseSubjectBean: for the user, at a lesson (its last watched one by default). */
    private static Map<String, Object> subject(User u, JsonObject c, String lessonId, String lessonTitle) {
        String id = s(c, "id");
        JsonArray ls = c.getAsJsonArray("lessons");
        int learned = 0;
        for (JsonElement l : ls) if (u.progress.containsKey(s(l, "id"))) learned++;
        if (lessonId == null) lessonId = u.last.getOrDefault(id, ls.size() == 0 ? "" : s(ls.get(0), "id"));
        return map("course_id", id, "pic_url", host + "files/pic/course" + id + ".png", "course_name", s(c, "name"),
                "course_title", s(c, "title"), "brief_title", s(c, "brief_title"), "brief", s(c, "brief"), "coursecount", ls.size(),
                "course_resource_id", lessonId, "course_study", "已学" + learned + "/" + ls.size() + "节", "course_resource_title", lessonTitle,
                "course_status", u.active.contains(id) ? 1 : 0, "ismain", c.get("ismain").getAsInt(), "checked_status", false);
    }

    /** A lesson with the user's progress; the keys of both CourseCatalogBean and CourseLearnedDetailBean. */
    private static Map<String, Object> lesson(User u, JsonArray ls, int k) {
        JsonObject l = ls.get(k).getAsJsonObject();
        String id = s(l, "id");
        int[] p = u.progress.getOrDefault(id, new int[]{0, 0, l.get("total").getAsInt()});
        return map("id", id, "course_resource_id", id, "course_id", s(l, "course"), "name", s(l, "name"), "title", s(l, "title"),
                "video_name", s(l, "video"), "sort_order", String.valueOf(k + 1), "resource_brief", s(l, "brief"),
                "course_resource_watch_time", p[0], "course_resource_status", p[1], "course_resource_total_time", p[2],
                "isfave", u.favs.containsKey(id) ? 1 : 0, "isPlaying", false);
    }

    private static User newUser() {
        User u = new User();
        users.add(u);
        return u;
    }

    private static User user(String field, String value) {
        for (User u : users) {
            String v = field.equals("mobile") ? u.mobile : field.equals("openid") ? u.openid : field.equals("unionid") ? u.unionid : u.membertoken;
            if (!value.isEmpty() && v.equals(value)) return u;
        }
        return null;
    }

    /** A fresh member token (the old one stops working), answered as UserBean. */
    private static Map<String, Object> login(User u) {
        u.membertoken = UUID.randomUUID().toString().replace("-", "");
        return map("userid", u.userid, "mobile", u.mobile, "log_id", u.log_id, "membertoken", u.membertoken, "avatar", u.avatar, "nickname", u.nickname);
    }

    /** Null when the code matches the one last sent to the mobile (it is then used up), else the refusal. */
    private static String checkCode(JsonObject b) {
        if (s(b, "mobile").isEmpty() || s(b, "code").isEmpty()) return "手机号和验证码不能为空";
        if (!s(b, "code").equals(sms.get(s(b, "mobile")))) return "验证码错误";
        sms.remove(s(b, "mobile"));
        return null;
    }

    /** Whether version a is later than version b, compared number by number. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? number(x[k]) : 0, q = k < y.length ? number(y[k]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String s(JsonElement object, String key) {
        JsonElement e = object.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int i(JsonObject object, String key) {
        return number(s(object, key));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) map.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return map;
    }

    static Map<String, Object> answer(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return answer(1, msg, data);
    }

    static Map<String, Object> fail(String msg) {
        return answer(0, msg, null);
    }
}
