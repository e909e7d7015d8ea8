// Stand-in for the Baidu face SDK's FaceDetectActivity: a plain activity that detects nothing by itself;
// a run drives it by calling onDetectCompletion.
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceDetectActivity extends AppCompatActivity {
    protected boolean mIsCompletion;
    protected View mViewBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBg = new View(this);
        setContentView(mViewBg);
    }

    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> originalImageMap) {
        mIsCompletion = true;
    }
}
