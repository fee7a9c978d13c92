/*
 * Hilt entry point installed in the fragment component. Casting that component to this interface
 * and calling inject fills a HomeFragment's injected members.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.HomeFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass =HomeFragment.class)
public interface SectionFragmentInjector {
  void inject(HomeFragment articlesFragment);
}
