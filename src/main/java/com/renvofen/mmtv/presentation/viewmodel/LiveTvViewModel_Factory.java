/*
 * Builds a new LiveTvViewModel on every get() call from the DispatcherProvider and the HomeUseCase
 * supplied by the two providers it receives at construction. create() wraps those providers in a
 * factory. newInstance() calls the constructor directly for callers that already hold both values.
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
public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public LiveTvViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Asks the dispatcher provider first and the use-case provider second. The factory caches
    // nothing, so each call returns a distinct view model.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static LiveTvViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider) {
    return new LiveTvViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static LiveTvViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new LiveTvViewModel(dispatcherProvider, homeUseCase);
  }
}
