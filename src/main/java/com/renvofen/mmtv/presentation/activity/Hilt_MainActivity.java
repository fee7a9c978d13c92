/*
 * Builds the activity's dependency component lazily and injects the activity from it. Each
 * constructor registers a context listener that calls inject, and inject reads the one
 * ActivityComponentManager that componentManager creates. The injected flag keeps that injection
 * to a single run.
 */
package com.renvofen.mmtv.presentation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ui.listeners.ActivityInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MainActivity: gives the activity its component and injects it once, as soon as a
 * context is available (before onCreate runs).
 */
public abstract class Hilt_MainActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  /**
   * Volatile so that a thread seeing a non-null value also sees a fully built manager, which the
   * double-checked lock in componentManager relies on.
   */
  public volatile ActivityComponentManager componentManagerCache;
  public final Object lock = new Object();
  public boolean injected = false;

  public Hilt_MainActivity() {
    super();
    initHiltInternal();
  }

  public Hilt_MainActivity(int contentLayoutId) {
    super(contentLayoutId);
    initHiltInternal();
  }

  public final void initHiltInternal() {
    // Both constructors pass through here, so injection happens whichever one a subclass calls.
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
    if (componentManagerCache == null) {
      synchronized (lock) {
        // The second check inside the lock stops two threads that both passed the outer check from
        // each creating a manager.
        if (componentManagerCache == null) {
          componentManagerCache = new ActivityComponentManager(this);
        }
      }
    }
    return componentManagerCache;
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a repeated context callback or a direct call
      // to inject returns without injecting again.
      injected = true;
      ((ActivityInjector) generatedComponent())
          .injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the default factory to Hilt's factory, which builds Hilt view models itself and leaves
    // any other view model to that default.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
