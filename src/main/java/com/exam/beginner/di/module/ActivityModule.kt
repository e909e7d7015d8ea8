/*
 * Dagger module that returns the Activity passed to its constructor wherever the activity scope
 * asks for one.
 */
package com.exam.beginner.di.module

import android.app.Activity

import com.exam.beginner.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(activity: Activity) {

    val activity: Activity

    init {
        this.activity = activity
    }

    @ActivityScope
    @Provides
    fun provideActivity(): Activity {
        return activity
    }
}
