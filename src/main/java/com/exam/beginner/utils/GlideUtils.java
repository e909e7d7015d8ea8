/*
 * Three static loaders share one Glide chain that shows the given resource both while loading and
 * on failure. They differ only in shape: plain, centre-cropped with corners rounded by
 * Utility.dp2Px(6), or cropped to a circle.
 */
package com.exam.beginner.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading with the placeholder also shown on error. dontAnimate keeps the loaded
 * BitmapDrawable itself in the view, with no cross-fade wrapper.
 */
public class GlideUtils {

    public static void normalLoad(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate().into(imageView);
    }

    public static void roundLoad(Context context, String url, int placeholderRes, ImageView imageView) {
        // The crop runs before the rounding, so the corners are cut on the final cropped bitmap.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(Utility.dp2Px(6))).into(imageView);
    }

    public static void circleLoad(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate()
                .transform(new CircleCrop()).into(imageView);
    }
}
