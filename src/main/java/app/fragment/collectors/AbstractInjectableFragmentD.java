/*
 * Sets up dependencies for a network-aware daily program listing fragment. Each onAttach overload
 * calls super, builds the wrapped context once through FragmentComponentManager, then injects the
 * fragment's members through MenuFragmentInjector. The injected flag makes the second overload's
 * call a no-op. The layout inflater and getContext both hand out wrapped contexts, and the offline
 * state shows the no-network error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractInjectableFragmentD extends NetworkAwareFragment {
   public ContextWrapper contextWrapper;
   public boolean fragmentGetContextFixDisabled;
   /**
    * Flipped before injecting, so a repeat call through either onAttach overload returns without
    * doing anything.
    */
   public boolean injected = false;

   @Override
   public void onOfflineState() {
      this.showNoNetworkError();
   }

   public final void ensureContextWrapper() {
      // Builds the wrapper only once; later calls keep the first wrapper even if the host context
      // changes.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.ensureContextWrapper();
         return this.contextWrapper;
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.injectFragment();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Wraps the inflater's own context, so views inflated with it see the fragment-scoped
      // context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void injectFragment() {
      if (!this.injected) {
         this.injected = true;
         // Throws ClassCastException if the runtime type is not DailyProgramListingFragment or the
         // component lacks MenuFragmentInjector.
         DailyProgramListingFragment fragment = (DailyProgramListingFragment) UnsafeCasts.unsafeCast(this);
         ((MenuFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(fragment);
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // Only a wrapper built during an earlier attach to another activity makes this false.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectFragment();
   }
}
