/*
 * Robolectric tests for the collections list and the learning-record chart, run against stub
 * servers. Data is seeded through the stub (addfav posts and CoursePlayTest's record helper) and
 * read back through the favlist API, so the tests can check both the screen and the server. Lists
 * and charts load asynchronously, so each check first waits with idleUntil on an adapter count, a
 * visibility or the chart data.
 */
package com.exam.beginner;

import static com.exam.beginner.CoursePlayTest.api;
import static com.exam.beginner.CoursePlayTest.record;
import static com.exam.beginner.CoursePlayTest.row;
import static com.exam.beginner.TestSupport.idleFor;
import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.activity.CollectActivity;
import com.exam.beginner.activity.CoursePlayActivity;
import com.exam.beginner.activity.LearnRecordActivity;
import com.exam.beginner.bean.UserBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Collections, learning record. */
@RunWith(RobolectricTestRunner.class)
public class CollectRecordTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
    }

    /** A user of course 101 who collected lessons 1011 and 1012 (the list shows the newest first). */
    private static UserBean collector() {
        UserBean user = TestSupport.login();
        // The user is activated for course 101 before collecting, and each lesson's title is 课
        // followed by its id so rows can be matched by text.
        TestSupport.activate(user, "101");
        for (String lesson : new String[]{"1011", "1012"}) {
            post("addfav", user.getMembertoken(), "{\"course_id\":\"101\",\"course_resource_id\":\"" + lesson
                    + "\",\"course_resource_title\":\"课" + lesson + "\",\"course_resource_time\":0}");
        }
        return user;
    }

    /**
     * Waits for the expected row count because the list fills only after the favlist answer
     * arrives; the controller is returned so a test can pause and resume the screen.
     */
    private static ActivityController<CollectActivity> openCollect(int rows) {
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_collect);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return controller;
    }

    private static JsonArray favs(UserBean user) {
        return api(user, "favlist", "{}").getAsJsonArray("data");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void collectionsListOpenAndDeleteAll() {
        UserBean user = collector();
        ActivityController<CollectActivity> controller = openCollect(2);
        CollectActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_collect_empty).getVisibility());
        // Row 0 is lesson 1012, the later-added one, as the list puts the newest first.
        assertEquals("课1012", text(row(activity, R.id.rv_collect, 0), R.id.tv_main_subject_count));
        // Opening a collected lesson starts the player as active for course 101, passing the
        // lesson id under the key course_resourse_id.
        row(activity, R.id.rv_collect, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isActive", false));
        assertEquals("101", play.getStringExtra("courseID"));
        assertEquals("1012", play.getStringExtra("course_resourse_id"));

        // The delete toggle enters edit mode: its text becomes 取消 and the check-all control
        // appears.
        activity.findViewById(R.id.tv_collect_delete).performClick();
        assertEquals("取消", text(activity.getWindow().getDecorView(), R.id.tv_collect_delete));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_collect_check_all).getVisibility());
        activity.findViewById(R.id.tv_collect_check_all).performClick();
        // Check-all selects every row, so both checkboxes are ticked and the delete button counts
        // 2.
        assertEquals("删除（2）", text(activity.getWindow().getDecorView(), R.id.tv_collect_delete_any));
        assertTrue(((CheckBox) row(activity, R.id.rv_collect, 1).findViewById(R.id.check_collect_status)).isChecked());
        // The flag is a one-element array so the anonymous observer can set it.
        boolean[] listTold = {false};
        ((RecyclerView) activity.findViewById(R.id.rv_collect)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listTold[0] = true;
            }
        });
        // Deleting every row empties both the server and the list, shows the empty view and hides
        // the delete toggle.
        activity.findViewById(R.id.tv_collect_delete_any).performClick();
        idleUntil(() -> activity.findViewById(R.id.tv_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, favs(user).size());
        assertTrue(listTold[0]); // the emptied list drops its rows
        assertEquals(View.GONE, activity.findViewById(R.id.tv_collect_delete).getVisibility());

        // collected again later: the list comes back with its delete toggle
        post("addfav", user.getMembertoken(), "{\"course_id\":\"101\",\"course_resource_id\":\"1013\",\"course_resource_title\":\"课1013\",\"course_resource_time\":0}");
        // The screen reloads on resume, which brings back the list and its delete toggle once a
        // new collection exists.
        controller.pause().resume();
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rv_collect)).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_collect_delete).getVisibility());
    }

    @Test
    public void batchDeleteNeedsASelectionAndDeletesOnlyTheSelected() {
        UserBean user = collector();
        CollectActivity activity = openCollect(2).get();
        activity.findViewById(R.id.tv_collect_delete).performClick();
        // Deleting with nothing selected only toasts; after a wait the server still holds both
        // collections.
        activity.findViewById(R.id.tv_collect_delete_any).performClick();
        assertEquals("请选中需要删除的课程", ShadowToast.getTextOfLatestToast());
        idleFor(300);
        assertEquals(2, favs(user).size());

        // Clicking a row in edit mode selects it, so the count is 1; row 1 is the older lesson
        // 1011, which leaves only 1012.
        row(activity, R.id.rv_collect, 1).performClick();
        assertEquals("删除（1）", text(activity.getWindow().getDecorView(), R.id.tv_collect_delete_any));
        activity.findViewById(R.id.tv_collect_delete_any).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_collect);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, favs(user).size());
        assertEquals("1012", favs(user).get(0).getAsJsonObject().get("course_resource_id").getAsString());
    }

    private static LineChart chart(LearnRecordActivity activity) {
        LineChart chart = activity.findViewById(R.id.line_chart);
        // The chart has data only after the record answer arrives.
        idleUntil(() -> chart.getData() != null);
        return chart;
    }

    @Test
    public void learnRecordShowsTodayDaysTotalAndTheDailyChart() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        // 5400 seconds are 90 minutes today: 90分钟, 1 day and 1.5 hours in total. The chart has 7
        // daily points, with today at index 6 labelled 今日 and yesterday labelled month.day.
        record(user, "1011", 5400, 0, 0);
        LearnRecordActivity activity = Robolectric.buildActivity(LearnRecordActivity.class).setup().get();
        LineChart chart = chart(activity);
        View screen = activity.getWindow().getDecorView();
        assertEquals("90分钟", text(screen, R.id.tv_record_learn_hours));
        assertEquals("1天", text(screen, R.id.tv_record_learn_days));
        assertEquals("1.5小时", text(screen, R.id.tv_record_total_hours));
        List<Entry> points = chart.getData().getDataSets().get(0).getEntries();
        assertEquals(7, points.size());
        assertEquals(90f, points.get(6).getY(), 0);
        assertEquals(0f, points.get(5).getY(), 0);
        assertEquals("今日", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.getMonthValue() + "." + yesterday.getDayOfMonth(), chart.getXAxis().getValueFormatter().getFormattedValue(5));
        // 90 is rounded up to 92, the next multiple of 4, so the 5 forced labels split 0 to 92
        // evenly at steps of 23.
        assertEquals(92f, chart.getAxisLeft().getAxisMaximum(), 0);
        assertEquals(0f, chart.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(5, chart.getAxisLeft().getLabelCount());
    }

    @Test
    public void chartAxisRoundsTheCeiledMinutesUpToAMultipleOfFour() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        // Records accumulate on one user and each step opens a fresh screen. With no time, the
        // axis max is 4 and the point is 0. At 960 seconds it is 16 minutes, already a multiple of
        // 4. One more second gives 961 seconds, which ceils to 17 minutes and rounds up to an axis
        // max of 20.
        int[][] steps = {{0, 4, 0}, {960, 16, 16}, {1, 20, 17}}; // seconds added, axis max, today's point
        for (int[] step : steps) {
            if (step[0] > 0) record(user, "1011", step[0], 0, 0);
            LineChart chart = chart(Robolectric.buildActivity(LearnRecordActivity.class).setup().get());
            assertEquals(step[1], chart.getAxisLeft().getAxisMaximum(), 0);
            assertEquals(step[2], chart.getData().getDataSets().get(0).getEntries().get(6).getY(), 0);
        }
    }
}
