/*
 * Supplies HomeRepositoryImpl objects through Dagger's Factory interface. create wraps a Provider
 * of MMNewsApi. Every get call pulls an api from it and hands that api to newInstance, which runs
 * the constructor.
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
public final class HomeRepositoryImpl_Factory implements Factory<HomeRepositoryImpl> {
  // Read once per get call; no repository is cached, so each call builds a new one.
  private final Provider<MMNewsApi> apiProvider;

  public HomeRepositoryImpl_Factory(Provider<MMNewsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public HomeRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static HomeRepositoryImpl_Factory create(Provider<MMNewsApi> apiProvider) {
    return new HomeRepositoryImpl_Factory(apiProvider);
  }

  // Static, so code holding an api can build the repository directly.
  public static HomeRepositoryImpl newInstance(MMNewsApi api) {
    return new HomeRepositoryImpl(api);
  }
}
