/*
 * Stand-in for WeChat's OAuth API (https://api.weixin.qq.com/): a plain sign-in. Any code is
 * accepted; the openid is derived from the code, so different codes give different users.
 * GET sns/oauth2/access_token?appid&secret&code&grant_type and GET sns/userinfo?access_token&openid.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;

public class Wechat {

    static Map<String, Object> handle(String path, Map<String, String> query) {
        if (path.endsWith("/sns/oauth2/access_token")) {
            String code = query.getOrDefault("code", "");
            if (code.isEmpty()) return AppServer.map("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes()).toString().replace("-", "").substring(0, 27);
            return AppServer.map("access_token", "AT" + openid, "expires_in", 7200, "refresh_token", "RT" + openid,
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
        }
        if (path.endsWith("/sns/userinfo")) {
            String openid = query.getOrDefault("openid", "");
            if (openid.isEmpty() || !query.getOrDefault("access_token", "").equals("AT" + openid)) {
                return AppServer.map("errcode", 40014, "errmsg", "invalid access_token");
            }
            return AppServer.map("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
                    "province", "Shandong", "city", "Jinan", "country", "CN", "headimgurl", AppServer.host + "files/pic/wx_" + openid + ".png",
                    "privilege", new String[0], "unionid", "u" + openid.substring(1));
        }
        return AppServer.map("errcode", 40066, "errmsg", "invalid url");
    }
}
