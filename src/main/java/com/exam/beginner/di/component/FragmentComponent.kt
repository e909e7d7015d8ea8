/*
 * Dagger component scoped with FragmentScope that combines AppComponent's bindings with
 * FragmentModule. It injects BaseImplFragment fields and exposes RetrofitHelper and the host
 * Activity.
 */
package com.exam.beginner.di.component

import android.app.Activity

import com.exam.beginner.di.module.FragmentModule
import com.exam.beginner.di.scope.FragmentScope
import com.exam.beginner.fragment.BaseImplFragment
import com.exam.beginner.retrofit.RetrofitHelper

import dagger.Component

@FragmentScope
@Component(dependencies = arrayOf(AppComponent::class),
    modules = arrayOf(FragmentModule::class))
interface FragmentComponent {

    fun inject(fragment: BaseImplFragment)

    fun getRetrofitHelper(): RetrofitHelper

    fun getActivity(): Activity
}
