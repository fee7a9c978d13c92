/*
 * Builds an IndepthViewModel from a DispatcherProvider, an IndepthUseCase and a HomeUseCase, each
 * held as a provider. get() fetches all three and hands them to newInstance, which calls the
 * constructor, while create() only stores the providers.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import com.renvofen.mmtv.domain.usecase.HomeUseCase;
import com.renvofen.mmtv.domain.usecase.IndepthUseCase;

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
public final class IndepthViewModel_Factory implements Factory<IndepthViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  // Named indepthSubListingUseCaseProvider, yet it supplies an IndepthUseCase, the type built by
  // IndepthUseCase_Factory.
  private final Provider<IndepthUseCase> indepthSubListingUseCaseProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  public IndepthViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<IndepthUseCase> indepthSubListingUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.indepthSubListingUseCaseProvider = indepthSubListingUseCaseProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
  }

  @Override
  public IndepthViewModel get() {
    // The order is dispatcher, indepth use case, then home use case, which differs from
    // DailyprogramViewModel_Factory, where the home use case comes second. Keep this order matched
    // to the constructor.
    return newInstance(dispatcherProvider.get(), indepthSubListingUseCaseProvider.get(), homeUseCaseProvider.get());
  }

  public static IndepthViewModel_Factory create(Provider<DispatcherProvider> dispatcherProvider,
      Provider<IndepthUseCase> indepthSubListingUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider) {
    return new IndepthViewModel_Factory(dispatcherProvider, indepthSubListingUseCaseProvider, homeUseCaseProvider);
  }

  public static IndepthViewModel newInstance(DispatcherProvider dispatcherProvider,
      IndepthUseCase indepthSubListingUseCase, HomeUseCase homeUseCase) {
    // Builds a new view model on each call, and none of the three dependencies is cached here.
    return new IndepthViewModel(dispatcherProvider, indepthSubListingUseCase, homeUseCase);
  }
}
