/*
 * Builds a BrightCoveRepositoryImpl from an MMNewsApi supplied by a provider. get() fetches the
 * api and passes it to newInstance, which calls the constructor, while create() only wraps the
 * provider.
 */
package com.renvofen.mmtv.domain.repository;

import com.renvofen.mmtv.data.source.dto.MMNewsApi;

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
public final class BrightCoveRepositoryImpl_Factory implements Factory<BrightCoveRepositoryImpl> {
  // This provider is queried on every get(), so whether repositories share one api depends on how
  // the provider is scoped, not on this class.
  private final Provider<MMNewsApi> apiProvider;

  public BrightCoveRepositoryImpl_Factory(Provider<MMNewsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BrightCoveRepositoryImpl get() {
    // Nothing is cached here, so each call builds a new repository.
    return newInstance(apiProvider.get());
  }

  public static BrightCoveRepositoryImpl_Factory create(Provider<MMNewsApi> apiProvider) {
    return new BrightCoveRepositoryImpl_Factory(apiProvider);
  }

  public static BrightCoveRepositoryImpl newInstance(MMNewsApi api) {
    return new BrightCoveRepositoryImpl(api);
  }
}
