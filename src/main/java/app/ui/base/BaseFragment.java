/*
 * Gives a fragment a Hilt fragment component tied to a wrapped context. Attaching builds the
 * context wrapper once and then injects once. getContext and the layout inflater hand out that
 * wrapper, so lookups and inflated views see the component. The component manager is created
 * lazily under a lock and also backs the view model factory.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of NetworkAwareFragment: owns the fragment's component manager and the Hilt view model
 * factory that every screen's own base (which injects the screen) builds on.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Wraps the host context with this fragment's component; it is built on first attach and
    * returned by getContext from then on.
    */
   public ContextWrapper contextWrapper;
   /**
    * Read from the host context together with the wrapper; while false, getContext returns null
    * whenever the fragment has no host context.
    */
   public boolean fragmentGetContextFixDisabled;
   /**
    * Volatile so the unlocked first check in componentManager sees a manager that another thread
    * finished creating.
    */
   public volatile FragmentComponentManager componentManagerInstance;
   public final Object lock = new Object();
   /**
    * Set before the entry point is fetched, so a second onAttach call skips injection.
    */
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Without a host context, before attach or after detach, the wrapper is withheld unless the
      // fix is disabled.
      if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
         return null;
      } else {
         this.initializeComponentContext();
         return this.contextWrapper;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Lets Hilt wrap the fragment's default factory, which stays the fallback for view models
      // Hilt does not provide.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.injectFragment();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated for this fragment get a context that carries the fragment component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final FragmentComponentManager componentManager() {
      // Double-checked: the lock is taken only while no manager exists, and the second check stops
      // two threads from each creating one.
      if (this.componentManagerInstance == null) {
         synchronized (this.lock) {
            if (this.componentManagerInstance == null) {
               this.componentManagerInstance = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManagerInstance;
   }

   private void initializeComponentContext() {
      // Only the first call builds the wrapper and reads the flag; later attaches keep both.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   /**
    * Injects once; the entry point of NetworkAwareFragment declares no members, so nothing is set
    * here. Each screen's base overrides this with its own injector.
    */
   public void injectFragment() {
      if (!this.injected) {
         this.injected = true;
         // Throws ClassCastException if the generated component does not implement
         // BaseFragmentInjector.
         BaseFragmentInjector entryPoint = (BaseFragmentInjector) this.generatedComponent();
         NetworkAwareFragment fragment = (NetworkAwareFragment) UnsafeCasts.unsafeCast(this);
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // A fragment attached again must be attached to the same activity its wrapper was built for;
      // otherwise checkState throws with this message.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.injectFragment();
   }
}
