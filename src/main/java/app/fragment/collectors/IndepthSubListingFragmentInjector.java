/*
 * Hilt entry point installed in the fragment component. Casting that component to this interface
 * and calling inject fills an IndepthSubListingFragment's injected members from the fragment's
 * bindings.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = IndepthSubListingFragment.class)
public interface IndepthSubListingFragmentInjector {
  void inject(IndepthSubListingFragment indepthSubListingFragment);
}
