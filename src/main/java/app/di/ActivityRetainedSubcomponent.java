/*
 * Declares the Dagger subcomponent for Hilt's activity-retained scope, whose bindings outlive
 * configuration changes of an activity. Its module list pulls in one KeyModule per view model,
 * which Hilt uses to collect the keys of view models it may create. It also pulls in the lifecycle
 * module and the modules that declare the activity and view-model child subcomponents. Bindings
 * marked @ActivityRetainedScoped are held once per instance of this subcomponent. It is reached
 * from AppComponent2 through ActivityRetainedSubcomponentModule, and it hands out activity
 * components through the builder entry point it implements.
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
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * A new view model needs its KeyModule listed here as well as a provider and map entry in
 * ViewModelComponentImpl2, where the same eleven class names appear.
 */
@Subcomponent(
    modules = {
        BottomNavBarViewModel_HiltModules.KeyModule.class,
        CategoryListViewModel_HiltModules.KeyModule.class,
        DailyprogramViewModel_HiltModules.KeyModule.class,
        DataViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HomeViewModel_HiltModules.KeyModule.class,
        IndepthViewModel_HiltModules.KeyModule.class,
        LiveTvViewModel_HiltModules.KeyModule.class,
        ActivitySubcomponentModule.class,
        ViewModelSubcomponentModule.class,
        SearchViewModel_HiltModules.KeyModule.class,
        SplashViewModel_HiltModules.KeyModule.class,
        TagListViewModel_HiltModules.KeyModule.class,
        VmapViewModel_HiltModules.KeyModule.class
    }
)
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
