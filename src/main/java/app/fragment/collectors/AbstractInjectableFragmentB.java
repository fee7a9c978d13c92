/*
 * Sets up dependencies for a network-aware articles fragment. On attach it wraps the host context
 * through FragmentComponentManager, then injects the fragment once through the component's
 * HomeFragmentInjector. Both onAttach overloads call super first, build the wrapper if it is
 * missing, and call injectFragment, which the injected flag limits to one run. getContext and the
 * layout inflater hand out wrapped contexts.
 */
package app.fragment.collectors;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.base.NetworkAwareFragment;

import com.renvofen.mmtv.presentation.fragment.ArticlesFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AbstractInjectableFragmentB extends NetworkAwareFragment {
   public ContextWrapper contextWrapper;
   public boolean fragmentGetContextFixDisabled;
   /**
    * Guards injectFragment: true after the first run, so later onAttach calls do not inject again.
    */
   public boolean injected = false;

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      // Before attach both the host context and the flag are unset, so this branch returns null.
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.ensureContextWrapper();
         return this.contextWrapper;
      }
   }

   @Override
   public void onAttach(Context context) {
      // Not final here, so a subclass override that skips super also skips building the wrapper
      // and injecting on this overload.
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
         // The explicit cast fails with ClassCastException unless this instance is an
         // ArticlesFragment.
         ArticlesFragment fragment = (ArticlesFragment) UnsafeCasts.unsafeCast(this);
         ((HomeFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(fragment);
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // The check passes when there is no wrapper yet or when the wrapper's activity is the one
      // attaching.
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
