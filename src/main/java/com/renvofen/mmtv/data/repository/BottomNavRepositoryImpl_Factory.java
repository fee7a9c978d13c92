/*
 * Supplies BottomNavRepositoryImpl objects through Dagger's Factory interface. create stores a
 * Provider of MMNewsApi. Each get call asks that provider for an api and passes it to newInstance,
 * which calls the repository constructor.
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
public final class BottomNavRepositoryImpl_Factory implements Factory<BottomNavRepositoryImpl> {
  // Queried on every get call; this factory keeps no repository instance between calls.
  private final Provider<MMNewsApi> apiProvider;

  public BottomNavRepositoryImpl_Factory(Provider<MMNewsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BottomNavRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static BottomNavRepositoryImpl_Factory create(Provider<MMNewsApi> apiProvider) {
    return new BottomNavRepositoryImpl_Factory(apiProvider);
  }

  // Static, so a caller that already holds an api can build the repository without a provider.
  public static BottomNavRepositoryImpl newInstance(MMNewsApi api) {
    return new BottomNavRepositoryImpl(api);
  }
}
