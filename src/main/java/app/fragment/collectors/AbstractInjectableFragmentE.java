/*
 * Sets up dependencies for a network-aware home fragment. On attach it builds a wrapped host
 * context through FragmentComponentManager and injects the fragment once through
 * SectionFragmentInjector. The two onAttach overloads share the same steps: super first, then the
 * wrapper, then injectFragment guarded by the injected flag. The offline state is shown as the
 * no-network error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.HomeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractInjectableFragmentE extends NetworkAwareFragment {
   public ContextWrapper contextWrapper;
   public boolean fragmentGetContextFixDisabled;
   /**
    * Prevents double injection when both onAttach overloads run for the same attach.
    */
   public boolean injected = false;

   @Override
   public void onOfflineState() {
      this.showNoNetworkError();
   }

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Reading this flag depends on super.getContext(), so it is valid only after
         // super.onAttach has run.
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      // Returns null before attach, because the flag is still false and the host context is null.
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
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void injectFragment() {
      if (!this.injected) {
         this.injected = true;
         // The cast requires this instance to be a HomeFragment, and the component must implement
         // SectionFragmentInjector.
         HomeFragment fragment = (HomeFragment) UnsafeCasts.unsafeCast(this);
         ((SectionFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(fragment);
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Fails only for a wrapper already tied to another activity, so a fragment instance cannot
      // be reattached to a new activity.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectFragment();
   }
}
