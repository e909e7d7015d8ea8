/*
 * Stand-in for Baidu's face API (https://aip.baidubce.com/rest/2.0/face/v3/...): faceset/user/add
 * stores a face image per group_id and user_id; search scores the image against the stored faces of
 * the groups (100 for the same image, below 80 otherwise, by the share of equal characters).
 * Calls need an access_token issued by the app server's baiduaccesstoken.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaiduFace {

    private static final Map<String, Map<String, String>> groups = new HashMap<>(); // group -> user -> BASE64 image
    private static long logId = 3000000000L;

    static synchronized Map<String, Object> handle(String path, Map<String, String> query, JsonObject b) {
        boolean known;
        synchronized (AppServer.class) {
            known = AppServer.baiduTokens.contains(query.getOrDefault("access_token", ""));
        }
        if (!known) return error(110, "Access token invalid or no longer valid");
        String image = AppServer.s(b, "image");
        if (image.isEmpty()) return error(222001, "param[image] is null");
        if (path.endsWith("/faceset/user/add")) {
            if (AppServer.s(b, "group_id").isEmpty() || AppServer.s(b, "user_id").isEmpty()) return error(222002, "param[group_id] or param[user_id] is null");
            // A second add for the same user_id replaces the stored image, unlike Baidu, whose
            // default APPEND action keeps several faces per user; image_type is ignored and the
            // image is kept as given.
            groups.computeIfAbsent(AppServer.s(b, "group_id"), g -> new LinkedHashMap<>()).put(AppServer.s(b, "user_id"), image);
            // The face location is fixed at the same box for every image, unlike Baidu, which
            // returns the position of the detected face.
            return answer(AppServer.map("face_token", faceToken(image), "location",
                    AppServer.map("left", 10, "top", 10, "width", 100, "height", 100, "rotation", 0)));
        }
        if (path.endsWith("/search")) {
            List<Object> best = new ArrayList<>();
            double top = -1;
            for (String group : AppServer.s(b, "group_id_list").split(",")) {
                for (Map.Entry<String, String> face : groups.getOrDefault(group.trim(), new HashMap<>()).entrySet()) {
                    if (!AppServer.s(b, "user_id").isEmpty() && !face.getKey().equals(AppServer.s(b, "user_id"))) continue;
                    double score = score(image, face.getValue());
                    if (score > top) {
                        top = score;
                        best.clear();
                        // user_info is always empty in this stub, whereas Baidu returns the info
                        // saved with the face at add time.
                        best.add(AppServer.map("group_id", group.trim(), "user_id", face.getKey(), "user_info", "", "score", score));
                    }
                }
            }
            if (best.isEmpty()) return error(222207, "match user is not found");
            return answer(AppServer.map("face_token", faceToken(image), "user_list", best));
        }
        return error(3, "Unsupported openapi method");
    }

    private static double score(String a, String b) {
        if (a.equals(b)) return 100;
        int same = 0;
        for (int k = 0; k < Math.min(a.length(), b.length()); k++) if (a.charAt(k) == b.charAt(k)) same++;
        return Math.round(7900.0 * same / Math.max(a.length(), b.length())) / 100.0;
    }

    private static String faceToken(String image) {
        return UUID.nameUUIDFromBytes(image.getBytes()).toString().replace("-", "");
    }

    private static Map<String, Object> answer(Object result) {
        Map<String, Object> map = error(0, "SUCCESS");
        map.put("timestamp", System.currentTimeMillis() / 1000);
        map.put("cached", 0);
        map.put("result", result);
        return map;
    }

    private static Map<String, Object> error(int code, String msg) {
        return AppServer.map("error_code", code, "error_msg", msg, "log_id", ++logId);
    }
}
