/*
 * Hilt fragment-component entry point whose single method, inject2, fills an
 * ArticleDetailsFragment's injected members once the component is cast to this type.
 */
package app.fragment.collectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = ArticleDetailsFragment.class)
public interface ReceiverFragmentInjector {

  void inject2(ArticleDetailsFragment articleDetailsFragment);
}
