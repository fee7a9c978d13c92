/*
 * Builds a BrightcoveUseCase around a BrightCoveRepository from a provider. get() fetches the
 * repository and passes it to newInstance, which calls the constructor, so every call yields a new
 * use case. create() only wraps the provider, and VmapUseCase_Factory draws on the same repository
 * type.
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
public final class BrightcoveUseCase_Factory implements Factory<BrightcoveUseCase> {
  private final Provider<BrightCoveRepository> repositoryProvider;

  public BrightcoveUseCase_Factory(Provider<BrightCoveRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BrightcoveUseCase get() {
    // Any sharing of the repository between use cases comes from how the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static BrightcoveUseCase_Factory create(
      Provider<BrightCoveRepository> repositoryProvider) {
    return new BrightcoveUseCase_Factory(repositoryProvider);
  }

  public static BrightcoveUseCase newInstance(BrightCoveRepository repository) {
    return new BrightcoveUseCase(repository);
  }
}
