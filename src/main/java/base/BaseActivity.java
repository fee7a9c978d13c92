/*
 * Gives an activity its Hilt activity component and injects it. Each constructor registers a
 * context-available listener that calls inject. The component manager is created lazily under a
 * lock, and the same component backs the default view model factory.
 */
package base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ui.listeners.BaseActivityInjector;

import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of FullScreenTVActivity: gives the activity its component and injects it once, as soon
 * as a context is available (before onCreate runs).
 */
public abstract class BaseActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManagerCache;
  public final Object lock = new Object();
  public boolean injected = false;

  public BaseActivity() {
    super();
    // Registered in the constructor so the listener is in place before the activity's context
    // becomes available.
    initHiltInternal();
  }

  public BaseActivity(int contentLayoutId) {
    super(contentLayoutId);
    initHiltInternal();
  }

  public final void initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked creation: the volatile field lets later calls skip the lock once the manager
    // exists.
    if (componentManagerCache == null) {
      synchronized (lock) {
        if (componentManagerCache == null) {
          componentManagerCache = new ActivityComponentManager(this);
        }
      }
    }
    return componentManagerCache;
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so a repeated call from the listener or a subclass injects only
      // once.
      injected = true;
      ((BaseActivityInjector) generatedComponent())
          .injectFullScreenTVActivity(UnsafeCasts.<FullScreenTVActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is tried for each view model, with the activity's own default factory as its
    // fallback.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
