/*
 * Declares the activity-scoped Dagger subcomponent, a child of ActivityRetainedSubcomponent
 * through ActivitySubcomponentModule. It injects activities through the two injector interfaces
 * and supplies Hilt's default view-model factories to them. It also builds fragment and view
 * components through the builder entry points it implements; FragmentSubcomponentModule2 and
 * ViewSubcomponentsModule declare those children. @ActivityScoped bindings are kept once per
 * activity instance.
 */
package app.di;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

import app.ui.listeners.ActivityInjector;
import app.ui.listeners.BaseActivityInjector;

@Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentSubcomponentModule2.class,
        ViewSubcomponentsModule.class
    }
)
@ActivityScoped
public abstract class ActivitySubcomponent implements BaseActivityInjector, ActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
