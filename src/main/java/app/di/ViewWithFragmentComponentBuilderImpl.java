/*
 * Builder for the view-with-fragment component: a view is set through the constructor or through
 * view(), then build checks that a view is present and returns a new component.
 */
package app.di;

import android.view.View;

import app.view.HostView;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
  public Object view;

  public ViewWithFragmentComponentBuilderImpl(HostView view) {
    this.view = view;
  }

  @Override
  public ViewWithFragmentComponentBuilder view(View view) {
    // A null view fails here with NullPointerException when it is set, not later at build.
    this.view = Preconditions.checkNotNull(view);
    return this;
  }

  @Override
  public ViewWithFragmentComponent build() {
    // Throws IllegalStateException when no view was set; a view passed to the HostView constructor
    // meets this requirement too.
    Preconditions.checkBuilderRequirement((View) view, View.class);
    return new ViewWithFragmentComponentImpl();
  }

  public ViewWithFragmentComponentBuilderImpl() {}
}
