/*
 * Declares the root singleton Dagger component, which holds app-wide bindings from the network,
 * API, repository, data-source, storage, config and provider modules, along with the application
 * context. @Singleton bindings are created at most once per instance of this component. Its entry
 * points let the application be injected and let Hilt build activity-retained and service
 * subcomponents. Those subcomponents are declared as children through
 * ActivityRetainedSubcomponentModule and ServiceSubcomponentModule.
 */
package app.di;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import app.config.ConfigModule;
import app.module.ApiModule;
import app.module.DataSourceModule;
import app.module.DebugMetaStore;
import app.module.NetworkModule;
import app.module.PayloadParser;
import app.module.RepositoryModule;
import app.module.TriggerPoint;
import app.provider.ProviderModule;
import app.storage.DatabaseModule;
import app.storage.PreferenceModule;

/**
 * Each listed module contributes bindings that are visible to every child subcomponent. If the
 * same binding is declared twice across these modules, the Dagger build fails.
 */
@Singleton
@Component(
    modules = {
        DebugMetaStore.class,
        ApplicationContextModule.class,
        NetworkModule.class,
        RepositoryModule.class,
        ApiModule.class,
        ProviderModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ConfigModule.class,
        PreferenceModule.class,
        DataSourceModule.class,
        ActivityRetainedSubcomponentModule.class,
        ServiceSubcomponentModule.class,
        TriggerPoint.class,
        DatabaseModule.class,
        PayloadParser.class
    }
)
public abstract class AppComponent2 implements ApplicationEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
