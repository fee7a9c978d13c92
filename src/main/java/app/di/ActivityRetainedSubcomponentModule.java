/*
 * Registers ActivityRetainedSubcomponent as a child of AppComponent2, which lists this module.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = ActivityRetainedSubcomponent.class)
@DisableInstallInCheck
public interface ActivityRetainedSubcomponentModule {
}
