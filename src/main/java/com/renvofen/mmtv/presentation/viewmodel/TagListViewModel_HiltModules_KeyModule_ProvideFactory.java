/*
 * Supplies the string from TagListViewModel_HiltModules.KeyModule.provide() as a Dagger Factory,
 * under the Hilt ViewModel key-set qualifier. get() and provide() share one null-checked path.
 * create() returns the InstanceHolder singleton rather than building a new factory.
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
public final class TagListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TagListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws on a null module result so that no null key is produced.
    return Preconditions.checkNotNullFromProvides(TagListViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final TagListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TagListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
