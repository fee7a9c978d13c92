/*
 * Builds a BottomNavUseCase around a BottomNavRepository taken from a provider. get() pulls the
 * repository and forwards it to newInstance, the one place the constructor is called, while
 * create() only stores the provider.
 */
package com.renvofen.mmtv.domain.usecase;

import com.renvofen.mmtv.domain.repository.BottomNavRepository;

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
public final class BottomNavUseCase_Factory implements Factory<BottomNavUseCase> {
  // Nothing is fetched from it until get() runs, so creating the factory needs no repository.
  private final Provider<BottomNavRepository> repositoryProvider;

  public BottomNavUseCase_Factory(Provider<BottomNavRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BottomNavUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static BottomNavUseCase_Factory create(
      Provider<BottomNavRepository> repositoryProvider) {
    return new BottomNavUseCase_Factory(repositoryProvider);
  }

  // Can be called directly when a repository is already at hand, without going through the
  // provider.
  public static BottomNavUseCase newInstance(BottomNavRepository repository) {
    return new BottomNavUseCase(repository);
  }
}
