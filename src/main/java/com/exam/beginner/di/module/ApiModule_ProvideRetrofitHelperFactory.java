package com.exam.beginner.di.module;

import com.exam.beginner.retrofit.AppService;
import com.exam.beginner.retrofit.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RetrofitHelper. Each get() pulls an AppService from its provider and calls
 * the module, so any reuse depends on how the provider is scoped.
 */
public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    return provideRetrofitHelper(module, appServiceProvider.get());
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<AppService> appServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }

  /**
   * A null return from the module fails right here with NullPointerException, not later where the
   * helper is used.
   */
  public static RetrofitHelper provideRetrofitHelper(ApiModule instance, AppService appService) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitHelper(appService));
  }
}
