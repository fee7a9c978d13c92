/*
 * Hilt fragment-component entry point that HiltFragmentBase casts its generated component to on
 * attach, so that inject fills a HomeFragment2's injected members once.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.HomeFragment2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = com.renvofen.mmtv.presentation.fragment.HomeFragment2.class)
public interface ListingFragmentInjector {
  void inject(HomeFragment2 homeFragment2);
}
