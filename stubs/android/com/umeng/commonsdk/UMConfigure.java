// Stand-in for Umeng analytics' UMConfigure: only records that it was initialised.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean init;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
