package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.CategoryListFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment-component entry point for CategoryListFragment; the parameter name does not match its type.
 */
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass =CategoryListFragment.class)
public interface SearchFragmentInjector {
  void inject(CategoryListFragment navigationDrawerFragment);
}
