/*
 * Drives the app's main screen under Robolectric against servers started before each test, and
 * checks the home, learn and mine tabs, the message list and the order screens end to end. Each
 * test logs in, sometimes activates courses or records progress through shared helpers, then
 * builds the activity and waits with idleUntil for the asynchronous answers before asserting on
 * views, started intents and toasts. Small helpers find a tab fragment by type, lay out a
 * RecyclerView so its rows exist, read texts and drawable ids, read the home page's private course
 * status by reflection and check the next started activity. Started activities are not launched by
 * Robolectric; their intents are inspected, and a few are built by hand from those intents.
 */
package com.exam.beginner;

import static com.exam.beginner.CoursePlayTest.api;
import static com.exam.beginner.CoursePlayTest.record;
import static com.exam.beginner.TestSupport.activate;
import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.exam.beginner.activity.*;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.fragment.MainLearnFragment;
import com.exam.beginner.fragment.MainMineFragment;
import com.exam.beginner.fragment.MainPageFragment;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Main screen, home page, messages, learn tab, mine tab, orders. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test, so the screens built in each test have servers to answer their
     * calls.
     */
    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    /**
     * Returns the first fragment in the main activity's fragment manager that is an instance of
     * type. The cast fails if a is not a MainActivity, and an AssertionError naming the type is
     * thrown when none matches, so a test fails here instead of carrying a null.
     */
    private static <T extends Fragment> T frag(Activity a, Class<T> type) {
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /** The row at pos of the list with that id under root, laid out. */
    private static View row(View root, int id, int pos) {
        RecyclerView list = root.findViewById(id);
        // Under Robolectric the list has no real size, so it is measured and laid out at a fixed
        // 1080 by 4000 pixels; without that no view holders are bound and the lookup below returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only rows that fit in the 4000-pixel height get a holder; a pos beyond them, or outside
        // the adapter, gives a NullPointerException here.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int count(View root, int id) {
        // Counts the adapter's items rather than laid-out rows, so no layout is needed; a list
        // with no adapter set yet throws here.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        // Gives the resource id the ImageView's drawable was created from, read through
        // Robolectric's shadow, so tests compare against R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The home page's course status: -1 until it arrives. */
    private static int status(MainPageFragment page) {
        // The bean is a private field, so it is read by reflection; while it is null the status is
        // reported as -1, which lets tests wait for 0 or 1.
        CrActiveStatusBean s = ReflectionHelpers.getField(page, "crActiveStatusBean");
        return s == null ? -1 : s.getStatus();
    }

    private static void tab(Activity a, int id) {
        // Clicks the radio button, then waits until it reports checked, so the tab change has been
        // handled before the caller looks at the fragments.
        a.findViewById(id).performClick();
        idleUntil(() -> ((RadioButton) a.findViewById(id)).isChecked());
    }

    private static Intent started(Activity a, Class<?> type) {
        // Pops the next intent recorded from startActivity; each call consumes one, so launches
        // are checked in the order they happened, and a missing launch fails with a
        // NullPointerException on the null intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the course at child 0 of group 0 on the pager's page. */
    private static Intent openCourse(Activity a, ViewPager pager, int page) {
        // The pager page holds a subject list whose first row contains a nested lesson list;
        // clicking that nested row launches the player, so page must already be a laid-out child
        // of the pager.
        row(row(pager.getChildAt(page), R.id.rv_subject_item, 0), R.id.rv_learn_subject_item, 0).performClick();
        return started(a, CoursePlayActivity.class);
    }

    @Test
    public void tabsSwitchByHideShowReloadOnShowAndAnswer293() {
        UserBean user = login();
        // setup() takes the activity through create, start and resume, so all three tab fragments
        // exist and only the home page is shown.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageFragment page = frag(a, MainPageFragment.class);
        MainLearnFragment learn = frag(a, MainLearnFragment.class);
        assertTrue(page.isVisible() && learn.isHidden() && frag(a, MainMineFragment.class).isHidden());
        tab(a, R.id.rb_main_learn);
        idleUntil(() -> learn.isVisible() && page.isHidden());
        View empty = learn.requireView().findViewById(R.id.tv_active_course_empty);
        // With no activated course the learn tab shows its empty view; clicking it must switch
        // back to the home tab, checked both through fragment visibility and the home radio
        // button.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick(); // change(1)
        idleUntil(() -> page.isVisible() && learn.isHidden());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_main_page)).isChecked());

        // showing a tab again reloads it
        activate(user, "101");
        // With course 101 now activated, the learn tab lists one course and hides the empty view.
        tab(a, R.id.rb_main_learn);
        idleUntil(() -> count(learn.requireView(), R.id.rv_main_learn_subject) == 1);
        assertEquals(View.GONE, empty.getVisibility());
        tab(a, R.id.rb_main_page);
        // Back on home, the status is waited for until it reads 1 for the activated course.
        idleUntil(() -> status(page) == 1);

        // the award screen answers request 293: only RESULT_OK shows the learn tab
        page.requireView().findViewById(R.id.tv_main_award).performClick();
        ShadowActivity.IntentForResult award = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(293, award.requestCode);
        assertEquals(LearnAwardActivity.class.getName(), award.intent.getComponent().getClassName());
        // The same recorded intent is answered twice: the cancelled result is checked at once,
        // while the OK result that follows must be waited for.
        shadowOf(a).receiveResult(award.intent, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_main_page)).isChecked());
        shadowOf(a).receiveResult(award.intent, Activity.RESULT_OK, null);
        idleUntil(() -> learn.isVisible() && page.isHidden());
    }

    @Test
    public void homePageShowsItsDataAndOpensCoursesAndEntries() {
        activate(login(), "101");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageFragment page = frag(a, MainPageFragment.class);
        View v = page.requireView();
        ViewPager pager = v.findViewById(R.id.vp_subject);
        // Waits for every asynchronous part of the home page together: the course status, the
        // pager adapter, the unread badge, two banner children and a non-empty broadcast text;
        // asserting earlier would race the answers.
        idleUntil(() -> status(page) == 1 && pager.getAdapter() != null && v.findViewById(R.id.tv_main_msg_count).getVisibility() == View.VISIBLE
                && ((Banner) v.findViewById(R.id.banner_exam_main)).getChildCount() == 2 && text(v, R.id.tv_main_broadcast).length() > 0);
        assertEquals("2", text(v, R.id.tv_main_msg_count));
        assertEquals("拼音启蒙新课程已上线", text(v, R.id.tv_main_broadcast));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("小学", text(row(v, R.id.rv_main_subject_label, 0), R.id.tv_subject_label));
        // Page 0 holds course 101, which this user activated, so its play intent says isActive
        // true; page 1 holds 104, not activated, so the check below expects false.
        Intent course = openCourse(a, pager, 0);
        assertEquals("101", course.getStringExtra("courseID"));
        assertTrue(course.getBooleanExtra("isActive", false));
        // a label moves the pager and its highlight; the course then comes from that page
        row(v, R.id.rv_main_subject_label, 1).findViewById(R.id.tv_subject_label).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, row(v, R.id.rv_main_subject_label, 1).findViewById(R.id.img_subject_status).getVisibility());
        course = openCourse(a, pager, 1);
        assertEquals("104", course.getStringExtra("courseID"));
        assertTrue(!course.getBooleanExtra("isActive", true));

        // Each pair is a view id and the activity its click must start; the loop checks them in
        // order because started consumes one recorded intent per call.
        Object[][] entries = {{R.id.img_main_msg, MessageListActivity.class}, {R.id.img_main_sign, LearnSignTimeActivity.class},
                {R.id.tv_main_record, LearnRecordActivity.class}, {R.id.tv_main_collect, CollectActivity.class}};
        for (Object[] e : entries) {
            v.findViewById((int) e[0]).performClick();
            started(a, (Class<?>) e[1]);
        }
        // The award entry uses startActivityForResult, so it appears in the for-result queue with
        // request code 293, not in getNextStartedActivity.
        v.findViewById(R.id.tv_main_award).performClick();
        assertEquals(293, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void homeEntriesNeedAnActivatedCourse() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageFragment page = frag(a, MainPageFragment.class);
        // Without activate the status settles at 0, the state in which these entries are refused.
        idleUntil(() -> status(page) == 0);
        for (int id : new int[]{R.id.tv_main_award, R.id.img_main_sign, R.id.tv_main_record, R.id.tv_main_collect}) {
            // The toast count is taken before each click so that exactly one new toast per click
            // is required, not merely a matching latest text.
            int shown = ShadowToast.shownToastCount();
            page.requireView().findViewById(id).performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("请先激活课程", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        // a course tapped while the course status is not there (not yet, or its request failed)
        ReflectionHelpers.setField(page, "crActiveStatusBean", null);
        ViewPager pager = page.requireView().findViewById(R.id.vp_subject);
        // openCourse reads getChildAt, so the pager must have built at least one page view first.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals("101", openCourse(a, pager, 0).getStringExtra("courseID"));
    }

    @Test
    public void messagesAreListedAndMarkedReadSoTheBadgeClears() {
        UserBean user = login();
        // The controller is kept so the main activity can be paused and resumed around the message
        // screen; the badge is only checked again after the resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View v = frag(main.get(), MainPageFragment.class).requireView();
        TextView badge = v.findViewById(R.id.tv_main_msg_count);
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        v.findViewById(R.id.img_main_msg).performClick();
        main.pause();
        // The intent the main screen recorded is fed to a real MessageListActivity, so it starts
        // with the same extras.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, started(main.get(), MessageListActivity.class)).setup().get();
        View list = messages.findViewById(android.R.id.content);
        idleUntil(() -> count(list, R.id.rv_message_list) == 2);
        assertEquals("欢迎加入智能学霸营", text(row(list, R.id.rv_message_list, 0), R.id.tv_msg_content));
        // Asks the server directly until its unread count is 0, showing that opening the list
        // marks the messages read without any further tap.
        idleUntil(() -> api(user, "unreadmessagecount", "{}").getAsJsonObject("data").get("count").getAsInt() == 0);
        messages.findViewById(R.id.img_back).performClick();
        assertTrue(messages.isFinishing());
        main.resume();
        // After resume the badge hides, since the server now reports no unread messages.
        idleUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void learnTabShowsLearnedLessonsOfTheChosenCourseCollectsAndOpens() {
        UserBean user = login();
        activate(user, "101");
        activate(user, "102");
        activate(user, "103");
        // The arguments after the lesson id are passed to record as given; the trailing numbers
        // are what the rows below turn into percentages.
        record(user, "1011", 0, 0, 150); // 150 of 600 s
        record(user, "1012", 0, 1, 620); // finished
        record(user, "1021", 0, 0, 30);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(a, R.id.rb_main_learn);
        View v = frag(a, MainLearnFragment.class).requireView();
        // Two lesson rows appear for the first course, the one chosen by default and flagged,
        // while all three activated courses are listed above.
        idleUntil(() -> count(v, R.id.rv_main_learn) == 2);
        assertEquals(3, count(v, R.id.rv_main_learn_subject));
        assertEquals(View.VISIBLE, row(v, R.id.rv_main_learn_subject, 0).findViewById(R.id.img_main_learn_flag).getVisibility());
        // 150 of 600 seconds is a quarter, shown as 已学习25%; the finished lesson shows 已学完 instead
        // of a percentage.
        assertEquals("已学习25%", text(row(v, R.id.rv_main_learn, 0), R.id.tv_catalog_learn_status));
        assertEquals("已学完", text(row(v, R.id.rv_main_learn, 1), R.id.tv_catalog_learn_status));

        // choosing the second course shows its lessons; collecting works on the chosen course
        row(v, R.id.rv_main_learn_subject, 1).performClick();
        idleUntil(() -> count(v, R.id.rv_main_learn) == 1);
        assertEquals(View.GONE, row(v, R.id.rv_main_learn_subject, 0).findViewById(R.id.img_main_learn_flag).getVisibility());
        assertEquals(View.VISIBLE, row(v, R.id.rv_main_learn_subject, 1).findViewById(R.id.img_main_learn_flag).getVisibility());
        // The icon only flips after the server answers; the server's fav list then holds lesson
        // 1021, and a second tap must empty it again.
        row(v, R.id.rv_main_learn, 0).findViewById(R.id.img_catalog_collect_status).performClick();
        idleUntil(() -> image(row(v, R.id.rv_main_learn, 0), R.id.img_catalog_collect_status) == R.drawable.icon_collect_status_yes);
        assertEquals("1021", api(user, "favlist", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("course_resource_id").getAsString());
        row(v, R.id.rv_main_learn, 0).findViewById(R.id.img_catalog_collect_status).performClick();
        idleUntil(() -> image(row(v, R.id.rv_main_learn, 0), R.id.img_catalog_collect_status) == R.drawable.icon_collect_status_no);
        assertEquals(0, api(user, "favlist", "{}").getAsJsonArray("data").size());

        // The play intent carries the chosen course and the lesson's id under the key
        // course_resourse_id.
        row(v, R.id.rv_main_learn, 0).performClick();
        Intent play = started(a, CoursePlayActivity.class);
        assertEquals("102", play.getStringExtra("courseID"));
        assertEquals("1021", play.getStringExtra("course_resourse_id"));

        // a course with no learned lessons lists none, with the empty image
        row(v, R.id.rv_main_learn_subject, 2).performClick();
        idleUntil(() -> count(v, R.id.rv_main_learn) == 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_active_catalog_empty).getVisibility());
    }

    @Test
    public void mineTabShowsTheUserCopiesTheNumberAndOpensEntries() {
        UserBean user = login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(a, R.id.rb_main_mine);
        View v = frag(a, MainMineFragment.class).requireView();
        // The student number is read from the server's member info, so the expected label does not
        // hard-code it.
        String number = api(user, "kmemberinfo", "{}").getAsJsonObject("data").get("stu_no").getAsString();
        idleUntil(() -> text(v, R.id.tv_mine_user_num).equals("学号：" + number));
        assertEquals(user.getNickname(), text(v, R.id.tv_mine_user_Name));
        assertEquals(user.getMobile(), text(v, R.id.tv_mine_user_phone));
        // Without an activated course the status image is the unactive icon.
        assertEquals(R.drawable.icon_user_unactive, image(v, R.id.img_mine_user_isActive));
        // The copy button puts the bare number on the clipboard, without the 学号： prefix of the
        // label, and toasts.
        v.findViewById(R.id.tv_mine_user_copy).performClick();
        assertEquals(number, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("学号已复制", ShadowToast.getTextOfLatestToast());
        // Same view-to-activity table as on the home page; note the feedback entry opens
        // TeachersActivity.
        Object[][] entries = {{R.id.tv_user_bind_phone, BindPhoneActivity.class}, {R.id.tv_mine_user_agreement, UserAgreementListActivity.class},
                {R.id.tv_mine_order, MyOrderListActivity.class}, {R.id.tv_mine_user_setting, SettingActivity.class},
                {R.id.tv_mine_qrcode, ExpandUserActivity.class}, {R.id.tv_mine_user_feedback, TeachersActivity.class}};
        for (Object[] e : entries) {
            v.findViewById((int) e[0]).performClick();
            started(a, (Class<?>) e[1]);
        }
    }

    @Test
    public void ordersAreListedAndARowOpensThatOrder() {
        UserBean user = login();
        // Creates the order on the server before the list screen starts, so the list's first fetch
        // already contains it.
        String orderid = api(user, "createorder", "{\"course_id\":\"101\",\"name\":\"张三\",\"mobile\":\"13900000000\",\"address\":\"北京市朝阳区\"}")
                .getAsJsonObject("data").get("orderid").getAsString();
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        View list = orders.findViewById(android.R.id.content);
        idleUntil(() -> count(list, R.id.rv_order_list) == 1);
        View order = row(list, R.id.rv_order_list, 0);
        assertEquals("订单编号：" + orderid, text(order, R.id.tv_order_id));
        assertEquals("待支付", text(order, R.id.tv_order_status));
        order.performClick();
        // The row's recorded intent starts SubmitOrderActivity, which must show the order's id,
        // price and address, and the name and phone joined by two spaces.
        View shown = Robolectric.buildActivity(SubmitOrderActivity.class, started(orders, SubmitOrderActivity.class)).setup().get()
                .findViewById(android.R.id.content);
        assertEquals(orderid, text(shown, R.id.tv_order_detail_id));
        assertEquals("3980", text(shown, R.id.tv_submit_order_price));
        assertEquals("北京市朝阳区", text(shown, R.id.tv_submit_order_address));
        assertEquals("张三  13900000000", text(shown, R.id.tv_submit_order_phone));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cst_order_item).getVisibility());
        // 完成 confirms the order; the stub's billing answers unpaid, so the screen stays
        shown.findViewById(R.id.tv_order_confirm_finish).performClick();
        // Waits for the toast rather than asserting right after the click, since the confirm
        // request is answered asynchronously.
        idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
