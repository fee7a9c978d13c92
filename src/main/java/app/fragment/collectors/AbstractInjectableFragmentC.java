/*
 * Sets up dependencies for a network-aware category list fragment. Attaching wraps the host
 * context through FragmentComponentManager and injects the fragment's members once through
 * SearchFragmentInjector. The order is fixed: super.onAttach, then ensureContextWrapper, then
 * injectFragment, so the host context exists before the wrapper is made. An offline state shows
 * the no-network error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.CategoryListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractInjectableFragmentC extends NetworkAwareFragment {
   public ContextWrapper contextWrapper;
   public boolean fragmentGetContextFixDisabled;
   /**
    * Set to true before the inject call, so injection happens at most once for each instance.
    */
   public boolean injected = false;

   @Override
   public void onOfflineState() {
      this.showNoNetworkError();
   }

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Both reads use the raw host context from super, not the wrapper.
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      // A detached fragment returns null here unless the host reported the getContext fix as
      // disabled.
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
         // Throws ClassCastException unless this is a CategoryListFragment whose component
         // implements SearchFragmentInjector.
         CategoryListFragment fragment = (CategoryListFragment) UnsafeCasts.unsafeCast(this);
         ((SearchFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(fragment);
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

      // Throws when the existing wrapper points at a different activity from the one now
      // attaching.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectFragment();
   }
}
