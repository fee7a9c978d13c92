/*
 * Hilt fragment-component entry point that HiltSubListingFragmentBase casts its component to, so
 * that inject can fill a SplashFragment's injected members.
 */
package app.fragment.collectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = SplashFragment.class)
public interface SubListingFragmentInjector {
  void inject(SplashFragment splashFragment);
}
