/*
 * Runs the inherited capture-and-verify flow unchanged; after the base class registers under
 * "FaceDetectExpActivity", it also registers under "FaceLivenessExpActivity".
 */
package com.exam.beginner.activity;

import android.os.Bundle;

import com.exam.beginner.BaseApplication;
import com.exam.beginner.view.TimeoutDialog;

public class FaceLivenessExpActivity extends FaceBaseExpActivity {

    private TimeoutDialog mTimeoutDialog;
    private String base64ImageByte;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        BaseApplication.addDestroyActivity(this, "FaceLivenessExpActivity");
    }


}
