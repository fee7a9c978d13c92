/*
 * Builder for view components; its one field also serves as a Handler for scheduling.
 */
package app.di;

import android.os.Handler;
import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewComponentBuilderImpl implements ViewComponentBuilder {
    // Holds the view to build for, or a Handler when the scheduling methods are used.
    public Object view;

    /**
     * The cast throws ClassCastException when view holds a View rather than a Handler.
     */
    public void removeCallbacks2(Runnable runnable) {
        ((Handler) view).removeCallbacks(runnable);
    }

    public void postDelayed2(Runnable runnable, long after) {
        ((Handler) view).postDelayed(runnable, after);
    }

    @Override
    public ViewComponent build() {
        // Throws IllegalStateException unless view(...) was called. The view is not passed to the
        // component.
        Preconditions.checkBuilderRequirement((View) this.view, View.class);
        return new ViewComponentImpl();
    }

    @Override
    public ViewComponentBuilder view(View view) {
        this.view = Preconditions.checkNotNull(view);
        return this;
    }
}
