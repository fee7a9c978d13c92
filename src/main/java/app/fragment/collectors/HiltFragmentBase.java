/*
 * Gives a HomeFragment2 its Hilt setup directly on androidx Fragment. It owns a lazily built
 * FragmentComponentManager, whose generated component is cast to ListingFragmentInjector to inject
 * the fragment once when attached. Attaching also wraps the host context in a fragment-bound
 * ContextWrapper that getContext and the layout inflater hand out, and view models come from
 * Hilt's fragment factory.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase extends androidx.fragment.app.Fragment
    implements GeneratedComponentManagerHolder {

  public ContextWrapper contextWrapper;
  /**
   * Read when the wrapper is built. When true, getContext keeps returning the old wrapper after
   * detach instead of null.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile, so the unlocked first null check in componentManager sees a fully published manager.
   */
  public volatile FragmentComponentManager componentManagerCache;
  public final Object lock = new Object();
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Both overloads run during one attach, because the androidx onAttach(Context) calls
    // onAttach(Activity) when an activity hosts the fragment. This flag keeps injection to one
    // call.
    if (!injected) {
      injected = true;
      ((ListingFragmentInjector) generatedComponent())
          .inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /* Get a reference to the component manager for this Fragment. */
  @Override
  public final FragmentComponentManager componentManager() {
    // Uses double-checked locking: only the first caller creates the manager, and later calls skip
    // the lock.
    if (componentManagerCache == null) {
      synchronized (lock) {
        if (componentManagerCache == null) {
          componentManagerCache = new FragmentComponentManager(this);
        }
      }
    }
    return componentManagerCache;
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Check that the contextWrapper is valid here, before adding a new one below.
    ContextWrapper wrapper = contextWrapper;
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      ((ListingFragmentInjector) generatedComponent())
          .inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
