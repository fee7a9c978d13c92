/*
 * Produces a new SplashViewModel on each get() call, feeding it a DispatcherProvider and a
 * HomeUseCase pulled from the providers passed to the constructor. create() builds the factory
 * from those providers. newInstance() is the plain constructor call when both values are already
 * resolved.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import com.renvofen.mmtv.domain.usecase.HomeUseCase;

import dispatcher.DispatcherProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public SplashViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public SplashViewModel get() {
    // Dispatcher is requested before the use case. Nothing is cached in this factory, so every
    // call yields a separate view model.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider) {
    return new SplashViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static SplashViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new SplashViewModel(dispatcherProvider, homeUseCase);
  }
}
