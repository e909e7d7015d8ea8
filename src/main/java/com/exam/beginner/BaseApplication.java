/*
 * Application singleton that holds app-wide state: the dependency graph built at startup,
 * liveness-check settings kept in static fields, and the list of open activities that BaseActivity
 * fills and empties. getInstance returns null until onCreate has run. The exit methods finish
 * activities from that list, and each finished activity leaves the list again through its own
 * onDestroy.
 */
package com.exam.beginner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.exam.beginner.di.component.AppComponent;
import com.exam.beginner.di.component.DaggerAppComponent;
import com.exam.beginner.di.module.ApiModule;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Context context;

    // 活体检测设置
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isActionLive = true;
    public static int qualityLevel = 0; // 0 normal, 1 loose, 2 strict
    public static boolean isLivenessRandom = false;
    public static boolean isOpenSound = true;

    private static Map<String, Activity> destroyMap = new HashMap<>();

    /**
     * Every open BaseActivity, in the order they were created.
     */
    private List<Activity> actList = new ArrayList<>();
    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because every later getInstance call, including BaseActivity's, reads this
        // field.
        instance = this;
        context = getApplicationContext();
        appComponent = DaggerAppComponent.builder().apiModule(new ApiModule()).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Called only after the privacy text has been accepted.
     */
    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void addDestroyActivity(Activity activity, String activityName) {
        // A second activity stored under the same name replaces the earlier entry.
        destroyMap.put(activityName, activity);
    }

    public void addActivity(Activity activity) {
        actList.add(activity);
    }

    public void removeActivity(Activity activity) {
        actList.remove(activity);
    }

    public void exitAllActivity() {
        // The loop runs over a copy, so removeActivity calls caused by these finishes cannot
        // change the list mid-loop; the clear afterwards empties the list at once instead of
        // waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(actList)) {
            activity.finish();
        }
        actList.clear();
    }

    /**
     * Finishes every open activity except the newest one, the caller.
     */
    public void exitOther() {
        List<Activity> others = new ArrayList<>(actList);
        // With three open activities the loop finishes indexes 0 and 1 and keeps 2; with one or
        // none it finishes nothing. The finished ones leave actList in their own onDestroy, not
        // here.
        for (int i = 0; i < others.size() - 1; i++) {
            others.get(i).finish();
        }
    }

    public void clearActList() {
        actList.clear();
    }
}
