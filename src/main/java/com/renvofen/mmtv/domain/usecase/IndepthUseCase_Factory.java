/*
 * Builds an IndepthUseCase from an IndepthListingRepository supplied by a provider. get() fetches
 * the repository and hands it to newInstance, which calls the constructor, while create() only
 * wraps the provider.
 */
package com.renvofen.mmtv.domain.usecase;

import com.renvofen.mmtv.domain.repository.IndepthListingRepository;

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
public final class IndepthUseCase_Factory implements Factory<IndepthUseCase> {
  // Its type is IndepthListingRepository, and the constructor, create() and newInstance all name
  // that same type, so changing the repository means changing all of them together.
  private final Provider<IndepthListingRepository> repositoryProvider;

  public IndepthUseCase_Factory(Provider<IndepthListingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IndepthUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static IndepthUseCase_Factory create(
      Provider<IndepthListingRepository> repositoryProvider) {
    return new IndepthUseCase_Factory(repositoryProvider);
  }

  public static IndepthUseCase newInstance(IndepthListingRepository repository) {
    return new IndepthUseCase(repository);
  }
}
