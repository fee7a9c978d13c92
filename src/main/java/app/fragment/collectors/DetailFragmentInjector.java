/*
 * Hilt entry point installed in the fragment component. HiltDetailFragmentBase casts its component
 * to this type and calls inject to fill a TagListFragment's members.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.TagListFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = TagListFragment.class)
public interface DetailFragmentInjector {
  void inject(TagListFragment tagListFragment);
}
