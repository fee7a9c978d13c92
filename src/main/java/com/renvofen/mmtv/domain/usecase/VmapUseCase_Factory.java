/*
 * Builds a VmapUseCase from a BrightCoveRepository supplied by a provider, the same repository
 * type that BrightcoveUseCase_Factory uses. get() fetches the repository and passes it to
 * newInstance, which calls the constructor, while create() only wraps the provider.
 */
package com.renvofen.mmtv.domain.usecase;

import com.renvofen.mmtv.domain.repository.BrightCoveRepository;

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
public final class VmapUseCase_Factory implements Factory<VmapUseCase> {
  private final Provider<BrightCoveRepository> repositoryProvider;

  public VmapUseCase_Factory(Provider<BrightCoveRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VmapUseCase get() {
    // Whether this use case and BrightcoveUseCase see one repository instance depends on the
    // provider's scoping, not on this factory.
    return newInstance(repositoryProvider.get());
  }

  public static VmapUseCase_Factory create(Provider<BrightCoveRepository> repositoryProvider) {
    return new VmapUseCase_Factory(repositoryProvider);
  }

  public static VmapUseCase newInstance(BrightCoveRepository repository) {
    return new VmapUseCase(repository);
  }
}
