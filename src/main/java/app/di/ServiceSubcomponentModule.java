/*
 * Registers ServiceComponentImpl as a child of AppComponent2, which lists this module.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = ServiceComponentImpl.class)
@DisableInstallInCheck
public interface ServiceSubcomponentModule {
}
