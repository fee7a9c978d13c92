package app.ui.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Fragment-component entry point of an injectable fragment with no injected fields; it declares no
 * members.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseFragmentInjector {
}
