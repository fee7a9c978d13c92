/*
 * Hilt entry point installed in the fragment component. Casting that component to it and calling
 * inject fills a LiveTvFragment's injected members.
 */
package app.fragment.collectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass =LiveTvFragment.class)
public interface NewsFragmentInjector {
  void inject(LiveTvFragment liveTvFragment);
}
