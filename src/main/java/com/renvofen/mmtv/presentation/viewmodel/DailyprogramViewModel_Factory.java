/*
 * Builds a DailyprogramViewModel from three dependencies, a DispatcherProvider, a HomeUseCase and
 * a StoriesListingUseCase, each held as its own provider. get() fetches all three and passes them
 * to newInstance, which calls the constructor, while create() only stores the providers.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import com.renvofen.mmtv.domain.usecase.HomeUseCase;
import com.renvofen.mmtv.domain.usecase.StoriesListingUseCase;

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
public final class DailyprogramViewModel_Factory implements Factory<DailyprogramViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  // This is the only view model factory here that feeds a StoriesListingUseCase into its view
  // model.
  private final Provider<StoriesListingUseCase> storiesListingUseCaseProvider;

  public DailyprogramViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider,
      Provider<StoriesListingUseCase> storiesListingUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
    this.storiesListingUseCaseProvider = storiesListingUseCaseProvider;
  }

  @Override
  public DailyprogramViewModel get() {
    // The providers are queried left to right: dispatcher, home use case, then stories use case.
    // Each call yields a new view model built from whatever instances they return.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get(), storiesListingUseCaseProvider.get());
  }

  public static DailyprogramViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider,
      Provider<StoriesListingUseCase> storiesListingUseCaseProvider) {
    return new DailyprogramViewModel_Factory(dispatcherProvider, homeUseCaseProvider, storiesListingUseCaseProvider);
  }

  // The parameter order here must match the constructor, and swapping the two use cases would not
  // compile because their types differ.
  public static DailyprogramViewModel newInstance(DispatcherProvider dispatcherProvider,
      HomeUseCase homeUseCase, StoriesListingUseCase storiesListingUseCase) {
    return new DailyprogramViewModel(dispatcherProvider, homeUseCase, storiesListingUseCase);
  }
}
