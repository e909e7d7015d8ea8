/*
 * Dagger module that builds the network stack as singletons, each provider taking the one before
 * it. The qualified root URL feeds a Retrofit with Gson conversion and RxJava2 call adapting. That
 * Retrofit creates the AppService, and RetrofitHelper wraps the service. So one client and one
 * service are shared through the component.
 */
package com.exam.beginner.di.module

import com.exam.beginner.di.qualifier.AppUrl
import com.exam.beginner.retrofit.AppService
import com.exam.beginner.retrofit.RetrofitHelper
import com.exam.beginner.utils.ServerUrls

import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class ApiModule {

    @Singleton
    @Provides
    @AppUrl
    fun provideAppUrl(): String {
        return ServerUrls.appServer()
    }

    /**
     * The base URL ends with "/", which the relative paths in AppService need.
     */
    @Singleton
    @Provides
    fun provideRetrofit(@AppUrl url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Singleton
    @Provides
    fun provideAppService(retrofit: Retrofit): AppService {
        return retrofit.create(AppService::class.java)
    }

    @Singleton
    @Provides
    fun provideRetrofitHelper(appService: AppService): RetrofitHelper {
        return RetrofitHelper(appService)
    }
}
