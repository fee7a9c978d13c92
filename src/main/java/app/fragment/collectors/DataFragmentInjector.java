/*
 * Hilt entry point installed in the fragment component. Casting that component to this interface
 * and calling inject fills a DataFragment's injected members.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.DataFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = DataFragment.class)
public interface DataFragmentInjector {
  void inject(DataFragment dataFragment);
}
