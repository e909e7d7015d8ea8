package com.exam.beginner.di.component

import com.exam.beginner.di.module.ApiModule
import com.exam.beginner.retrofit.RetrofitHelper

import dagger.Component
import javax.inject.Singleton

/**
 * The application-wide component. ActivityComponent and FragmentComponent depend on it and get
 * RetrofitHelper through getRetrofitHelper().
 */
@Singleton
@Component(modules = [ApiModule::class])
interface AppComponent {
    fun getRetrofitHelper(): RetrofitHelper
}
