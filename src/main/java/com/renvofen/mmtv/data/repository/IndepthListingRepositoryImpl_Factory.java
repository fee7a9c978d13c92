/*
 * Supplies IndepthListingRepositoryImpl objects through Dagger's Factory interface. create stores
 * a Provider of MMNewsApi. Each get call obtains an api from that provider and forwards it to
 * newInstance, which invokes the repository constructor.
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
public final class IndepthListingRepositoryImpl_Factory implements Factory<IndepthListingRepositoryImpl> {
  // Asked for an api on every get call; nothing is kept here between calls, so each get returns a
  // new repository.
  private final Provider<MMNewsApi> apiProvider;

  public IndepthListingRepositoryImpl_Factory(Provider<MMNewsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public IndepthListingRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static IndepthListingRepositoryImpl_Factory create(Provider<MMNewsApi> apiProvider) {
    return new IndepthListingRepositoryImpl_Factory(apiProvider);
  }

  // Static entry point that builds the repository from an api without going through the provider.
  public static IndepthListingRepositoryImpl newInstance(MMNewsApi api) {
    return new IndepthListingRepositoryImpl(api);
  }
}
