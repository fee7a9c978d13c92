/*
 * Hilt entry point installed in the fragment component. Casting that component to this interface
 * and calling inject fills an ArticlesFragment's injected members.
 */
package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.ArticlesFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass =ArticlesFragment.class)
public interface HomeFragmentInjector {
  void inject(ArticlesFragment articlesFragment);
}
