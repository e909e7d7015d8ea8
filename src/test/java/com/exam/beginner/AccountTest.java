/*
 * Robolectric tests for the account screens, run against stub servers started before each test.
 * Each test seeds state through TestSupport (login, new mobiles, SMS codes) or by posting to the
 * stub. It then drives real activities with the click and type helpers shared from LoginFlowTest.
 * Asynchronous answers are awaited with idleUntil, and the test checks toasts, the next started
 * intent, dialog state and server data read back through post. The version test rewrites the
 * stub's version answer and puts it back to 1.1.4 with status 0 in a finally block, so a failed
 * assertion does not leak a changed stub into other tests.
 */
package com.exam.beginner;

import static com.exam.beginner.LoginFlowTest.assertOpens;
import static com.exam.beginner.LoginFlowTest.click;
import static com.exam.beginner.LoginFlowTest.next;
import static com.exam.beginner.LoginFlowTest.toast;
import static com.exam.beginner.LoginFlowTest.type;
import static com.exam.beginner.TestSupport.idleFor;
import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.newMobile;
import static com.exam.beginner.TestSupport.post;
import static com.exam.beginner.TestSupport.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.exam.beginner.activity.BindPhoneActivity;
import com.exam.beginner.activity.LoginActivity;
import com.exam.beginner.activity.SettingActivity;
import com.exam.beginner.activity.UserAgreementListActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Version check, change the bound phone, settings, session expiry; the bind form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Every screen here sends requests, so the stub servers must be up before any activity is
        // built.
        TestSupport.startServers();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs the activity through create, start and resume, so its first requests are
        // already sent when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The update dialog once the version answer has arrived. */
    private static AlertDialog updateDialog() {
        // The version answer arrives asynchronously, so this waits until the latest dialog is a
        // showing AlertDialog rather than taking whatever dialog happens to be latest.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionCheckFromSplashAndSettings() {
        Tools.getInstance().setFirstPrivacy(BaseApplication.context, true);
        try {
            // A newer version with status 1 is the forced case: the negative button reads 退出, and
            // pressing it finishes the splash screen without starting any other screen.
            post("/stub/version", "", "{\"version\":\"1.2.0\",\"status\":1}");
            SplashActivity forced = open(SplashActivity.class);
            Button exit = updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("退出", exit.getText().toString());
            exit.performClick();
            idleFor(100);
            assertTrue(forced.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            // With status 0 the dialog still appears but is optional: the positive button opens
            // the apk download as a VIEW intent, and a fresh splash's 取消 button lets it carry on
            // to the login screen.
            post("/stub/version", "", "{\"status\":0}");
            open(SplashActivity.class);
            AlertDialog dialog = updateDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent download = next();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("files/app-release.apk"));
            open(SplashActivity.class);
            Button cancel = updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("取消", cancel.getText().toString());
            cancel.performClick();
            assertOpens(LoginActivity.class, next());

            // While the stub still answers status 0, the settings version check shows the same
            // dialog; once the stub answers 1.1.4, the check only toasts that the app is current
            // and shows no dialog.
            SettingActivity settings = open(SettingActivity.class);
            click(settings, R.id.tv_set_version);
            updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            post("/stub/version", "", "{\"version\":\"1.1.4\"}");
            click(settings, R.id.tv_set_version);
            idleUntil(() -> "当前已是最新版本".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the stub's version answer so later tests see it unchanged.
            post("/stub/version", "", "{\"version\":\"1.1.4\",\"status\":0}");
        }
    }

    @Test
    public void changeTheBoundPhone() {
        UserBean user = TestSupport.login();
        BindPhoneActivity a = open(BindPhoneActivity.class);
        TextView getCode = a.findViewById(R.id.tv_get_code);
        // The first round verifies the currently bound number; after the code request the button
        // is disabled and counts down from 59 seconds.
        type(a, R.id.edit_bind_phone, user.getMobile());
        click(a, R.id.tv_get_code);
        idleUntil(() -> !getCode.isEnabled());
        assertEquals("59秒重新发送", getCode.getText().toString());
        type(a, R.id.edit_bind_verifyCode, smsCode(user.getMobile()));
        click(a, R.id.tv_bind_phone);
        // A verified old number switches the form to its second step: the field is cleared with a
        // new hint, the action reads 更换, and the code button is re-enabled with its countdown
        // reset.
        idleUntil(() -> "验证成功，请输入新手机号".equals(toast()));
        EditText phone = a.findViewById(R.id.edit_bind_phone);
        assertEquals("请输入新手机号", phone.getHint().toString());
        assertEquals("", phone.getText().toString());
        assertEquals("更换", ((TextView) a.findViewById(R.id.tv_bind_phone)).getText().toString());
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The second round uses a fresh number; success finishes the screen, and the member info
        // read back from the server carries the new mobile.
        String mobile = newMobile();
        type(a, R.id.edit_bind_phone, mobile);
        click(a, R.id.tv_get_code);
        idleUntil(() -> !getCode.isEnabled());
        type(a, R.id.edit_bind_verifyCode, smsCode(mobile));
        click(a, R.id.tv_bind_phone);
        idleUntil(a::isFinishing);
        assertEquals("手机号更换成功", toast());
        assertTrue(post("kmemberinfo", user.getMembertoken(), "{}").contains("\"mobile\":\"" + mobile + "\""));
    }

    @Test
    public void bindFormRefusesBadInputWithoutRequesting() {
        TestSupport.login();
        BindPhoneActivity a = open(BindPhoneActivity.class);
        // Both buttons apply the same phone checks: an empty field and a 7-digit number are each
        // refused with their own toast.
        for (int button : new int[]{R.id.tv_get_code, R.id.tv_bind_phone}) {
            type(a, R.id.edit_bind_phone, "");
            click(a, button);
            assertEquals("请输入手机号", toast());
            type(a, R.id.edit_bind_phone, "1234567");
            click(a, button);
            assertEquals("请输入正确的手机号", toast());
        }
        // A valid number with no code is refused only by the bind button, which asks for the code.
        type(a, R.id.edit_bind_phone, newMobile());
        click(a, R.id.tv_bind_phone);
        assertEquals("请输入验证码", toast());
        // After a short wait, no dialog has appeared and the code button is still enabled, so none
        // of the refused clicks sent a request or started a countdown.
        idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void settings() {
        TestSupport.login();
        // Another screen is kept open so the test can check that logout and unsubscribe finish
        // every open screen, not just settings.
        Activity other = open(UserAgreementListActivity.class);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.tv_set_user_protocol);
        // The two agreement entries open the same list screen, with agreement_type 0 and 1
        // respectively.
        assertEquals(0, next().getIntExtra("agreement_type", -1));
        click(settings, R.id.tv_set_private_protocol);
        assertEquals(1, next().getIntExtra("agreement_type", -1));

        // Clearing the cache deletes the file directly inside the app folder under the external
        // files dir but keeps its subdirectory.
        File dir = new File(settings.getExternalFilesDir(""), "智能学霸营");
        File kept = new File(dir, "sub");
        assertTrue(kept.mkdirs());
        File cached = new File(dir, "handout.pdf");
        try {
            assertTrue(cached.createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        click(settings, R.id.tv_set_clear_cache);
        assertEquals("缓存清除成功", toast());
        assertFalse(cached.exists());
        assertTrue(kept.exists());

        click(settings, R.id.tv_set_logout);
        assertOpens(LoginActivity.class, next());
        assertTrue(other.isFinishing() && settings.isFinishing());
        assertNull(Tools.getInstance().getUserBean(settings));

        // Logging out cleared the stored user, so the unsubscribe path needs a fresh login and
        // fresh screens; it then behaves like logout, with its own toast.
        TestSupport.login();
        other = open(UserAgreementListActivity.class);
        settings = open(SettingActivity.class);
        click(settings, R.id.tv_set_unsubscribe);
        assertEquals("账号注销成功，跳转登录界面", toast());
        assertOpens(LoginActivity.class, next());
        assertTrue(other.isFinishing() && settings.isFinishing());
        assertNull(Tools.getInstance().getUserBean(settings));
    }

    @Test
    public void expiredSessionLogsOutAndLeavesOnlyLogin() {
        UserBean user = TestSupport.login();
        // A bogus token is saved as the logged-in user, so the server rejects the next request and
        // the app treats the session as expired.
        user.setMembertoken("bogus");
        Tools.getInstance().loginSuccess(BaseApplication.context, user);
        Activity other = open(UserAgreementListActivity.class);
        BindPhoneActivity a = open(BindPhoneActivity.class);
        type(a, R.id.edit_bind_phone, user.getMobile());
        type(a, R.id.edit_bind_verifyCode, "123456");
        click(a, R.id.tv_bind_phone);
        Intent login = next();
        assertOpens(LoginActivity.class, login);
        // The login screen is started as a new task, the other open screens are finished and the
        // stored user is cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(other.isFinishing() && a.isFinishing());
        assertNull(Tools.getInstance().getUserBean(a));
        // onFailure runs first: the message is shown and the progress closed
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        assertFalse(progress.isShowing());
    }
}
