/*
 * Exercises the face check that guards playback: the face screens are started with the intent the
 * play screen produced, detect feeds them a finished detection, and their result codes are handed
 * back to CoursePlayActivity. State passes through the saved user bean's log id, the server's
 * coursestatus record and the face service's stored set, so the steps of the main test depend on
 * their order. BaseApplication.isActionLive is static and picks which detection screen is used;
 * the test that changes it restores it.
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

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.exam.beginner.activity.CoursePlayActivity;
import com.exam.beginner.activity.FaceBaseExpActivity;
import com.exam.beginner.activity.FaceDetectExpActivity;
import com.exam.beginner.activity.FaceLivenessExpActivity;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.utils.Tools;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Face check: first time the face is stored, then searched; the result code drives playback. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test can log in and reach the servers it starts.
        TestSupport.startServers();
    }

    /** Runs the face screen behind the SDK's (refused) licence: detection completes with this image. */
    private static int detect(Intent intent, Class<? extends FaceBaseExpActivity> screen, String image) {
        // setup runs the screen's lifecycle; onDetectCompletion is then called directly with
        // status OK and one image under both maps, without the camera, and the screen is polled
        // until it finishes so its result code is set.
        FaceBaseExpActivity face = Robolectric.buildActivity(screen, intent).setup().get();
        HashMap<String, ImageInfo> images = new HashMap<>();
        images.put("bestImage_0_0.98", new ImageInfo(image));
        face.onDetectCompletion(FaceStatusNewEnum.OK, "", images, images);
        idleUntil(face::isFinishing);
        return shadowOf(face).getResultCode();
    }

    @Test
    public void faceIsStoredThenMatchedAndTheResultDrivesPlayback() {
        UserBean user = TestSupport.login();
        TestSupport.activate(user, "101");
        CoursePlayActivity play = CoursePlayTest.open("101", "1011", true);
        shadowOf(play.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        play.cameraTask();
        ShadowActivity.IntentForResult request = shadowOf(play).getNextStartedActivityForResult();
        // With the camera granted, cameraTask starts the liveness screen for a result with request
        // code 307.
        assertEquals(307, request.requestCode);
        assertEquals(FaceLivenessExpActivity.class.getName(), request.intent.getComponent().getClassName());

        // first time: the face goes into Baidu's set and the server records the log id
        assertEquals(Activity.RESULT_OK, detect(request.intent, FaceLivenessExpActivity.class, "ZmFjZS1vbmU="));
        // After the first check, the log id in the saved user bean must equal the one the server
        // stored.
        String logId = Tools.getInstance().getUserBean(play).getLog_id();
        assertEquals(logId, CoursePlayTest.api(user, "coursestatus", "{}").getAsJsonObject("data").get("log_id").getAsString());
        // Gets an access token and searches the same image in group ktf001 for this user; a score
        // of 100 shows the face was stored.
        String token = JsonParser.parseString(post("baiduaccesstoken", "", "{}")).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        JsonObject found = JsonParser.parseString(post("/baidu/rest/2.0/face/v3/search?access_token=" + token, "",
                "{\"image\":\"ZmFjZS1vbmU=\",\"group_id_list\":\"ktf001\",\"user_id\":\"" + user.getUserid() + "\"}")).getAsJsonObject();
        assertEquals(100, found.getAsJsonObject("result").getAsJsonArray("user_list").get(0).getAsJsonObject().get("score").getAsInt());

        // second time: a search matches the stored face (no new face, so the log id stays)
        assertEquals(Activity.RESULT_OK, detect(request.intent, FaceLivenessExpActivity.class, "ZmFjZS1vbmU="));
        // The log id is unchanged, and the server's record log holds a face entry with status 1.
        assertEquals(logId, Tools.getInstance().getUserBean(play).getLog_id());
        assertTrue(post("/stub/records?token=" + user.getMembertoken(), "", "").matches(".*\"type\":\"face\",\"status\":\"1\".*"));

        // another face, through the plain detection screen: not found
        BaseApplication.isActionLive = false;
        // isActionLive is static, so it is reset in finally; otherwise later tests would get the
        // plain detection screen too.
        try {
            play.startCollect();
            Intent detectIntent = shadowOf(play).getNextStartedActivityForResult().intent;
            assertEquals(FaceDetectExpActivity.class.getName(), detectIntent.getComponent().getClassName());
            // A different image finds no match, and the screen ends with 276.
            assertEquals(276, detect(detectIntent, FaceDetectExpActivity.class, "b3RoZXItZmFjZQ=="));
        } finally {
            BaseApplication.isActionLive = true;
        }

        // the result codes back in playback: failures toast, -1 plays
        String[] toasts = {"获取token失败，请重试", "添加人脸失败，请重试", "the face submitted is failed，please try again", "未查找到人脸，请重试"};
        // Codes 273 to 276 map to the toast at index code - 273, e.g. 275 shows the third message.
        for (int code = 273; code <= 276; code++) {
            shadowOf(play).receiveResult(request.intent, code, null);
            assertEquals(toasts[code - 273], ShadowToast.getTextOfLatestToast());
        }
        SuperPlayerView player = play.findViewById(R.id.sv_videoplayer);
        // After the failures the player is at END; RESULT_OK (-1) restarts it on lesson 1.
        assertEquals(SuperPlayerDef.PlayerState.END, player.getPlayerState());
        shadowOf(play).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        assertEquals("https://video-cdn.example/uploads/101/1.mp4", player.getModel().url);

        // a camera request cut short answers with empty arrays: taken as refused, the screen closes
        play.onRequestPermissionsResult(126, new String[0], new int[0]);
        assertTrue(play.isFinishing());
    }

    @Test
    public void aTimedOutDetectionClosesOnReturn() {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class).putExtra("activity_type", 1);
        FaceBaseExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        // A timeout shows a dialog instead of finishing; its return button dismisses it and closes
        // the screen.
        face.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null);
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        timeout.findViewById(R.id.tv_timeout_return).performClick();
        assertFalse(timeout.isShowing());
        assertTrue(face.isFinishing());
    }

    @Test
    public void aFaceBaiduRefusesToStoreEndsIn274() {
        UserBean user = TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class).putExtra("activity_type", 1);
        // An empty image is refused when stored, giving 274, and neither the user bean nor the
        // server gets a log id.
        assertEquals(274, detect(intent, FaceLivenessExpActivity.class, "")); // Baidu: param[image] is null
        assertEquals("", Tools.getInstance().getUserBean(RuntimeEnvironment.getApplication()).getLog_id());
        assertTrue(CoursePlayTest.api(user, "coursestatus", "{}").getAsJsonObject("data").has("log_id") == false);
    }
}
