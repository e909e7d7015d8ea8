/*
 * Tests the daily sign-in strip, the share card, the award screen and coupon exchange under
 * Robolectric, and supplies static helpers that ProfileToolsTest imports. The helpers reach the
 * stub servers directly: get fetches bytes, data unwraps an answer's data member, qrCode asks
 * which code is registered, and decode reads a QR bitmap with ZXing. row and texts build
 * RecyclerView rows through the adapter, so rows can be read without the list being laid out.
 * Tests first set server state through the API and stub endpoints (sign days, coupon, answer
 * delays), then build an activity and poll with idleUntil until its answers arrive.
 */
package com.exam.beginner;

import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.activity.ExchangeCourseActivity;
import com.exam.beginner.activity.LearnAwardActivity;
import com.exam.beginner.activity.LearnSignTimeActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.bean.WechatBean;
import com.exam.beginner.utils.Tools;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Sign-in and share, award, coupon exchange, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignAwardTest {

    /**
     * Runs before every test so the stub servers are reachable before any activity builds its
     * network client.
     */
    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    /** GETs a URL, or with a leading "/" a stub server path. */
    static byte[] get(String url) {
        String base = System.getProperty("server.app");
        if (url.startsWith("/")) url = base.substring(0, base.indexOf("/api/")) + url;
        // Any status other than 200 fails the test with the URL as its message, and I/O errors
        // become AssertionError, so callers only ever get a full body.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().bytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Parses an answer as a JSON object and returns its data member; an answer that is not an
     * object throws.
     */
    static JsonElement data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    /** The code the server has registered for the user ("" while none). */
    static String qrCode(UserBean user) {
        // Posting type 1 queries the registered code; a type 2 post carrying qr_code registers
        // one, as the signed-today test does.
        return data(post("qrcode", user.getMembertoken(), "{\"type\":1}")).getAsJsonObject().get("qr_code").getAsString();
    }

    /**
     * Copies every pixel into an ARGB array for ZXing's luminance source and decodes with
     * TRY_HARDER; any failure returns null instead of throwing, so polling callers simply keep
     * waiting.
     */
    static String decode(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    static Bitmap image(byte[] bytes) {
        // BitmapFactory returns null for bytes it cannot decode, so callers get a null rather than
        // an exception.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Row i of a list as its adapter builds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        // Creates and binds a new holder on every call, so the view reflects the adapter's current
        // data but is not the view on screen; clicks on it still run the listeners the adapter
        // bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Builds every row up to the adapter's item count, not only the ones that would be
        // visible.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    /** A view of the showing dialog that holds it, or null. */
    static View dialogView(int id) {
        // Looks through all dialogs shown so far, skipping closed ones; the first showing dialog
        // that contains the id wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    static String nextStarted(Activity a) {
        // Some screens navigate only after a network answer, so this waits for a start and then
        // consumes the intent, leaving the next one for a later call.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A fresh learner whose sign-in count is set on the stub server before any screen loads.
     */
    private static UserBean signedUser(int days) {
        UserBean user = TestSupport.login();
        get("/stub/signdays?token=" + user.getMembertoken() + "&days=" + days);
        return user;
    }

    private static String dayOf(int plusDays) {
        // Renders a future date as day of month plus the strip's day marker; on the 30th of a
        // 31-day month, plusDays(2) gives 1.
        return LocalDate.now().plusDays(plusDays).getDayOfMonth() + "号";
    }

    // Sign-in and share
    @Test
    public void signShareDrawsUploadsTheCodeSignsAndOffersTheCoupon() {
        // Six signed days with course 101 activated: the strip shows six signed slots and today's
        // slot.
        UserBean user = signedUser(6);
        TestSupport.activate(user, "101");
        ActivityController<LearnSignTimeActivity> c = Robolectric.buildActivity(LearnSignTimeActivity.class).setup();
        LearnSignTimeActivity a = c.get();
        RecyclerView strip = a.findViewById(R.id.rv_sign_show_day);
        // no code on the server: the app draws one, uploads it to OSS and registers its address
        idleUntil(() -> !qrCode(user).isEmpty());
        // The uploaded image must encode the course-101 share URL for this user.
        assertEquals("https://api.example/api/wxktf/wxcode?userid=" + user.getUserid() + "&courseid=101", decode(image(get(qrCode(user)))));
        assertEquals("已累计签到6天", text(a, R.id.tv_sign_days));
        assertEquals(Arrays.asList("已签", "已签", "已签", "已签", "已签", "已签", "今日"), texts(strip, R.id.tv_sign_state));

        // Signing in succeeds and also starts the share intent, aimed at the messaging app's
        // package with scene 1.
        a.findViewById(R.id.tv_click_to_sign).performClick();
        idleUntil(() -> ShadowToast.showedToast("签到成功"));
        // the share card went to WeChat's moments
        android.content.Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(1, share.getExtras().getInt("_wxapi_sendmessagetowx_req_scene", -1));
        // back from WeChat: the 7th day turns into the free day and the coupon dialog opens
        c.pause().resume();
        idleUntil(() -> dialogView(R.id.tv_dialog_receive_coupon) != null);
        assertEquals(Arrays.asList("已签", "已签", "已签", "已签", "已签", "已签", "免单卷"), texts(strip, R.id.tv_sign_state));
        // Receiving the coupon opens the award screen, closes this one, and the server records the
        // voucher state as 1.
        dialogView(R.id.tv_dialog_receive_coupon).performClick();
        assertEquals(LearnAwardActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
        assertEquals(1, data(post("coursestatus", user.getMembertoken(), "{}")).getAsJsonObject().get("isvoucher").getAsInt());
    }

    @Test
    public void signedTodayStripRefusesASecondSignAndAClaimedCoupon() {
        // Seven days plus today's sign make eight; the coupon is then claimed, and a code pointing
        // at a stub-served image is registered.
        UserBean user = signedUser(7);
        post("addsign", user.getMembertoken(), "{}");
        post("getcoupon", user.getMembertoken(), "{}");
        // Builds the code URL from the app base by replacing its api path with a static file path
        // on the same server.
        String code = System.getProperty("server.app").replace("api/xbkkapi/", "files/pic/qr.png");
        post("qrcode", user.getMembertoken(), "{\"type\":2,\"qr_code\":\"" + code + "\"}");
        LearnSignTimeActivity a = Robolectric.buildActivity(LearnSignTimeActivity.class).setup().get();
        // a registered code is fetched and shown, not drawn again
        ImageView shown = a.findViewById(R.id.img_sign_share_qrcode);
        // Compares a pixel with the served image, so the wait ends only when the fetched image is
        // on screen, not a locally drawn code.
        int colour = image(get(code)).getPixel(1, 1);
        idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1) == colour);
        // 8 days: a new round of 7 starts with today signed, then the coming dates
        idleUntil(() -> dialogView(R.id.tv_dialog_receive_coupon) != null);
        // 8 days leave 8 mod 7 = 1 in the new round: today's slot is signed and the other six show
        // the coming days of the month.
        assertEquals(Arrays.asList("已签", dayOf(1), dayOf(2), dayOf(3), dayOf(4), dayOf(5), dayOf(6)),
                texts(a.findViewById(R.id.rv_sign_show_day), R.id.tv_sign_state));
        // With the coupon already claimed, receiving only shows a toast: the screen neither
        // finishes nor starts another.
        dialogView(R.id.tv_dialog_receive_coupon).performClick();
        idleUntil(() -> ShadowToast.showedToast("优惠券已领取"));
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Sharing after today's sign is refused at once with a toast.
        a.findViewById(R.id.tv_sign_go_share).performClick();
        assertEquals("今日已签", ShadowToast.getTextOfLatestToast());
        // After idling for stray requests, the server still counts 8 days and holds the same code,
        // so neither a second sign nor a new registration happened.
        TestSupport.idleFor(300);
        assertEquals(8, data(post("signrecord", user.getMembertoken(), "{}")).getAsJsonObject().get("days").getAsInt());
        assertEquals(code, qrCode(user));
    }

    @Test
    public void aUsedCouponIsNotOfferedAgainWhicheverAnswerComesFirst() {
        // Seven days, with the coupon claimed and then spent on course 103.
        UserBean user = signedUser(7);
        post("getcoupon", user.getMembertoken(), "{}");
        post("usecoupon", user.getMembertoken(), "{\"course_id\":\"103\"}");
        get("/stub/delay?name=coursestatus&ms=500"); // the coupon state answers last
        // The finally resets the delay so later tests using the same stub server get prompt
        // answers.
        try {
            LearnSignTimeActivity a = Robolectric.buildActivity(LearnSignTimeActivity.class).setup().get();
            // Waits for the day count, then idles further so the delayed coupon answer can land;
            // no receive dialog may appear whichever answer came first.
            idleUntil(() -> "已累计签到7天".equals(text(a, R.id.tv_sign_days)));
            TestSupport.idleFor(300);
            assertEquals(null, dialogView(R.id.tv_dialog_receive_coupon));
        } finally {
            get("/stub/delay?name=coursestatus&ms=0");
        }
    }

    // Award
    @Test
    public void awardClaimsTheCouponWithdrawsCashAfterWechatAndListsIt() {
        // The course-status answer is delayed 500 ms so the taps below come before the award
        // detail.
        UserBean user = signedUser(7);
        get("/stub/delay?name=coursestatus&ms=500");
        ActivityController<LearnAwardActivity> c;
        try {
            c = Robolectric.buildActivity(LearnAwardActivity.class).setup();
            // taps before the award detail has come claim nothing
            c.get().findViewById(R.id.tv_award_coupon_use).performClick();
            c.get().findViewById(R.id.tv_award_cash_obtain).performClick();
            assertEquals(null, dialogView(R.id.tv_dialog_cash_withdraw));
        } finally {
            get("/stub/delay?name=coursestatus&ms=0");
        }
        LearnAwardActivity a = c.get();
        TextView coupon = a.findViewById(R.id.tv_award_coupon_use), cash = a.findViewById(R.id.tv_award_cash_obtain);
        // The share-days text appears once the detail has loaded, so the buttons are live from
        // here on.
        idleUntil(() -> text(a, R.id.tv_share_days_continue).length() > 0);
        assertEquals("领取", coupon.getText().toString());
        assertEquals("已累计分享7天，已完成!", text(a, R.id.tv_share_days_continue));
        // An unclaimed coupon reads as claim, and tapping it opens the exchange screen.
        coupon.performClick();
        assertEquals(ExchangeCourseActivity.class.getName(), nextStarted(a));

        // The cash dialog's withdraw button first sends the user to the messaging app's package
        // for authorisation.
        cash.performClick();
        dialogView(R.id.tv_dialog_cash_withdraw).performClick();
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        // WXEntryActivity stores the authorised profile with login type 1; the award screen resumes
        WechatBean wechat = new WechatBean();
        wechat.setOpenid("openid-" + user.getUserid());
        Tools.getInstance().setWechatBean(wechat);
        Tools.getInstance().setLoginType(1);
        // Resuming with that profile and login type stored must complete the withdrawal, shown by
        // the success toast.
        c.pause().resume();
        idleUntil(() -> ShadowToast.showedToast("提现成功"));
        RecyclerView history = a.findViewById(R.id.rv_award_record);
        // Waits until the history holds one row and the coupon button has switched from claim to
        // use; both are reloaded after the withdrawal.
        idleUntil(() -> history.getAdapter().getItemCount() == 1 && "使用".contentEquals(coupon.getText()));
        View row = row(history, 0);
        // The row shows the nickname, 5.00 and the arrived status; its time must begin with
        // today's ISO date, as LocalDate.toString formats it.
        assertEquals(user.getNickname() + "|5.00|已到账", ((TextView) row.findViewById(R.id.tv_cash_nickname)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_cash_money)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_cash_status)).getText());
        assertTrue(((TextView) row.findViewById(R.id.tv_cash_time)).getText().toString().startsWith(LocalDate.now().toString()));
        // The cash button now reads as claimed, and a second tap is refused with a toast.
        assertEquals("已领取", cash.getText().toString());
        cash.performClick();
        assertEquals("已提现", ShadowToast.getTextOfLatestToast());
        // The coupon, now in its use state, still opens the exchange screen.
        coupon.performClick();
        assertEquals(ExchangeCourseActivity.class.getName(), nextStarted(a));
    }

    // Coupon exchange
    @Test
    public void exchangeNeedsAChoiceThenSpendsTheCouponOnTheCourse() {
        // The claimed coupon lets the exchange list load; the stub offers three courses.
        UserBean user = signedUser(7);
        post("getcoupon", user.getMembertoken(), "{}");
        ExchangeCourseActivity a = Robolectric.buildActivity(ExchangeCourseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_exchange_subject);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Confirming with nothing chosen toasts and opens no dialog.
        a.findViewById(R.id.tv_exchange_go).performClick();
        assertEquals("请选择你要兑换的课程", ShadowToast.getTextOfLatestToast());
        assertEquals(null, dialogView(R.id.tv_dialog_exchange_yes));

        // Tapping row 0 and then row 1 leaves only row 1 checked, so the choice is single and a
        // later tap replaces an earlier one.
        row(list, 0).performClick();
        row(list, 1).performClick();
        a.findViewById(R.id.tv_exchange_go).performClick();
        assertTrue(((android.widget.CheckBox) row(list, 1).findViewById(R.id.check_collect_status)).isChecked());
        assertFalse(((android.widget.CheckBox) row(list, 0).findViewById(R.id.check_collect_status)).isChecked());
        // The name at index 1 of the server's list is the chosen course, and the confirm dialog
        // must quote it.
        String name = data(post("couponcourselist", user.getMembertoken(), "{}")).getAsJsonArray().get(1).getAsJsonObject().get("course_name").getAsString();
        assertEquals("确定要兑换 \n " + name + "吗", ((TextView) dialogView(R.id.textView37)).getText().toString());
        // Confirming spends the coupon: the server then reports course 103 and voucher state 2.
        dialogView(R.id.tv_dialog_exchange_yes).performClick();
        idleUntil(() -> ShadowToast.showedToast("兑换成功"));
        JsonElement status = data(post("coursestatus", user.getMembertoken(), "{}"));
        assertEquals("103|2", status.getAsJsonObject().get("course_id").getAsString() + "|" + status.getAsJsonObject().get("isvoucher").getAsInt());
    }
}
