package com.exam.beginner.di.module;

import com.exam.beginner.retrofit.AppService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for AppService. It holds no cached instance, so every get() asks ApiModule again
 * with a Retrofit taken fresh from its provider.
 */
public final class ApiModule_ProvideAppServiceFactory implements Factory<AppService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAppServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppService get() {
    return provideAppService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideAppServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAppServiceFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, instead of letting null reach
   * an injection site.
   */
  public static AppService provideAppService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppService(retrofit));
  }
}
