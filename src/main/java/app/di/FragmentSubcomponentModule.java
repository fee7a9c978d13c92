/*
 * Dagger module registering the view-with-fragment subcomponent.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
        subcomponents = ViewWithFragmentComponentImpl.class
)
@DisableInstallInCheck
public interface FragmentSubcomponentModule {
}
