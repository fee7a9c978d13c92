package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.ArticleFragment2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment-component entry point for ArticleFragment2; the parameter name does not match its type.
 */
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = ArticleFragment2.class)
public interface MenuFragmentInjector {
  void inject(ArticleFragment2 navigationDrawerFragment);
}
