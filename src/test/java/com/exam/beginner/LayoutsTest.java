/*
 * Inflates every XML file under src/main/res/layout with the app theme, lays each out at a fixed
 * phone size and draws it into a PNG under target/screenshots/layouts, so any layout that fails to
 * inflate or draw fails the test.
 */
package com.exam.beginner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Every layout of the app inflates with the app theme, lays out at phone size and draws (target/screenshots). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndDraws() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        File dir = new File("target/screenshots/layouts");
        dir.mkdirs();
        // Resource ids are found by reflection on R.layout from the file name without .xml, so
        // each file needs a matching field.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            FrameLayout parent = new FrameLayout(context);
            View view = LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), parent, false);
            parent.addView(view);
            // The qualifiers give 360 x 640 dp at xhdpi (2x), i.e. 720 x 1280 px; width is exact
            // and height at most 1280, so short layouts keep their own height.
            parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            parent.layout(0, 0, 720, parent.getMeasuredHeight());
            // a pager page or a list row holder may be empty until its adapter fills it
            Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, parent.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            // A light grey background makes transparent areas visible in the screenshot.
            bitmap.eraseColor(0xFFEEEEEE);
            parent.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
