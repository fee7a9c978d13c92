/*
 * Builds a StoriesListingUseCase around a StoriesListingRepository obtained from a provider. get()
 * asks the provider for the repository and passes it to newInstance, which calls the constructor,
 * while create() only wraps the provider.
 */
package com.renvofen.mmtv.domain.usecase;

import com.renvofen.mmtv.domain.repository.StoriesListingRepository;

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
public final class StoriesListingUseCase_Factory implements Factory<StoriesListingUseCase> {
  // Held for the factory's lifetime and read once per get(), never at construction.
  private final Provider<StoriesListingRepository> repositoryProvider;

  public StoriesListingUseCase_Factory(Provider<StoriesListingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoriesListingUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static StoriesListingUseCase_Factory create(
      Provider<StoriesListingRepository> repositoryProvider) {
    return new StoriesListingUseCase_Factory(repositoryProvider);
  }

  // Static, so a caller that already holds a repository can build the use case without a Provider.
  public static StoriesListingUseCase newInstance(StoriesListingRepository repository) {
    return new StoriesListingUseCase(repository);
  }
}
