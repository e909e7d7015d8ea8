/*
 * Runs the inherited capture-and-verify flow unchanged, reading the "activity_type" intent extra
 * (default 0) into a field and registering again under the "FaceDetectExpActivity" tag.
 */
package com.exam.beginner.activity;

import android.os.Bundle;

import com.exam.beginner.BaseApplication;
import com.exam.beginner.view.TimeoutDialog;

public class FaceDetectExpActivity extends FaceBaseExpActivity {
    private int activity_type = 0 ;
    private TimeoutDialog mTimeoutDialog;
    private String base64ImageByte;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_type =getIntent().getIntExtra("activity_type",0);
        BaseApplication.addDestroyActivity(this, "FaceDetectExpActivity");
    }


}
