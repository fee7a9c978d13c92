/*
 * Builds a BottomNavBarViewModel from a DispatcherProvider and a BottomNavUseCase, each supplied
 * by its own provider. get() fetches both and passes them to newInstance, which calls the
 * constructor, while create() only stores the two providers in a new factory.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import com.renvofen.mmtv.domain.usecase.BottomNavUseCase;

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
public final class BottomNavBarViewModel_Factory implements Factory<BottomNavBarViewModel> {
  // Its type is Provider<DispatcherProvider>, and calling get() on it yields the
  // DispatcherProvider the view model receives.
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BottomNavUseCase> bottomNavUseCaseProvider;

  public BottomNavBarViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<BottomNavUseCase> bottomNavUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.bottomNavUseCaseProvider = bottomNavUseCaseProvider;
  }

  @Override
  public BottomNavBarViewModel get() {
    // Java evaluates arguments left to right, so the dispatcher is fetched before the use case,
    // and the argument order must match newInstance and the constructor.
    return newInstance(dispatcherProvider.get(), bottomNavUseCaseProvider.get());
  }

  public static BottomNavBarViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<BottomNavUseCase> bottomNavUseCaseProvider) {
    return new BottomNavBarViewModel_Factory(dispatcherProvider, bottomNavUseCaseProvider);
  }

  public static BottomNavBarViewModel newInstance(DispatcherProvider dispatcherProvider,
      BottomNavUseCase bottomNavUseCase) {
    return new BottomNavBarViewModel(dispatcherProvider, bottomNavUseCase);
  }
}
