/*
 * Component scoped to a retained activity lifetime. It holds a lazily created lifecycle object and
 * makes activity-component builders that carry the app component and this component down the
 * chain.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedSubcomponent {

    public final ActivityRetainedComponentImpl selfImpl;
    public final AppComponent singletonComponent;

    public static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
        @Override
        public final T get() {
            // Unchecked cast. The result is only used through the ActivityRetainedLifecycle-typed
            // field below.
            return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
        }
    }

    public final Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;


    public ActivityRetainedComponentImpl(AppComponent singletonComponent) {
        this.selfImpl = this;
        this.singletonComponent = singletonComponent;
        // DoubleCheck caches the first get() result. Every later getActivityRetainedLifecycle()
        // call on this component returns that same lifecycle.
        this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Returns a new builder per call, tying the activity component to this retained component
        // and the shared app component.
        return new ActivityComponentBuilderImpl(singletonComponent, this.selfImpl);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.activityRetainedLifecycleProvider.get();
    }


}
