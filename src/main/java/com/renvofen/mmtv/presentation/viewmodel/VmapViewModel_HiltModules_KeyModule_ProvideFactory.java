/*
 * Supplies the string from VmapViewModel_HiltModules.KeyModule.provide() as a Dagger Factory,
 * under the Hilt ViewModel key-set qualifier. get() forwards to the static provide(). create()
 * returns the single InstanceHolder instance, which is enough because the factory holds no fields.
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
public final class VmapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VmapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // An exception is thrown if the module returns null instead of a key string.
    return Preconditions.checkNotNullFromProvides(VmapViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final VmapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VmapViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
