/*
 * Supplies the string from LiveTvViewModel_HiltModules.KeyModule.provide() as a Dagger Factory,
 * under the Hilt ViewModel key-set qualifier. get() forwards to the static provide(). create()
 * returns the one instance held lazily in InstanceHolder and never constructs a new one.
 */
package com.renvofen.mmtv.presentation.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LiveTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LiveTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module yields null instead of passing null on as the key.
    return Preconditions.checkNotNullFromProvides(LiveTvViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final LiveTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveTvViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
