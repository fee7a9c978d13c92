/*
 * Builder that gathers the app, retained and activity components plus a fragment, then creates a
 * fragment component from them. The fragment must be supplied through fragment(...) before
 * build().
 */
package app.di;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    // The fields also hold a layout, pager and tabs when built through the view constructor.
    public final Object appComponent;
    public final Object activityRetainedComponent;
    public final Object activityComponent;
    /**
     * Not final, because fragment(...) assigns it after construction. The DI constructor leaves it
     * null.
     */
    public Object fragment;

    public FragmentComponentBuilderImpl(ConstraintLayout layout, ViewPager2 pager, TabLayout tabs, ViewPager2 secondPager) {
        this.appComponent = layout;
        this.activityRetainedComponent = pager;
        this.activityComponent = tabs;
        this.fragment = secondPager;
    }

    @Override
    public FragmentComponent build() {
        // Throws IllegalStateException when fragment(...) was never called, so the component is
        // not created without a fragment.
        Preconditions.checkBuilderRequirement((Fragment) this.fragment, Fragment.class);
        // These casts expect the types stored by the component constructor below.
        ActivityComponentImpl activityComponentImpl = (ActivityComponentImpl) this.activityComponent;
        AppComponent appComponent = (AppComponent) this.appComponent;
        ActivityRetainedComponentImpl activityRetainedComponent = (ActivityRetainedComponentImpl) this.activityRetainedComponent;
        return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponentImpl);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // checkNotNull rejects a null fragment. Returning this lets callers chain
        // fragment(...).build().
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    public FragmentComponentBuilderImpl(AppComponent appComponent1, ActivityRetainedComponentImpl activityRetainedComponent1, ActivityComponentImpl activityComponent1) {
        this.appComponent = appComponent1;
        this.activityRetainedComponent = activityRetainedComponent1;
        this.activityComponent = activityComponent1;
    }
}
