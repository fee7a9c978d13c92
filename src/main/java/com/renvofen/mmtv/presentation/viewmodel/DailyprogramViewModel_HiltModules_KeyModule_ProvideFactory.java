/*
 * Hands out the String from DailyprogramViewModel_HiltModules.KeyModule.provide(), qualified as
 * HiltViewModelMap.KeySet. get() just calls provide(), and create() always returns the same
 * stateless factory.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws on a null module result instead of passing it on.
    return Preconditions.checkNotNullFromProvides(DailyprogramViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class defers building INSTANCE until create() first reads it, and the JVM runs that
  // initialization exactly once.
  public static final class InstanceHolder {
    private static final DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
