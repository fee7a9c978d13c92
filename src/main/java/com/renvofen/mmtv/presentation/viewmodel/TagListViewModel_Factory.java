/*
 * Makes a new TagListViewModel per get() call from a DispatcherProvider and a HomeUseCase fetched
 * through the providers kept since construction. create() returns a factory wrapping those
 * providers. newInstance() takes the two dependencies directly and calls the same TagListViewModel
 * constructor.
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
public final class TagListViewModel_Factory implements Factory<TagListViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public TagListViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public TagListViewModel get() {
    // Each call fetches the dispatcher and then the use case, and builds a fresh view model. This
    // factory never reuses an earlier one.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static TagListViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider) {
    return new TagListViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static TagListViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new TagListViewModel(dispatcherProvider, homeUseCase);
  }
}
