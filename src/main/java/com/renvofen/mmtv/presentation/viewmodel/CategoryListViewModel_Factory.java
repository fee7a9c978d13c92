/*
 * Builds a CategoryListViewModel from a DispatcherProvider and a HomeUseCase, each from its own
 * provider. get() fetches both and passes them to newInstance, which calls the constructor, while
 * create() only stores the providers.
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
public final class CategoryListViewModel_Factory implements Factory<CategoryListViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  // The home, data, daily program and indepth view model factories also take this same HomeUseCase
  // type.
  private final Provider<HomeUseCase> homeUseCaseProvider;

  public CategoryListViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public CategoryListViewModel get() {
    // Arguments are fetched left to right, dispatcher first, and newInstance takes them in the
    // constructor's order.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static CategoryListViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider) {
    return new CategoryListViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static CategoryListViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new CategoryListViewModel(dispatcherProvider, homeUseCase);
  }
}
