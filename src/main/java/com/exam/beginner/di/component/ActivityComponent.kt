/*
 * Dagger component scoped with ActivityScope, built on AppComponent's exposed bindings plus
 * ActivityModule. It injects fields into BaseImplActivity and CoursePlayActivity, matched by the
 * declared parameter type, and exposes RetrofitHelper and Activity for direct lookup or dependent
 * components.
 */
package com.exam.beginner.di.component

import android.app.Activity

import com.exam.beginner.BaseImplActivity
import com.exam.beginner.activity.CoursePlayActivity
import com.exam.beginner.di.module.ActivityModule
import com.exam.beginner.di.scope.ActivityScope
import com.exam.beginner.retrofit.RetrofitHelper

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class),
    modules = arrayOf(ActivityModule::class))
interface ActivityComponent {
    fun inject(activity: BaseImplActivity)

    fun inject(activity: CoursePlayActivity)

    fun getRetrofitHelper(): RetrofitHelper

    fun getActivity(): Activity
}
