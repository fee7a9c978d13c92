package app.ui.listeners;

import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point the activity component implements so FullScreenTVActivity can be injected by casting
 * the generated component.
 */
@OriginatingElement(topLevelClass = FullScreenTVActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivityInjector {
  /**
   * BaseActivity.inject casts its generated component to this interface and calls this once per
   * activity instance.
   */
  void injectFullScreenTVActivity(FullScreenTVActivity fullScreenTVActivity);
}
