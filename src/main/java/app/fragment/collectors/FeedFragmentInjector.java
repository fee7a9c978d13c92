/*
 * Hilt fragment-component entry point that HiltFeedFragmentBase casts its component to, so that
 * inject can fill a WebPageFragment's injected members.
 */
package app.fragment.collectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = WebPageFragment.class)
public interface FeedFragmentInjector {
    void inject(WebPageFragment fragment);
}
