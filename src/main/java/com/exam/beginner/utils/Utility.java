package com.exam.beginner.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unix seconds to "yyyy-MM-dd"; anything that is not a number comes back unchanged.
     */
    public static String String2Date(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Unix seconds to "yyyy-MM-dd HH:mm:ss"; anything that is not a number comes back unchanged.
     */
    public static String String2AllDate(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String time, String pattern) {
        try {
            long seconds = Long.parseLong(time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
