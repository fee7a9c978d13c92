package app.module;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * One of the singleton component's modules; its bindings are built inline by
 * AppComponent.SwitchingProvider.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class NetworkModule {
}
