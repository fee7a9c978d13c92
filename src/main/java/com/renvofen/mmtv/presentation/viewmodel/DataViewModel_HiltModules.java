package com.renvofen.mmtv.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt modules of DataViewModel: the key module puts its class name into the view model key set, the
 * binds module maps that name to the view model.
 */
@OriginatingElement(topLevelClass = DataViewModel.class)
public final class DataViewModel_HiltModules {
  private DataViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal KeyModule.provide's string and the full class name, or the factory will
     * not find the view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.renvofen.mmtv.presentation.viewmodel.DataViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DataViewModel vm);
  }

  /**
   * The key set belongs to the activity-retained component and survives configuration changes with
   * the view models.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.renvofen.mmtv.presentation.viewmodel.DataViewModel";
    }
  }
}
