/*
 * Declares the fragment-scoped Dagger subcomponent, a child of ActivitySubcomponent through
 * FragmentSubcomponentModule2. It implements one injector interface per fragment family, so every
 * such fragment injects itself through the component instance created for it. It also exposes
 * Hilt's default fragment view-model factories and builds view-with-fragment components through
 * its builder entry point. @FragmentScoped bindings are shared within one instance, and
 * FragmentSubcomponentModule supplies its extra bindings.
 */
package app.di;

import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

import app.fragment.collectors.DataFragmentInjector;
import app.fragment.collectors.DetailFragmentInjector;
import app.fragment.collectors.FeedFragmentInjector;
import app.fragment.collectors.FragmentEntryPoint;
import app.fragment.collectors.FragmentInjectorEntryPoint;
import app.fragment.collectors.HomeFragmentInjector;
import app.fragment.collectors.IndepthSubListingFragmentInjector;
import app.fragment.collectors.ListingFragmentInjector;
import app.fragment.collectors.MenuFragmentInjector;
import app.fragment.collectors.NewsFragmentInjector;
import app.fragment.collectors.ReceiverFragmentInjector;
import app.fragment.collectors.SearchFragmentInjector;
import app.fragment.collectors.SectionFragmentInjector;
import app.fragment.collectors.SubListingFragmentInjector;
import app.ui.base.BaseFragmentInjector;
import app.ui.shared.SharedFragmentEntryPoint;
import app.ui.shared.SharedFragmentInjector;

/**
 * A fragment type with its own injector interface must be added to this implements list. Otherwise
 * no component provides its inject method.
 */
@Subcomponent(
    modules = FragmentSubcomponentModule.class
)
@FragmentScoped
public abstract class FragmentSubcomponent implements SharedFragmentInjector, SharedFragmentEntryPoint, BaseFragmentInjector, ReceiverFragmentInjector, HomeFragmentInjector, SearchFragmentInjector, MenuFragmentInjector, DataFragmentInjector, FragmentEntryPoint, SectionFragmentInjector, IndepthSubListingFragmentInjector, NewsFragmentInjector, FragmentInjectorEntryPoint, ListingFragmentInjector, SubListingFragmentInjector, DetailFragmentInjector, FeedFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
