package app.ui.listeners;

import com.renvofen.mmtv.presentation.activity.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point the activity component implements so MainActivity can be injected by casting the
 * generated component.
 */
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ActivityInjector {
  /**
   * Called through a cast of the activity component; it fills MainActivity's injected members.
   */
  void injectMainActivity(MainActivity mainActivity);
}
