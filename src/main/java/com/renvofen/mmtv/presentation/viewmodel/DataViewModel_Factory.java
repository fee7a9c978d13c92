/*
 * Builds a DataViewModel from a DispatcherProvider and a HomeUseCase, each taken from its own
 * provider. get() fetches both and hands them to newInstance, which calls the constructor, while
 * create() only stores the providers in a new factory.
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
public final class DataViewModel_Factory implements Factory<DataViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  // The home, category list, daily program and indepth view model factories use the same
  // HomeUseCase type.
  private final Provider<HomeUseCase> homeUseCaseProvider;

  public DataViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public DataViewModel get() {
    // The dispatcher is fetched before the use case because Java evaluates arguments left to
    // right, and every call builds a new view model.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get());
  }

  public static DataViewModel_Factory create(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new DataViewModel_Factory(dispatcherProvider, homeUseCaseProvider);
  }

  public static DataViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase) {
    return new DataViewModel(dispatcherProvider, homeUseCase);
  }
}
