/*
 * Registers ActivitySubcomponent as a child of ActivityRetainedSubcomponent, which lists this
 * module.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = ActivitySubcomponent.class)
@DisableInstallInCheck
public interface ActivitySubcomponentModule {
}
