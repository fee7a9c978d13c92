/*
 * Gives a SplashFragment its Hilt setup on top of NetworkAwareFragment. Attaching wraps the host
 * context in a fragment-bound ContextWrapper and injects the fragment once through
 * SubListingFragmentInjector. The wrapper backs getContext and the layout inflater, and offline
 * state shows the inherited no-network error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltSubListingFragmentBase extends NetworkAwareFragment {

  public ContextWrapper contextWrapper;
  /**
   * Set alongside the wrapper. When true, getContext returns the stale wrapper after detach
   * instead of null.
   */
  public boolean contextFixDisabled;
  public boolean injected = false;

  @Override
  public void onOfflineState() {
    this.showNoNetworkError();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Before the first attach the flag is still false and the base context is null, so this returns
   * null.
   */
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void injectFragment() {
    if (!injected) {
      injected = true;
      SubListingFragmentInjector injector =
              (SubListingFragmentInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
      // Assigning to SplashFragment checks the cast, so a subclass of any other type fails here
      // with ClassCastException.
      SplashFragment fragment = UnsafeCasts.unsafeCast(this);
      injector.inject(fragment);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper =
            contextWrapper;

    // Rejects a re-attach whose earlier wrapper belongs to a different activity, throwing
    // IllegalStateException.
    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
