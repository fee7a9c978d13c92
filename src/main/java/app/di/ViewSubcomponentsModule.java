/*
 * Dagger module registering ViewComponentImpl as a subcomponent.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
        subcomponents = ViewComponentImpl.class
)
@DisableInstallInCheck
public interface ViewSubcomponentsModule {
}
