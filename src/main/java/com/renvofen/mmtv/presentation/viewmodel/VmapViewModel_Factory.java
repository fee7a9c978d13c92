/*
 * Builds a VmapViewModel on every get() call from a DispatcherProvider and a VmapUseCase, which
 * differs from the HomeUseCase the sibling view models take. Both dependencies come from providers
 * stored by the constructor. create() wraps the providers, and newInstance() calls the constructor
 * with values already in hand.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import com.renvofen.mmtv.domain.usecase.VmapUseCase;

import dispatcher.DispatcherProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VmapViewModel_Factory implements Factory<VmapViewModel> {
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<VmapUseCase> vmapUseCaseProvider;

  public VmapViewModel_Factory(Provider<DispatcherProvider> dispatcherProvider,
      Provider<VmapUseCase> vmapUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.vmapUseCaseProvider = vmapUseCaseProvider;
  }

  @Override
  public VmapViewModel get() {
    // Pulls the dispatcher first and the VmapUseCase second. No result is cached here, so each
    // call returns a new view model.
    return newInstance(dispatcherProvider.get(), vmapUseCaseProvider.get());
  }

  public static VmapViewModel_Factory create(
      Provider<DispatcherProvider> dispatcherProvider, Provider<VmapUseCase> vmapUseCaseProvider) {
    return new VmapViewModel_Factory(dispatcherProvider, vmapUseCaseProvider);
  }

  public static VmapViewModel newInstance(DispatcherProvider dispatcherProvider,
      VmapUseCase vmapUseCase) {
    return new VmapViewModel(dispatcherProvider, vmapUseCase);
  }
}
