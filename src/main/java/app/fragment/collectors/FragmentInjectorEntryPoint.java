/*
 * Entry point installed in the fragment component whose single method injects a SearchFragment's
 * members; AbstractInjectableFragmentG calls it once on attach.
 */
package app.fragment.collectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FragmentInjectorEntryPoint {
   void inject(SearchFragment searchFragment);
}
