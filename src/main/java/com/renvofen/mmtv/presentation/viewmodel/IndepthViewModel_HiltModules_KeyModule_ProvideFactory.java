/*
 * Supplies the string from IndepthViewModel_HiltModules.KeyModule.provide() as a Dagger Factory,
 * under the Hilt ViewModel key-set qualifier. get() and the static provide() both return that same
 * checked value, and create() returns the single instance held in InstanceHolder.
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
public final class IndepthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static IndepthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception if the module returns null, so a null key never reaches the key set.
    return Preconditions.checkNotNullFromProvides(IndepthViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final IndepthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IndepthViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
