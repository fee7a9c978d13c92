/*
 * Registers FragmentSubcomponent as a child of ActivitySubcomponent, which lists this module.
 */
package app.di;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(subcomponents = FragmentSubcomponent.class)
@DisableInstallInCheck
public interface FragmentSubcomponentModule2 {
}
