/*
 * Activity-level component that fills injected fields of activities and hands out builders for
 * child components. Injection copies objects from the app component's providers into public fields
 * on the activity. Each builder receives the app component, the retained component and this
 * component, so children reach the same providers. The view-model factory combines the
 * application, a fixed set of view-model keys and a fresh view-model builder. The factory comes
 * from getHiltInternalFactoryFactory, which fragment components also delegate to.
 */
package app.di;

import com.google.common.collect.ImmutableSet;
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity;
import com.renvofen.mmtv.presentation.activity.MainActivity;
import com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.DataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.LiveTvViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.SearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.TagListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.renvofen.mmtv.presentation.viewmodel.VmapViewModel_HiltModules_KeyModule_ProvideFactory;

import app.coroutines.DispatcherProviders;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import java.util.Set;

public final class ActivityComponentImpl extends ActivitySubcomponent {
    public final AppComponent appComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * Always refers to this instance. It is set in the constructor and passed to fragment builders
     * as their activity component.
     */
    public final ActivityComponentImpl selfImpl;

    @Override
    public final void injectFullScreenTVActivity(FullScreenTVActivity fullScreenTVActivity) {
        // FullScreenTVActivity gets only a dispatcher provider, and nothing from the app
        // component.
        fullScreenTVActivity.dispatcherProvider = DispatcherProviders.create();
    }

    @Override
    public final void injectMainActivity(MainActivity mainActivity) {
        // Each call runs get() on the provider, so this activity receives whatever the app
        // component's cacheProvider yields at injection time.
        mainActivity.networkManager = this.appComponent.cacheProvider.get();
        mainActivity.navigation = this.appComponent.navigationProvider.get();
        mainActivity.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder. Its fragment(...) must be called before build(), or the
        // builder-requirement check throws.
        return new FragmentComponentBuilderImpl(this.appComponent, this.activityRetainedComponent, this.selfImpl);
    }

    @Override
    public final ViewComponentBuilder viewComponentBuilder() {
        // The view builder keeps no link to this component. A view must be set on it before
        // build().
        return new ViewComponentBuilderImpl();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // getViewModelKeys() builds the key set afresh on each call. The view-model builder made
        // here is new per call and needs a SavedStateHandle before build().
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appComponent.contextModule),
                this.getViewModelKeys(), new ViewModelComponentBuilderImpl(this.appComponent, this.activityRetainedComponent));
    }

    @Override
    public final ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilderImpl(this.appComponent, this.activityRetainedComponent);
    }

    @Override
    public final Set<String> getViewModelKeys() {
        // Eleven keys, one per view model. ImmutableSet keeps the order given and would collapse
        // duplicates into one entry.
        return ImmutableSet.of(
                BottomNavBarViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , CategoryListViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , DailyprogramViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , DataViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , IndepthViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , LiveTvViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , TagListViewModel_HiltModules_KeyModule_ProvideFactory.provide()
                , VmapViewModel_HiltModules_KeyModule_ProvideFactory.provide()
        );
    }

    public ActivityComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
        this.selfImpl = this;
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

}
