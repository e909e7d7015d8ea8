/*
 * Drives the promotion-code, feedback and address screens under Robolectric against the stub
 * servers, and checks both what each screen shows and what the servers hold afterwards. Each
 * screen test logs in a fresh learner, builds an activity, and calls idleUntil to pump the main
 * looper until background answers land. The helpers imported from SignAwardTest fetch server
 * bytes, decode QR bitmaps and bind RecyclerView rows by hand. The QR test calls QRCodeUtil
 * directly, so the logo placement the screen test relies on is also checked on its own. pickArea
 * walks the area popup one level at a time and expects it to close itself once the pick is
 * complete.
 */
package com.exam.beginner;

import static com.exam.beginner.SignAwardTest.decode;
import static com.exam.beginner.SignAwardTest.get;
import static com.exam.beginner.SignAwardTest.image;
import static com.exam.beginner.SignAwardTest.qrCode;
import static com.exam.beginner.SignAwardTest.row;
import static com.exam.beginner.SignAwardTest.texts;
import static com.exam.beginner.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.activity.ExpandUserActivity;
import com.exam.beginner.activity.SetAddressActivity;
import com.exam.beginner.activity.TeachersActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.utils.QRCodeUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Promotion code, feedback, address, and the QR drawing they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileToolsTest {

    /**
     * Runs before every test so the stub servers are reachable before any activity builds its
     * network client.
     */
    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    /**
     * Returns the bitmap an ImageView currently shows, or null while it has no drawable or a
     * drawable that is not a BitmapDrawable, so polling callers can wait for an image without a
     * ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    // Promotion code
    @Test
    public void promotionCodeIsDrawnUploadedRegisteredSavedAndLaterFetched() throws Exception {
        // A fresh learner with course 102 activated; the expected QR content below embeds this
        // user's id and that course id.
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "102");
        String content = "https://app.example/api/wxktf/wxcode?userid=" + user.getUserid() + "&courseid=102";
        ExpandUserActivity a = Robolectric.buildActivity(ExpandUserActivity.class).setup().get();
        // The screen draws and registers its code in the background; a non-empty answer from the
        // server means registration has happened before the screen is inspected.
        idleUntil(() -> !qrCode(user).isEmpty());
        Bitmap code = shown(a.findViewById(R.id.img_qrcode));
        // The displayed bitmap must decode back to exactly the expected URL, so the logo drawn
        // over the middle must not spoil readability.
        assertEquals(content, decode(code));
        // the logo in the middle is the one served at ServerUrls.logoUrl()
        assertEquals(image(get(System.getProperty("server.logo"))).getPixel(32, 32), code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
        // The registered address must serve an image that decodes to the same content as the code
        // on screen.
        assertEquals(content, decode(image(get(qrCode(user)))));

        // Saving is asynchronous, so the test waits for the success toast before looking for the
        // file.
        a.findViewById(R.id.tv_qrcode_save).performClick();
        idleUntil(() -> ShadowToast.showedToast("图片保存图库成功"));
        // listFiles returns null if the ktf/img directory was never created, so reading length
        // then throws and the test fails when nothing was saved.
        File[] saved = new File(a.getExternalFilesDir(""), "ktf/img").listFiles();
        assertEquals(1, saved.length);
        assertEquals(content, decode(image(Files.readAllBytes(saved[0].toPath()))));
        // The save must also broadcast a media-scanner request for the saved file;
        // findFirst().get() throws if no such broadcast was sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // a later visit shows the registered code
        String registered = qrCode(user);
        // A second activity built after registration stands in for a later visit to the screen.
        ImageView again = Robolectric.buildActivity(ExpandUserActivity.class).setup().get().findViewById(R.id.img_qrcode);
        // Polls until the view holds a bitmap that decodes to the same content; decode returns
        // null for an unreadable image, so the loop keeps waiting rather than failing early.
        idleUntil(() -> shown(again) != null && content.equals(decode(shown(again))));
        // The registered address is unchanged, so the revisit did not register a new code.
        assertEquals(registered, qrCode(user));
    }

    /**
     * Calls QRCodeUtil directly with a 60x40 red logo at ratio 0.25, then checks the size, that
     * the code decodes, and where the logo lands.
     */
    @Test
    public void qrCodeDecodesAtItsSizeWithTheLogoInTheMiddleOrWithout() {
        // A non-square logo shows that scaling follows the width: 400 × 0.25 = 100 px wide, so the
        // height becomes 40 × 100/60 ≈ 67 px.
        Bitmap logo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        String content = "https://app.example/api/wxktf/wxcode?userid=7&courseid=101";
        Bitmap code = QRCodeUtil.createQRCodeBitmap(content, 400, 400, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.25f, null);
        assertEquals("400x400", code.getWidth() + "x" + code.getHeight());
        assertEquals(content, decode(code));
        // the logo is scaled to a quarter of the width (100 px), centred
        assertEquals(Color.RED, code.getPixel(200, 200));
        // Centred at (200, 200), the logo spans x 150–250 and y ≈ 167–233, so (152, 231) lies just
        // inside its lower-left corner.
        assertEquals(Color.RED, code.getPixel(152, 200 + 31));
        // (148, 200) is 2 px left of the logo and (200, 236) about 3 px below it; neither may be
        // red, which fixes the scaled size and not just the centre.
        assertTrue(code.getPixel(148, 200) != Color.RED && code.getPixel(200, 200 + 36) != Color.RED);

        // With no logo the code must still decode and keep the requested 300 px width.
        Bitmap plain = QRCodeUtil.createQRCodeBitmap(content, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0.25f, null);
        assertEquals(content, decode(plain));
        assertEquals(300, plain.getWidth());
    }

    // Feedback
    @Test
    public void feedbackNeedsTextThenSendsItWithUpToThreeUploadedPictures() throws Exception {
        UserBean user = TestSupport.login();
        // Storage permissions are granted up front so a tap on the album cell opens the picture
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TeachersActivity a = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        EditText text = a.findViewById(R.id.editTextTextPersonName2);
        // Whitespace-only text counts as empty: the send is refused with a prompt showing 0 of 50
        // characters, and nothing reaches the server.
        text.setText("  ");
        a.findViewById(R.id.tv_feedback_to_hm).performClick();
        assertEquals("请填写你的评价~ (0/50)", ShadowToast.getTextOfLatestToast());

        RecyclerView album = a.findViewById(R.id.rv_perfect_info_album);
        // Keeps the exact bytes of each PNG written, to compare with what the server stored for
        // the sent pictures.
        byte[][] pictures = new byte[3][];
        for (int i = 0; i < 3; i++) {
            // the picker ignores taps closer than 600 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After i pictures the add cell sits at index i, so tapping row i always opens the
            // picker.
            row(album, i).findViewById(R.id.img_upload_pic).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
            // The picker's limit shrinks as pictures are added: 3 free slots, then 2, then 1.
            assertEquals(3 - i, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
            File file = new File(a.getCacheDir(), "pick" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Each picture gets a distinct colour so the three PNG files differ byte for byte.
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures[i] = Files.readAllBytes(file.toPath());
            // The compressed path points at the same file as the original path, so whichever path
            // the screen uploads, these bytes are sent.
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setFileName(file.getName());
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(media);
            // Delivers the selection as the picker's result, as if the user had confirmed it.
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
            // A progress dialog covers the upload; waiting for it to close keeps the next tap from
            // overlapping an upload still in progress.
            Dialog progress = ShadowDialog.getLatestDialog();
            idleUntil(() -> !progress.isShowing());
        }
        // three pictures fill the album: no "add" cell is left
        assertEquals(3, album.getAdapter().getItemCount());
        // Row 2 holds a picture, not an add cell, since its delete button is visible.
        assertEquals(android.view.View.VISIBLE, row(album, 2).findViewById(R.id.img_upload_delete).getVisibility());
        // a deleted picture is not sent and frees its place in the picker
        row(album, 1).findViewById(R.id.img_upload_delete).performClick();
        // Waits past the picker's 600 ms tap guard before tapping again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After deleting row 1 the add cell is back at index 2, and only one slot is offered,
        // showing the deleted picture freed its place.
        row(album, 2).findViewById(R.id.img_upload_pic).performClick();
        assertEquals(1, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);

        // Real text now passes the check, so the feedback is sent with the remaining pictures.
        text.setText("视频卡顿");
        a.findViewById(R.id.tv_feedback_to_hm).performClick();
        idleUntil(() -> ShadowToast.showedToast("反馈成功"));
        // Reads this user's first stored record from the stub server; it must be of type feedback
        // and carry the sent text.
        JsonObject kept = JsonParser.parseString(new String(get("/stub/records?token=" + user.getMembertoken()), "UTF-8"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("feedback|视频卡顿", kept.get("type").getAsString() + "|" + kept.get("content").getAsString());
        // Only pictures 0 and 2 were sent, in album order, and each URL serves exactly the bytes
        // that were picked.
        String[] urls = kept.get("imgs").getAsString().split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(pictures[0], get(urls[0]));
        assertArrayEquals(pictures[2], get(urls[1]));
    }

    // Address
    @Test
    public void addressFormRefusesEachMissingFieldAndReturnsThePickedArea() {
        // Only a stored user is needed here; the form talks to no server before it returns.
        TestSupport.login();
        SetAddressActivity a = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        // The three arrays run in parallel; a field id of 0 marks the area step, which is filled
        // through the popup rather than typed.
        int[] fields = {R.id.et_submit_order_name, R.id.et_submit_order_phone, 0, R.id.et_submit_input_address};
        String[] refusals = {"请输入收货人名字", "请输入收货人手机号", "请选择省/市/区", "请填写你的详细地址"};
        String[] values = {"张三", "13900001111", null, "经十路1号"};
        // Each pass presses confirm with only the earlier fields filled, so the refusal must name
        // the first missing field and the screen must stay open; then that field is filled.
        for (int f = 0; f < 4; f++) {
            a.findViewById(R.id.tv_submit_confirm_address).performClick();
            assertEquals(refusals[f], ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            if (fields[f] != 0) {
                ((EditText) a.findViewById(fields[f])).setText(values[f]);
                continue;
            }
            // Picking province, city and district fills the choice label with the three names
            // joined by spaces.
            pickArea(a, "山东省", "济南市", "历下区");
            assertEquals("山东省 济南市 历下区", ((TextView) a.findViewById(R.id.tv_submit_order_choice)).getText().toString());
        }
        // With all four parts filled, the screen finishes with RESULT_OK and returns name, phone,
        // area and detailed address as extras.
        a.findViewById(R.id.tv_submit_confirm_address).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("张三|13900001111|山东省 济南市 历下区|经十路1号", result.getStringExtra("name") + "|" + result.getStringExtra("phone")
                + "|" + result.getStringExtra("address") + "|" + result.getStringExtra("subAddress"));

        // a city without districts completes the pick
        SetAddressActivity b = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
        // Fills indices 0, 1 and 3, skipping the area slot whose id is 0.
        for (int f : new int[]{0, 1, 3}) ((EditText) b.findViewById(fields[f])).setText(values[f]);
        // Only two names are picked; pickArea asserts the popup has closed, so a city without
        // districts must end the pick on its own.
        pickArea(b, "广东省", "东莞市");
        b.findViewById(R.id.tv_submit_confirm_address).performClick();
        assertTrue(b.isFinishing());
        assertEquals("广东省 东莞市", shadowOf(b).getResultIntent().getStringExtra("address"));
    }

    /** Opens the area popup and picks the names in turn; it closes when the pick is complete. */
    private static void pickArea(Activity a, String... names) {
        // Remembers the latest popup before the tap so the wait can tell a newly opened popup from
        // an older one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.tv_submit_order_choice).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_applay_area_list);
        for (String name : names) {
            // The name is looked up in the rows as they stand after the previous pick, since each
            // level's list differs.
            int i = texts(list, R.id.tv_regulator_item).indexOf(name);
            row(list, i).findViewById(R.id.tv_regulator_item).performClick();
        }
        assertFalse(popup.isShowing());
    }
}
