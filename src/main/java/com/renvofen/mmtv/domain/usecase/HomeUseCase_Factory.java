/*
 * Builds a HomeUseCase around a HomeRepository supplied by a provider. get() fetches the
 * repository and passes it to newInstance, which runs the constructor, while create() only stores
 * the provider in a new factory.
 */
package com.renvofen.mmtv.domain.usecase;

import com.renvofen.mmtv.domain.repository.HomeRepository;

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
public final class HomeUseCase_Factory implements Factory<HomeUseCase> {
  private final Provider<HomeRepository> repositoryProvider;

  public HomeUseCase_Factory(Provider<HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeUseCase get() {
    // Returns a new use case on every call, and nothing here keeps the previous one.
    return newInstance(repositoryProvider.get());
  }

  public static HomeUseCase_Factory create(Provider<HomeRepository> repositoryProvider) {
    return new HomeUseCase_Factory(repositoryProvider);
  }

  public static HomeUseCase newInstance(HomeRepository repository) {
    return new HomeUseCase(repository);
  }
}
