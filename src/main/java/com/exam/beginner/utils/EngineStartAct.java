package com.exam.beginner.utils;

import android.content.Context;
import android.content.Intent;

import com.exam.beginner.activity.AgreementActivity;
import com.exam.beginner.activity.CoursePlayActivity;

/**
 * Starts screens that several places open with the same extras.
 */
public class EngineStartAct {

    /**
     * type 0 is the user agreement, 1 the privacy agreement.
     */
    public void startToAgreeemntAct(Context context, int type) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("agreement_type", type);
        context.startActivity(intent);
    }

    /**
     * For courses the user already learns or collected, so they count as active.
     */
    public void startToPlayAct(Context context, String courseId, String courseResourceId) {
        startToPlayAct(context, false, true, false, courseId, courseResourceId);
    }

    /**
     * CoursePlayActivity reads only whether the course is active (courseStatus) and the ids.
     */
    public void startToPlayAct(Context context, boolean isMain, boolean courseStatus, boolean isCoupon, String courseId, String courseResourceId) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("isActive", courseStatus);
        intent.putExtra("courseID", courseId);
        intent.putExtra("course_resourse_id", courseResourceId);
        context.startActivity(intent);
    }
}
