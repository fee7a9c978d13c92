/*
 * Abstract Dagger subcomponent that scopes view-model bindings. It pulls in one binds module per
 * view model, plus the module wrapper for the Hilt view-model factory. It is registered through
 * ViewModelSubcomponentModule and exposes view-model factories through the entry-point interface.
 */
package app.di;

import com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.DailyprogramViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.DataViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.LiveTvViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.SearchViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.SplashViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.TagListViewModel_HiltModules;
import com.renvofen.mmtv.presentation.viewmodel.VmapViewModel_HiltModules;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Twelve modules: eleven per-view-model BindsModules, matching the eleven keys in
 * ActivityComponentImpl, plus the factory wrapper module. A view model added to the key set also
 * needs its BindsModule listed here.
 */
@Subcomponent(
        modules = {BottomNavBarViewModel_HiltModules.BindsModule.class, CategoryListViewModel_HiltModules.BindsModule.class, DailyprogramViewModel_HiltModules.BindsModule.class, DataViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, HomeViewModel_HiltModules.BindsModule.class, IndepthViewModel_HiltModules.BindsModule.class, LiveTvViewModel_HiltModules.BindsModule.class, SearchViewModel_HiltModules.BindsModule.class, SplashViewModel_HiltModules.BindsModule.class, TagListViewModel_HiltModules.BindsModule.class, VmapViewModel_HiltModules.BindsModule.class}
)
@ViewModelScoped
public abstract class ViewModelComponentImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
