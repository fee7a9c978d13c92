/*
 * Supplies a String bound under the HiltViewModelMap.KeySet qualifier, taken from
 * BottomNavBarViewModel_HiltModules.KeyModule.provide(). get() delegates to provide(), and
 * create() returns one shared factory.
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
public final class BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key never
    // reaches the injector.
    return Preconditions.checkNotNullFromProvides(BottomNavBarViewModel_HiltModules.KeyModule.provide());
  }

  // The instance is built the first time create() is used, and JVM class initialization ensures it
  // is built only once.
  public static final class InstanceHolder {
    private static final BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
