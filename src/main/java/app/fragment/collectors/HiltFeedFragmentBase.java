/*
 * Gives a WebPageFragment its Hilt setup on top of NetworkAwareFragment. Attaching wraps the host
 * context in a fragment-bound ContextWrapper, then injects the fragment once through
 * FeedFragmentInjector. Later getContext calls and the layout inflater hand out wrapped contexts,
 * so callers and inflated views reach the fragment's component.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.base.NetworkAwareFragment;

public abstract class HiltFeedFragmentBase extends NetworkAwareFragment {

    public ContextWrapper contextWrapper;
    /**
     * Captured together with the wrapper. If true, getContext still returns the stale wrapper
     * after detach rather than null.
     */
    public boolean contextFixDisabled;
    /**
     * Set before injecting, so the second onAttach overload in the same attach skips injection.
     */
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls keep the first wrapper even if the base context
     * changes.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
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
            FeedFragmentInjector injector =
                    (FeedFragmentInjector) ((GeneratedComponentManagerHolder) this).generatedComponent();
            WebPageFragment fragment = UnsafeCasts.unsafeCast(this);
            injector.inject(fragment);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper =
                contextWrapper;

        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity than this one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

}
