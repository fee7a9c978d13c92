/*
 * Base application class that creates the singleton component lazily and injects the application
 * on the first onCreate, before the superclass onCreate runs.
 */
package app.di;

import android.app.Application;

import com.renvofen.mmtv.MMNewsApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.internal.Preconditions;

public abstract class BaseHiltApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set to true before injecting, so any later onCreate call skips injection.
   */
  public boolean injected = false;

  /**
   * The supplier runs only when the manager first needs the component, and
   * ApplicationComponentManager keeps the result. Later calls therefore return the same component.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public final Object get() {
      ApplicationContextModule module = Preconditions.checkNotNull(new ApplicationContextModule(BaseHiltApplication.this));
      Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
      return new AppComponent(module);
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final GeneratedComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate, so injected fields are already set when the
    // superclass onCreate runs.
    if (!injected) {
      injected = true;
      ((ApplicationEntryPoint) generatedComponent()).injectApplication((MMNewsApplication) UnsafeCasts.unsafeCast(this));
    }
    super.onCreate();
  }
}
