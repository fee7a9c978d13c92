/*
 * Gives a TagListFragment its Hilt setup. On attach it wraps the host context in a fragment-bound
 * ContextWrapper and injects the fragment once through DetailFragmentInjector. getContext and the
 * layout inflater hand out wrapped contexts, and offline state shows the inherited no-network
 * error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.TagListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltDetailFragmentBase extends NetworkAwareFragment {

  public ContextWrapper contextWrapper;
  /**
   * Read once, at the same time as the wrapper. When true, getContext keeps returning the old
   * wrapper after detach instead of null.
   */
  public boolean contextFixDisabled;
  /**
   * Guards injectFragment, because both onAttach overloads reach it during a single attach.
   */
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
   * Returns null before attach. After detach it returns null only while the context fix is
   * enabled.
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
      DetailFragmentInjector injector =
              (DetailFragmentInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
      TagListFragment fragment = UnsafeCasts.unsafeCast(this);
      injector.inject(fragment);
    }
  }

  /**
   * The androidx onAttach(Context) calls this when the host has an activity, so both overloads run
   * on each attach. A wrapper left from an earlier attach to another activity fails the check.
   */
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper =
            contextWrapper;

    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
