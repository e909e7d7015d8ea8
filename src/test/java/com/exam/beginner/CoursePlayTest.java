/*
 * Drives CoursePlayActivity under Robolectric and checks results both on screen and through the
 * server's own API, using the servers TestSupport starts before each test. A typical test logs in,
 * activates course 101 and may seed watch records with record. It then opens the screen with open,
 * which waits until the catalog list has rows, and reaches rows through row, which forces a layout
 * so view holders exist before they are clicked. Watch time is read back through today and lesson,
 * and each such check polls with idleUntil because the app sends its records asynchronously. The
 * last test runs DownLoadManager directly against a MockWebServer.
 */
package com.exam.beginner;

import static com.exam.beginner.TestSupport.idleUntil;
import static com.exam.beginner.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.activity.CoursePlayActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.download.DownLoadManager;
import com.exam.beginner.download.ProgressUpdateListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** Course playback and its rules (30-second record, restart near the end, catalog status, collect, activation). */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test can log in and post to the servers it starts.
        TestSupport.startServers();
    }

    /** Opens playback as EngineStartAct.startToPlayAct does, once the catalog has loaded. */
    static CoursePlayActivity open(String course, String lesson, boolean active) {
        // Returns only the activity; tests that must drive the lifecycle themselves (pause, stop,
        // restart) use openController instead.
        return openController(course, lesson, active).get();
    }

    static ActivityController<CoursePlayActivity> openController(String course, String lesson, boolean active) {
        // isActive chooses full playback or the preview, courseID names the course and
        // course_resourse_id the lesson to select.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayActivity.class).putExtra("isActive", active)
                .putExtra("courseID", course).putExtra("course_resourse_id", lesson);
        // setup() runs create, start, resume and makes the window visible, so the screen is live
        // when it returns.
        ActivityController<CoursePlayActivity> controller = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup();
        RecyclerView catalog = controller.get().findViewById(R.id.rv_main_learn);
        // The catalog arrives from the server after setup returns, so this polls until the adapter
        // has at least one row; rows clicked before that would have no view holder.
        idleUntil(() -> catalog.getAdapter().getItemCount() > 0);
        return controller;
    }

    /** Lays the list out and returns the row's view. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out by hand at 1080 by 4000 pixels, tall enough for the rows the tests ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so
        // asking for a row that did not fit fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static JsonObject api(UserBean user, String path, String json) {
        // Posts with the user's member token and parses the whole answer as a JSON object; callers
        // then read its data field.
        return JsonParser.parseString(post(path, user.getMembertoken(), json)).getAsJsonObject();
    }

    /** A watch record as the app sends it: seconds added, status, position. */
    static void record(UserBean user, String lesson, int added, int status, int position) {
        // The course id is the first three characters of the lesson id, e.g. lesson 1012 gives
        // course 101, so lesson ids need at least three characters. added is the seconds watched,
        // status 1 marks the lesson finished and position is the resume point in seconds; total
        // time is always sent as 0.
        post("addrecord", user.getMembertoken(), "{\"course_id\":\"" + lesson.substring(0, 3) + "\",\"course_resource_id\":\"" + lesson
                + "\",\"course_resource_watch_time\":" + added + ",\"course_resource_status\":" + status
                + ",\"course_resource_view_time\":" + position + ",\"course_resource_total_time\":0}");
    }

    static int today(UserBean user) {
        // Reads today's total watched seconds from memberrecord; callers poll on it because the
        // app's records reach the server some time after the screen acts.
        return api(user, "memberrecord", "{}").getAsJsonObject("data").get("today_watch_time").getAsInt();
    }

    private static JsonObject lesson(UserBean user, int index) {
        // Always reads course 101's catalog; index is the catalog position, so 0 is lesson 1011
        // and 1 is lesson 1012 in these tests.
        return api(user, "courseresourcelist", "{\"course_id\":\"101\"}").getAsJsonObject("data").getAsJsonArray("courselist").get(index).getAsJsonObject();
    }

    private static String video(String path) {
        // Builds the player URL expected for a path under the video uploads folder.
        return "https://video-cdn.example/uploads/" + path;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly with a back key-down event, so the activity's own back handling
        // runs, including the record it sends and its finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playsFromTheSavedPositionGoesOnAtTheEndAndRecordsTheWatchTime() throws Exception {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        // Seeds a saved position of 200 s for lesson 1011, so the player must start there and only
        // the seconds beyond 200 count as watched today.
        record(user, "1011", 0, 0, 200);
        CoursePlayActivity activity = open("101", "1011", true);
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        assertEquals("第1课  单韵母", text(activity.getWindow().getDecorView(), R.id.tv_play_catalog_title));

        row(activity, R.id.rv_main_learn, 0).performClick();
        assertEquals(video("101/1.mp4"), player.getModel().url);
        // getStartTime is the seek point the player was given, here the 200 seeded above.
        assertEquals(200, player.getStartTime());
        // Position 500 of a 600 s video and then the end: the screen must move on to lesson 2 by
        // itself, keep playing and update the title.
        player.reportProgress(500, 600);
        player.reportEnd();
        assertEquals(video("101/2.mp4"), player.getModel().url);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        assertEquals("第2课  声母", text(activity.getWindow().getDecorView(), R.id.tv_play_catalog_title));
        // Today's total rises by 500 - 200 = 300, and the lesson's stored watch time then reads
        // 500.
        idleUntil(() -> today(user) == 300);
        assertEquals(500, lesson(user, 0).get("course_resource_watch_time").getAsInt());
        row(activity, R.id.rv_main_learn, 0).performClick(); // chapter 1 again resumes where it was left
        // The resume point is now the 500 reached before the end, not the 200 seeded.
        assertEquals(500, player.getStartTime());
        row(activity, R.id.rv_main_learn, 1).performClick();

        // 100 s into lesson 2, which has no saved position; leaving by back must send them, taking
        // today from 300 to 400.
        player.reportProgress(100, 620);
        back(activity);
        assertTrue(activity.isFinishing());
        idleUntil(() -> today(user) == 400);
        assertEquals(100, lesson(user, 1).get("course_resource_watch_time").getAsInt());
    }

    @Test
    public void aScreenLeftWithHomePlaysOnWhenBack() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        ActivityController<CoursePlayActivity> controller = openController("101", "1011", true);
        CoursePlayActivity activity = controller.get();
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        row(activity, R.id.rv_main_learn, 0).performClick();
        player.reportProgress(100, 600);
        controller.pause().stop().saveInstanceState(new Bundle()); // Home
        idleUntil(() -> today(user) == 100); // what was watched is recorded on leaving
        // Returning runs restart, start and resume; the player must be playing again without a new
        // click, and its end still moves on to lesson 2.
        controller.restart().start().resume();
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        player.reportEnd();
        assertEquals(video("101/2.mp4"), player.getModel().url);
    }

    @Test
    public void watchTimeIsRecordedOnlyPastThirtySeconds() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        CoursePlayActivity activity = open("101", "1011", true);
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        // startCollect asks for the face check; answering it with RESULT_OK is the passed-check
        // result that lets playback go on.
        activity.startCollect();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Exactly 30 s on lesson 1 is not past the limit, so the switch sends nothing; 31 s on
        // lesson 2 is, so back sends 31.
        player.reportProgress(30, 600);
        row(activity, R.id.rv_main_learn, 1).performClick(); // switching after 30 s sends nothing
        player.reportProgress(31, 620);
        back(activity); // leaving after 31 s sends 31
        // Waits for any record to land, then checks it was the single 31 s one and not 30 + 31 =
        // 61.
        idleUntil(() -> today(user) > 0);
        assertEquals(31, today(user));
        assertEquals(31, lesson(user, 1).get("course_resource_watch_time").getAsInt());
        // Lesson 1 stays unfinished, status 0, since its 30 s were never sent.
        assertEquals(0, lesson(user, 0).get("course_resource_status").getAsInt());
    }

    @Test
    public void catalogShowsProgressAndStatusAndASavedPositionNearTheEndRestarts() throws Exception {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        record(user, "1011", 0, 0, 598); // 2 s before the end of 600
        record(user, "1012", 0, 0, 617); // 3 s before the end of 620
        record(user, "1013", 0, 1, 580); // finished
        CoursePlayActivity activity = open("101", "1011", true);
        // Row 1 is lesson 1012: 617 * 100 / 620 = 99.5, expected as 99, so the percentage is
        // rounded down; its status reads as still learning.
        View second = row(activity, R.id.rv_main_learn, 1);
        assertEquals("正在学习", text(second, R.id.tv_play_learn_status));
        assertEquals(99, ((ProgressBar) second.findViewById(R.id.pb_course_play)).getProgress());
        // Row 2 was seeded with status 1, which alone makes it learned with a full bar even at
        // position 580.
        View third = row(activity, R.id.rv_main_learn, 2);
        assertEquals("已学习", text(third, R.id.tv_play_learn_status));
        assertEquals(100, ((ProgressBar) third.findViewById(R.id.pb_course_play)).getProgress());
        // Row 3 has no record, so both the status label and the bar are hidden.
        View fourth = row(activity, R.id.rv_main_learn, 3);
        assertEquals(View.GONE, fourth.findViewById(R.id.tv_play_learn_status).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.pb_course_play).getVisibility());

        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        row(activity, R.id.rv_main_learn, 0).performClick();
        // Lesson 1's saved 598 is 2 s from its 600 s end, so it starts over at 0, while lesson 2's
        // 617 is 3 s from 620 and resumes at 617; the cut-off lies between 2 and 3 s before the
        // end.
        assertEquals(0, player.getStartTime());
        // Ending lesson 1 early, at 10 s, still moves on to lesson 2.
        player.reportProgress(10, 600);
        player.reportEnd();
        assertEquals(video("101/2.mp4"), player.getModel().url);
        assertEquals(617, player.getStartTime());
    }

    @Test
    public void collectToggleFollowsTheServer() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        CoursePlayActivity activity = open("101", "1011", true);
        // The icon changes only once the server has answered, so the test polls on the drawable
        // before reading the favourites list, which must hold just 1012.
        row(activity, R.id.rv_main_learn, 1).findViewById(R.id.img_play_catalog_collect).performClick();
        idleUntil(() -> collectIcon(activity, 1) == R.drawable.icon_collect_status_yes);
        JsonArray favs = api(user, "favlist", "{}").getAsJsonArray("data");
        assertEquals(1, favs.size());
        assertEquals("1012", favs.get(0).getAsJsonObject().get("course_resource_id").getAsString());
        // Only the clicked row changes; row 0 keeps the not-collected icon.
        assertEquals(R.drawable.icon_collect_status_no, collectIcon(activity, 0));

        // A second click removes the favourite, and the server's list is empty again.
        row(activity, R.id.rv_main_learn, 1).findViewById(R.id.img_play_catalog_collect).performClick();
        idleUntil(() -> collectIcon(activity, 1) == R.drawable.icon_collect_status_no);
        assertEquals(0, api(user, "favlist", "{}").getAsJsonArray("data").size());
    }

    /**
     * Tells the two icons apart by the resource id the drawable was created from, which
     * Robolectric's drawable shadow records.
     */
    private static int collectIcon(Activity activity, int position) {
        ImageView icon = row(activity, R.id.rv_main_learn, position).findViewById(R.id.img_play_catalog_collect);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsExpandAndTheHandoutDownloadsThenOpens() throws Exception {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        CoursePlayActivity activity = open("101", "1011", true);
        WebView web = activity.findViewById(R.id.web_course_detail); // an active course has its detail too
        // The detail HTML is loaded into the web view asynchronously, so this polls for content
        // naming the course's detail image.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("files/pic/detail101.png"));
        // Granted up front because the handout download below writes to external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The declare tab swaps the catalog panel out for the detail panel.
        activity.findViewById(R.id.rb_play_course_declare).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cs_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cs_catalog).getVisibility());
        TextView expand = activity.findViewById(R.id.tv_course_play_isOpen);
        // The expand toggle switches its label to the collapse text and shows the full title; a
        // second click folds it back.
        expand.performClick();
        assertEquals("收起", expand.getText().toString());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_course_play_title).contains("软件著作权"));
        expand.performClick();
        assertFalse(text(activity.getWindow().getDecorView(), R.id.tv_course_play_title).contains("软件著作权"));
        // The ideas tab shows the handout list and hides the detail panel.
        activity.findViewById(R.id.rb_play_course_ideas).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cs_idea).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cs_detail).getVisibility());

        // Before any download, the row's button carries the download label.
        assertEquals("下载", text(row(activity, R.id.rv_course_learn_idea, 0), R.id.tv_course_idea_download));
        row(activity, R.id.rv_course_learn_idea, 0).findViewById(R.id.tv_course_idea_download).performClick();
        // Fetches the same file from the server to learn what the download must contain.
        String served = post("/files/pdf/pinyin.pdf", "", "");
        // Expected place: the app's external files dir, a folder below it and the handout's title
        // with .pdf.
        File pdf = new File(activity.getExternalFilesDir(""), "智能学霸营/拼音讲义.pdf");
        // Waits until the file is complete and the button has turned from download to open;
        // ISO-8859-1 maps each byte to one char, so file length and string length count the same
        // units.
        idleUntil(() -> pdf.length() == served.length()
                && "打开".equals(text(row(activity, R.id.rv_course_learn_idea, 0), R.id.tv_course_idea_download)));
        assertEquals(served, new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1"));

        // Once downloaded, the same button opens the file with a VIEW intent through the app's
        // FileProvider, whose external_files path covers the external files dir.
        row(activity, R.id.rv_course_learn_idea, 0).findViewById(R.id.tv_course_idea_download).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("com.exam.beginner.fileprovider", open.getData().getAuthority());
        assertEquals("/external_files/智能学霸营/拼音讲义.pdf", open.getData().getPath());
    }

    @Test
    public void inactiveCoursePreviewsAndTheActivationCodeIsRequired() throws Exception {
        UserBean user = TestSupport.login();
        // Course 102, opened as not active, gets the open-class preview instead of a chapter.
        CoursePlayActivity activity = open("102", "1021", false);
        SuperPlayerView player = activity.findViewById(R.id.sv_videoplayer);
        // The preview is set asynchronously, so the test polls until the player has a model.
        idleUntil(() -> player.getModel() != null);
        assertEquals(video("102/open.mp4"), player.getModel().url);
        player.reportRestart(); // the preview has no chapter: only the player starts over
        assertEquals(0, player.getStartTime());
        assertEquals("公开课", text(activity.getWindow().getDecorView(), R.id.tv_play_catalog_title));
        // The detail HTML must show the course image at full width.
        String detail = shadowOf((WebView) activity.findViewById(R.id.web_course_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(detail.contains("files/pic/detail102.png") && detail.contains("width:100%"));

        // An inactive course refuses the handout with a toast asking for activation first.
        row(activity, R.id.rv_course_learn_idea, 0).findViewById(R.id.tv_course_idea_download).performClick();
        assertEquals("请先激活课程", ShadowToast.getTextOfLatestToast());
        // A catalog row opens the activation dialog instead of playing.
        row(activity, R.id.rv_main_learn, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty code only toasts and leaves the dialog open.
        dialog.findViewById(R.id.tv_cata_dialog_ok).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_cata_dialog_code)).setText("KTF102");
        // With a code typed the dialog closes at once; the success toast follows the server's
        // answer.
        dialog.findViewById(R.id.tv_cata_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server now lists 102 as the member's first course.
        assertEquals("102", api(user, "membercourse", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("course_id").getAsString());
        row(activity, R.id.rv_main_learn, 1).performClick(); // the open screen now plays the chapter
        assertEquals(video("102/2.mp4"), player.getModel().url);
    }

    /** What a handout download told its listener: the last progress, or that it failed. */
    private static class Told implements ProgressUpdateListener {
        /**
         * Released once, by either 100 % progress or a failure; a further countDown does nothing
         * since the count stays at zero.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * -1 means no progress call came; the fields are volatile so values set in a callback are
         * visible to the test thread.
         */
        volatile int progress = -1;
        volatile boolean failed;

        @Override
        public void getTotalValue(long totalValue) {
        }

        @Override
        public void callCurProgress(int curPosition) {
            progress = curPosition;
            // Only 100 releases the latch; lower percentages just update progress.
            if (curPosition == 100) done.countDown();
        }

        @Override
        public void callBackInstall() {
        }

        @Override
        public void callDownloadFailed() {
            // failed is set before the count drops, so the test sees it once await returns.
            failed = true;
            done.countDown();
        }
    }

    /**
     * Starts a DownLoadManager writing to file and waits up to 8 s for completion or failure; the
     * assert fails the test when neither arrives.
     */
    private static Told download(File file, String url) throws Exception {
        Told told = new Told();
        new DownLoadManager(file.getPath()).downLoad(url, told);
        assertTrue("the download ended", told.done.await(8, TimeUnit.SECONDS));
        return told;
    }

    @Test
    public void handoutDownloadWritesTheWholeAnswerAndTellsFailures() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "handout.pdf");
        // Pre-fills the file with other bytes, so the checks prove it is overwritten and later
        // removed rather than left alone.
        Files.write(pdf.toPath(), "old bytes".getBytes("UTF-8"));
        // MockWebServer answers requests in queue order: the first download gets the chunked body,
        // the second the cut connection, the third the 404.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setChunkedBody("%PDF-1.4 handout", 5)); // no length
        server.enqueue(new MockResponse().setBody("%PDF-1.4 handout cut short").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        server.start();
        String url = server.url("/handout.pdf").toString();

        Told told = download(pdf, url);
        // The chunked answer carried no length, yet progress still reaches 100 and the file holds
        // exactly the body.
        assertEquals(100, told.progress);
        assertEquals("%PDF-1.4 handout", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));
        // cut off halfway: a failure, and no part left to be opened as the handout
        assertTrue(download(pdf, url).failed);
        assertFalse(pdf.exists());
        assertTrue(download(pdf, url).failed); // an error page is no handout
        assertFalse(pdf.exists());
        // After shutdown the connection is refused, which must also end as a failure within the 8
        // s wait.
        server.shutdown();
        assertTrue(download(pdf, url).failed); // nothing answers
    }
}
