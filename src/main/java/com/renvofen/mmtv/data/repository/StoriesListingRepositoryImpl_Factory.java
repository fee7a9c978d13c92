/*
 * Supplies StoriesListingRepositoryImpl objects through Dagger's Factory interface. create keeps a
 * Provider of MMNewsApi. Each get call fetches an api from that provider and passes it to
 * newInstance, which calls the repository constructor.
 */
package com.renvofen.mmtv.data.repository;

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
    "rawtypes"
})
public final class StoriesListingRepositoryImpl_Factory implements Factory<StoriesListingRepositoryImpl> {
  // Consulted on every get call; the factory stores no repository, so repeated get calls give
  // separate instances.
  private final Provider<MMNewsApi> apiProvider;

  public StoriesListingRepositoryImpl_Factory(Provider<MMNewsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StoriesListingRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static StoriesListingRepositoryImpl_Factory create(Provider<MMNewsApi> apiProvider) {
    return new StoriesListingRepositoryImpl_Factory(apiProvider);
  }

  // Static, letting a caller with an api in hand build the repository without a provider.
  public static StoriesListingRepositoryImpl newInstance(MMNewsApi api) {
    return new StoriesListingRepositoryImpl(api);
  }
}
