/*
 * Builds a HomeViewModel from a DispatcherProvider and a HomeUseCase supplied by separate
 * providers. get() fetches both and passes them to newInstance, which calls the constructor, while
 * create() only wraps the two providers.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  // The same HomeUseCase type also goes into the category list, data, daily program and indepth
  // view models.
  private final Provider<HomeUseCase> homeUseCaseProvider;

  public HomeViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are fetched left to right, dispatcher first, and nothing here caches the view
    // model between calls.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new HomeViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static HomeViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new HomeViewModel(dispatcherProvider, homeUseCase);
  }
}
