package com.exam.beginner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.exam.beginner.bean.UserBean;
import com.exam.beginner.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServers;

/** Shared by the tests: the stub servers, idling the main looper, and a logged-in learner. */
public final class TestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json");
    private static int nextMobile = (int) (System.nanoTime() % 1000000);

    private TestSupport() {
    }

    /** Starts the stub servers once per JVM; the app reads their addresses when it builds Retrofit. */
    public static void startServers() {
        StubServers.start();
    }

    /** Idles the main looper until the condition holds (requests answer on Rx's IO threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, for answers a test expects to change nothing. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A mobile number no other test uses. */
    public static synchronized String newMobile() {
        return String.format("139%08d", nextMobile++ % 100000000);
    }

    /** POSTs JSON to an app server path ("smscode", …) or, with a leading "/", to a server path. */
    public static String post(String path, String token, String json) {
        String base = System.getProperty("server.app");
        String url = path.startsWith("/") ? base.substring(0, base.indexOf("/api/")) + path : base + path + "/";
        Request request = new Request.Builder().url(url).addHeader("membertoken", token)
                .post(RequestBody.create(JSON, json)).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The SMS code the app server last "sent" to that number. */
    public static String smsCode(String mobile) {
        String base = System.getProperty("server.app");
        Request request = new Request.Builder().url(base.substring(0, base.indexOf("/api/")) + "/stub/smscode?mobile=" + mobile).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string().trim();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a new learner in on the server by phone and stores it as the app's user. */
    public static UserBean login() {
        String mobile = newMobile();
        post("smscode", "", "{\"mobile\":\"" + mobile + "\"}");
        String answer = post("mobilelogin", "", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + smsCode(mobile) + "\"}");
        JsonObject data = new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data");
        UserBean user = new Gson().fromJson(data, UserBean.class);
        Tools.getInstance().loginSuccess(BaseApplication.context, user);
        return user;
    }

    /** Activates a course for the user with its seeded code (KTF + course id). */
    public static void activate(UserBean user, String courseId) {
        post("activecourse", user.getMembertoken(), "{\"course_id\":\"" + courseId + "\",\"voucherno\":\"KTF" + courseId + "\"}");
    }
}
