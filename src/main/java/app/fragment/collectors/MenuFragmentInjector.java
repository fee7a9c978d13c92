package app.fragment.collectors;

import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment-component entry point for DailyProgramListingFragment; the parameter name does not match its type.
 */
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = DailyProgramListingFragment.class)
public interface MenuFragmentInjector {
  void inject(DailyProgramListingFragment navigationDrawerFragment);
}
