/*
 * Sets up dependencies for a network-aware data fragment. On attach it wraps the host context
 * through FragmentComponentManager and injects the fragment's members once through
 * DataFragmentInjector. Each onAttach overload runs super first so that the host context exists,
 * then ensureContextWrapper, then injectFragment, whose flag makes repeat calls no-ops. Offline
 * state shows the no-network error.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.DataFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DataInjectableFragment extends NetworkAwareFragment {
   public ContextWrapper contextWrapper;
   public boolean fragmentGetContextFixDisabled;
   /**
    * Marks that injection has run; set before the inject call, so a repeat attach does not inject
    * again.
    */
   public boolean injected = false;

   @Override
   public void onOfflineState() {
      this.showNoNetworkError();
   }

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Uses the unwrapped host context, which exists only after super.onAttach.
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      // Returns null while detached unless the host context disabled the fix when the wrapper was
      // built.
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
         // The cast throws ClassCastException unless this is a DataFragment and the component
         // implements DataFragmentInjector.
         DataFragment fragment = (DataFragment) UnsafeCasts.unsafeCast(this);
         ((DataFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(fragment);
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

      // A first attach, with no wrapper yet, always passes this check.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectFragment();
   }
}
