/*
 * Dagger module registering ViewModelComponentImpl as a subcomponent.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
        subcomponents = ViewModelComponentImpl.class
)
@DisableInstallInCheck
public interface ViewModelSubcomponentModule {
}
