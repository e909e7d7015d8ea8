/*
 * Walks the login screens under Robolectric against the servers TestSupport starts: the WeChat
 * path through WXEntryActivity, phone login and binding on OtherLoginActivity, the agreement
 * screens and the phone form's checks, countdown and errors. Screens the app opens are taken from
 * the application's started-activity queue through next, and messages from the latest toast and
 * dialog. Login state lives in Tools' saved user bean and login type, which the tests read after
 * each step. The last test points the app at a dead socket by swapping the server.app system
 * property and restores it afterwards.
 */
package com.exam.beginner;

import static com.exam.beginner.TestSupport.idleFor;
import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.newMobile;
import static com.exam.beginner.TestSupport.post;
import static com.exam.beginner.TestSupport.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.beginner.activity.AgreementActivity;
import com.exam.beginner.activity.LoginActivity;
import com.exam.beginner.activity.MainActivity;
import com.exam.beginner.activity.OtherLoginActivity;
import com.exam.beginner.activity.UserAgreementListActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.bean.WechatBean;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** WeChat login, phone login, bind phone after WeChat login, agreements; the phone form's rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    static Intent next() {
        // Several screens start the next one only after a server answer, so this waits for a
        // queued start, then takes it off the queue so the following call sees the next one.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares the class name only; callers check the extras themselves.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static OtherLoginActivity phoneScreen(boolean isBind) {
        // isBind true opens the form in binding mode, for a user already logged in through WeChat.
        return Robolectric.buildActivity(OtherLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherLoginActivity.class).putExtra("isBind", isBind)).setup().get();
    }

    /** Types the phone, asks for a code, waits for the countdown and types the code the server sent. */
    private static void sendCode(OtherLoginActivity a, String mobile) {
        type(a, R.id.edit_login_phone, mobile);
        click(a, R.id.tv_get_verifycode);
        // The button turns disabled only once the countdown starts after a successful request;
        // smsCode then reads the code the server issued for this number.
        idleUntil(() -> !a.findViewById(R.id.tv_get_verifycode).isEnabled());
        type(a, R.id.edit_login_input_code, smsCode(mobile));
    }

    private static void clickSpan(Activity a, int id, int index) {
        // Clicks the clickable span at index in the agreement text; the tests use 0 and 1, which
        // open agreement types 0 and 1.
        TextView view = a.findViewById(id);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
    }

    @Test
    public void wechatLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // Without the agreement box checked, the WeChat button only toasts.
        click(login, R.id.tv_wechat_login);
        assertEquals("请勾选同意隐私政策和用户协议", toast());
        ((CheckBox) login.findViewById(R.id.checkbox_login_wechat)).setChecked(true);
        // Resets the toast so an absent toast after the second click shows the check passed.
        ShadowToast.reset();
        click(login, R.id.tv_wechat_login);
        assertNull(toast());
        // the SDK may hand the request to WeChat; nothing of the app opens
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals("com.tencent.mm", i.getComponent().getPackageName());
        }
        // Pausing the login screen lets the later resume act as the return from WeChat.
        controller.pause();

        // a refused authorisation only closes the callback screen
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // errCode -2 is the SDK's cancel code; the callback screen closes and the login type stays
        // 0.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        refused.onResp(resp);
        assertTrue(refused.isFinishing());
        assertEquals(0, Tools.getInstance().getLoginType());
        // WeChat's error answer to a bad code stores no profile
        WXEntryActivity bad = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The same response, now with errCode 0 and an empty code: the error answer still closes
        // the screen but stores nothing.
        resp.errCode = 0;
        resp.code = "";
        bad.onResp(resp);
        idleUntil(bad::isFinishing);
        assertEquals(0, Tools.getInstance().getLoginType());

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A new code each run, so each run gets a fresh profile; login type 1 marks it until the
        // login screen picks it up.
        resp.code = "c" + newMobile();
        wx.onResp(resp);
        idleUntil(wx::isFinishing);
        WechatBean profile = Tools.getInstance().getWechatBean();
        assertTrue(profile.getOpenid().startsWith("o"));
        assertTrue(profile.getNickname().startsWith("微信用户"));
        assertEquals(1, Tools.getInstance().getLoginType());

        // Resuming finishes the WeChat login: the phone form opens in bind mode, the login screen
        // closes, a user with a token and the WeChat nickname but no mobile is stored, and login
        // type returns to 0.
        controller.resume();
        Intent bind = next();
        assertOpens(OtherLoginActivity.class, bind);
        assertTrue(bind.getBooleanExtra("isBind", false));
        assertTrue(login.isFinishing());
        UserBean user = Tools.getInstance().getUserBean(login);
        assertFalse(user.getMembertoken().isEmpty());
        assertEquals(profile.getNickname(), user.getNickname());
        assertEquals("", user.getMobile());
        assertEquals(0, Tools.getInstance().getLoginType());

        // A fresh login screen can also switch to the phone form directly and close itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.tv_login_go_phone);
        assertOpens(OtherLoginActivity.class, next());
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneLogin() {
        OtherLoginActivity a = phoneScreen(false);
        clickSpan(a, R.id.tv_check_other_content, 0);
        assertEquals(0, next().getIntExtra("agreement_type", -1));
        clickSpan(a, R.id.tv_check_other_content, 1);
        assertEquals(1, next().getIntExtra("agreement_type", -1));

        String mobile = newMobile();
        sendCode(a, mobile);
        ((CheckBox) a.findViewById(R.id.checkbox_login_other)).setChecked(true);
        // With a valid code and the box checked, login opens the main screen and stores the user
        // with this mobile and a token.
        click(a, R.id.tv_login_phone);
        assertOpens(MainActivity.class, next());
        assertTrue(a.isFinishing());
        UserBean user = Tools.getInstance().getUserBean(a);
        assertEquals(mobile, user.getMobile());
        assertFalse(user.getMembertoken().isEmpty());

        OtherLoginActivity b = phoneScreen(false);
        // The form's WeChat link goes back to the login screen and closes the form.
        click(b, R.id.tv_other_go_wechat);
        assertOpens(LoginActivity.class, next());
        assertTrue(b.isFinishing());
    }

    @Test
    public void bindPhoneAfterWechatLogin() {
        // Logs a WeChat user in on the server directly with a new openid and unionid, then saves
        // it as the app does, so the bind form has a token to attach the phone to.
        String openid = "o" + newMobile();
        JsonObject data = new Gson().fromJson(post("ktflogin", "", "{\"openid\":\"" + openid + "\",\"unionid\":\"u" + openid + "\"}"),
                JsonObject.class).getAsJsonObject("data");
        UserBean user = new Gson().fromJson(data, UserBean.class);
        Tools.getInstance().loginSuccess(BaseApplication.context, user);

        OtherLoginActivity a = phoneScreen(true);
        String mobile = newMobile();
        sendCode(a, mobile);
        ((CheckBox) a.findViewById(R.id.checkbox_login_other)).setChecked(true);
        click(a, R.id.tv_login_phone);
        assertOpens(MainActivity.class, next());
        assertTrue(a.isFinishing());
        assertEquals(mobile, Tools.getInstance().getUserBean(a).getMobile());
        // Binding keeps the same user id, and the server's member info now carries the mobile.
        assertEquals(user.getUserid(), Tools.getInstance().getUserBean(a).getUserid());
        assertTrue(post("kmemberinfo", user.getMembertoken(), "{}").contains("\"mobile\":\"" + mobile + "\""));
    }

    @Test
    public void agreements() {
        String[] titles = {"用户协议", "隐私协议"};
        String[] texts = {"欢迎使用智能学霸营", "我们仅收集"};
        // Types 0 and 1 pick the user and privacy agreements; the title is set at once while the
        // web text loads asynchronously and is polled for.
        for (int type = 0; type < 2; type++) {
            AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("agreement_type", type)).setup().get();
            assertEquals(titles[type], ((TextView) a.findViewById(R.id.tv_agreement_title)).getText().toString());
            WebView web = a.findViewById(R.id.web_agreement_detail);
            idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(texts[type]));
        }
        UserAgreementListActivity list = Robolectric.buildActivity(UserAgreementListActivity.class).setup().get();
        // The list opens AgreementActivity with the matching type for each entry.
        click(list, R.id.tv_agreement_user);
        Intent user = next();
        assertOpens(AgreementActivity.class, user);
        assertEquals(0, user.getIntExtra("agreement_type", -1));
        click(list, R.id.tv_agreement_private);
        assertEquals(1, next().getIntExtra("agreement_type", -1));
    }

    @Test
    public void phoneFormRefusesBadInputWithoutRequesting() {
        OtherLoginActivity a = phoneScreen(false);
        // Code requests check an empty phone first, then a number that is not a valid mobile.
        click(a, R.id.tv_get_verifycode);
        assertEquals("请输入手机号", toast());
        type(a, R.id.edit_login_phone, "12345");
        click(a, R.id.tv_get_verifycode);
        assertEquals("请输入正确的手机号", toast());

        // login: agreement box first, then phone, then code
        type(a, R.id.edit_login_phone, newMobile());
        type(a, R.id.edit_login_input_code, "123456");
        click(a, R.id.tv_login_phone);
        assertEquals("请勾选同意隐私政策和用户协议", toast());
        ((CheckBox) a.findViewById(R.id.checkbox_login_other)).setChecked(true);
        // With the box checked the phone is checked next, empty and then the 10-digit 2345678901,
        // and the code last.
        type(a, R.id.edit_login_phone, "");
        click(a, R.id.tv_login_phone);
        assertEquals("请输入手机号", toast());
        type(a, R.id.edit_login_phone, "2345678901");
        click(a, R.id.tv_login_phone);
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.edit_login_phone, newMobile());
        type(a, R.id.edit_login_input_code, "");
        click(a, R.id.tv_login_phone);
        assertEquals("请输入验证码", toast());

        // After 300 ms idle, no progress dialog, no started screen and an enabled code button show
        // none of the refused inputs reached the server.
        idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(a.findViewById(R.id.tv_get_verifycode).isEnabled());
    }

    @Test
    public void smsCountdownLastsSixtySecondsThenResets() {
        OtherLoginActivity a = phoneScreen(false);
        TextView button = a.findViewById(R.id.tv_get_verifycode);
        sendCode(a, newMobile());
        // The first tick comes at once, so the label already reads 59; 59 more seconds bring it to
        // 0 while still disabled, and the 60th second restores the button.
        assertEquals("59秒重新发送", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("0秒重新发送", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        // the next code starts a full countdown again
        sendCode(a, newMobile());
        assertEquals("59秒重新发送", button.getText().toString());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndClosesTheProgress() {
        OtherLoginActivity a = phoneScreen(false);
        sendCode(a, newMobile());
        // 000000 replaces the issued code, so the server refuses the login.
        type(a, R.id.edit_login_input_code, "000000");
        ((CheckBox) a.findViewById(R.id.checkbox_login_other)).setChecked(true);
        click(a, R.id.tv_login_phone);
        // The progress dialog shows while the request is out; the server's message is then toasted
        // and the dialog closed, with no user saved and no screen opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertNull(Tools.getInstance().getUserBean(a));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void transportErrorIsSilentAsBaseSubscriberSays() throws Exception {
        String app = System.getProperty("server.app");
        AtomicBoolean reached = new AtomicBoolean();
        // Port 0 takes any free port; the thread accepts one connection, then try-with-resources
        // closes socket and server, so later connections are refused.
        try (ServerSocket dead = new ServerSocket(0)) {
            // answers the first connection by closing it, then refuses: a broken server
            new Thread(() -> {
                try (ServerSocket s = dead; Socket socket = s.accept()) {
                    reached.set(true);
                } catch (Exception ignored) {
                }
            }).start();
            // Points the app's API base at the dead port; restored in finally because other tests
            // read the same property.
            System.setProperty("server.app", "http://127.0.0.1:" + dead.getLocalPort() + "/api/xbkkapi/");
            OtherLoginActivity a = phoneScreen(false);
            type(a, R.id.edit_login_phone, newMobile());
            click(a, R.id.tv_get_verifycode);
            // Waits until the app has connected, then idles one more second for any reaction.
            idleUntil(reached::get);
            idleFor(1000);
            // no message was given to the subscriber: no toast, the progress stays, no countdown
            assertNull(toast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(a.findViewById(R.id.tv_get_verifycode).isEnabled());
        } finally {
            System.setProperty("server.app", app);
        }
    }
}
