/*
 * Keeps BaseApplication's list of open activities in step with each subclass's life: added in
 * onCreate after the framework's setup, and removed in onDestroy before the framework's teardown.
 */
package com.exam.beginner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Registers every activity in the application's list while it lives.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
