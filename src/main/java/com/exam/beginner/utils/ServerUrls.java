package com.exam.beginner.utils;

/**
 * The one place that holds the addresses of the servers the app talks to. Each defaults to the
 * address the app was written against; a run can point one elsewhere with a system property of
 * the same name (for example -Dserver.app=http://127.0.0.1:8080/api/xbkkapi/) without editing code.
 */
public final class ServerUrls {

    private ServerUrls() {
    }

    /** The app server's API root; it ends with "/". */
    public static String appServer() {
        return System.getProperty("server.app", "https://app-server.example/api/xbkkapi/");
    }

    /** Baidu's AI API root; it ends with "/". */
    public static String baiduApi() {
        return System.getProperty("server.baidu", "https://aip.baidubce.com/");
    }

    /** WeChat's OAuth API root; it ends with "/". */
    public static String wechatApi() {
        return System.getProperty("server.wechat", "https://api.weixin.qq.com/");
    }

    /** The Aliyun OSS endpoint. */
    public static String ossEndpoint() {
        return System.getProperty("server.oss", "https://oss-cn-beijing.aliyuncs.com");
    }

    /** The logo drawn in the middle of the promotion QR code. */
    public static String logoUrl() {
        return System.getProperty("server.logo", "https://cdn.example/logo.png");
    }
}
