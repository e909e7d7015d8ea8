/*
 * Covers what the splash screen does on launch: the privacy dialog on a first run, what agreeing
 * or declining does, the early close when the launcher starts it over a running task, and routing
 * by the stored user. Dialogs and started intents are read through Robolectric shadows.
 * nextStarted polls the main looper because routing only happens once the version check has
 * answered from the stub server.
 */
package com.exam.beginner;

import static com.exam.beginner.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.exam.beginner.activity.AgreementActivity;
import com.exam.beginner.activity.LoginActivity;
import com.exam.beginner.activity.MainActivity;
import com.exam.beginner.activity.OtherLoginActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.utils.Tools;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** First launch, routing after the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    /**
     * Each call builds a new splash instance and runs it through create, start and resume.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Polls because the splash routes only after a network answer, then consumes the intent so the
     * next call sees the following one.
     */
    private Intent nextStarted(SplashActivity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeSavesFlagStartsSdkAndRoutesToLogin() {
        SplashActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_aggrement_content);
        // The first clickable span in the agreement text must open the agreement screen with type
        // 1.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[0].onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("agreement_type", -1));

        // Agreeing stores the first-privacy flag and initialises the analytics SDK before routing
        // goes on.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(Tools.getInstance().getFirstPrivacy(activity));
        assertTrue(UMConfigure.isInit());
        // the version check answers "no update", so the splash routes on: no user → login
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later launch skips the dialog
        SplashActivity again = launch();
        // Across both launches exactly one shown dialog holds the agree button, so the second
        // launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_agree) != null).count());
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesWithoutSavingTheFlag() {
        SplashActivity activity = launch();
        // Declining finishes the splash, saves no flag and starts no screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_agree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(Tools.getInstance().getFirstPrivacy(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLauncherStartOverARunningTaskOnlyCloses() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // The task-root flag is set before setup so onCreate already sees a running task under it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity activity = controller.setup().get();
        // The splash must finish at once with no dialog, and even after 300 ms of idling it starts
        // nothing.
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.idleFor(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void routingFollowsTheStoredUser() {
        // Privacy is marked as agreed so the splash routes without showing the dialog.
        Tools.getInstance().setFirstPrivacy(BaseApplication.context, true);
        UserBean user = TestSupport.login();
        // A stored user with a mobile number is sent to the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());

        // The same user stored again with an empty mobile is sent to OtherLoginActivity with
        // isBind set to true.
        user.setMobile("");
        Tools.getInstance().loginSuccess(BaseApplication.context, user);
        Intent bind = nextStarted(launch());
        assertEquals(OtherLoginActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isBind", false));
    }
}
