/*
 * Creates a SearchViewModel each time get() runs, taking one DispatcherProvider and one
 * HomeUseCase from the providers stored by the constructor. create() is a static route to the
 * constructor. newInstance() skips the providers and takes ready values, so both paths end at the
 * same SearchViewModel constructor.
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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public SearchViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public SearchViewModel get() {
    // Reads both providers on every call, dispatcher first. The factory holds no earlier result,
    // so two get() calls give two view models.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider) {
    return new SearchViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static SearchViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new SearchViewModel(dispatcherProvider, homeUseCase);
  }
}
