/*
 * Fragment-level component that fills public fields of each supported fragment from the app
 * component's providers, and hands out builders for views inside fragments. Each inject method
 * assigns fields one by one, calling get() on a provider or AppComponent.provideLensEventTracker
 * for each. Which fields a fragment receives depends on its type. View-model factory requests are
 * delegated to the activity component, so fragments use the same key set and builder setup as
 * their activity.
 */
package app.di;

import com.renvofen.mmtv.presentation.fragment.ArticlesFragment;
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment;
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment;
import com.renvofen.mmtv.presentation.fragment.DataFragment;
import com.renvofen.mmtv.presentation.fragment.HomeFragment;
import com.renvofen.mmtv.presentation.fragment.HomeFragment2;
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment;
import com.renvofen.mmtv.presentation.fragment.TagListFragment;

import app.fragment.collectors.ArticleDetailsFragment;
import app.fragment.collectors.LiveTvFragment;
import app.fragment.collectors.SearchFragment;
import app.fragment.collectors.SplashFragment;
import app.fragment.collectors.WebPageFragment;

import app.coroutines.DispatcherProviders;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponentImpl extends FragmentSubcomponent {
    /**
     * Source of every provider used by the inject methods. The retained component passed to the
     * constructor is not kept.
     */
    public final AppComponent appComponent;
    /**
     * Used only to delegate getHiltInternalFactoryFactory.
     */
    public final ActivityComponentImpl activityComponent;

    @Override
    public final void inject(SplashFragment splashFragment) {
        // SplashFragment is the only fragment here that also receives an object from
        // initializerProvider.
        splashFragment.dispatcherProvider = DispatcherProviders.create();
        splashFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        splashFragment.networkManager = this.appComponent.cacheProvider.get();
        splashFragment.navigation = this.appComponent.navigationProvider.get();
        splashFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
        splashFragment.comscoreInitializer = this.appComponent.initializerProvider.get();
    }

    @Override
    public final void inject(DailyProgramListingFragment articleFragment2) {
        // Like Splash, Home and Data, this fragment also receives a navigation object.
        articleFragment2.dispatcherProvider = DispatcherProviders.create();
        articleFragment2.networkManager = this.appComponent.cacheProvider.get();
        articleFragment2.navigation = this.appComponent.navigationProvider.get();
        articleFragment2.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        articleFragment2.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(IndepthSubListingFragment fragment) {
        // Receives the same four fields as CategoryList, Search, TagList and LiveTv.
        fragment.dispatcherProvider = DispatcherProviders.create();
        fragment.networkManager = this.appComponent.cacheProvider.get();
        fragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        fragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(ArticlesFragment articlesFragment) {
        // ArticlesFragment gets only the two tracker fields, with no dispatcher or network
        // manager.
        articlesFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        articlesFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(CategoryListFragment articleFragment) {
        articleFragment.dispatcherProvider = DispatcherProviders.create();
        articleFragment.networkManager = this.appComponent.cacheProvider.get();
        articleFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        articleFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(SearchFragment searchFragment) {
        searchFragment.dispatcherProvider = DispatcherProviders.create();
        searchFragment.networkManager = this.appComponent.cacheProvider.get();
        searchFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        searchFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(HomeFragment homeFragment) {
        homeFragment.dispatcherProvider = DispatcherProviders.create();
        homeFragment.networkManager = this.appComponent.cacheProvider.get();
        homeFragment.navigation = this.appComponent.navigationProvider.get();
        // HomeFragment and HomeFragment2 are the only fragments taking from dispatcherProvider,
        // and it goes into ssoHelper. mediaProvider is used only here.
        homeFragment.ssoHelper = this.appComponent.dispatcherProvider.get();
        homeFragment.analyticsHelper = this.appComponent.mediaProvider.get();
        homeFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        homeFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments reuse the activity's factory, which gives them the same eleven view-model
        // keys.
        return this.activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public final void inject(TagListFragment tagListFragment) {
        tagListFragment.dispatcherProvider = DispatcherProviders.create();
        tagListFragment.networkManager = this.appComponent.cacheProvider.get();
        tagListFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        tagListFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(LiveTvFragment liveTvFragment) {
        liveTvFragment.networkManager = this.appComponent.cacheProvider.get();
        liveTvFragment.dispatcherProvider = DispatcherProviders.create();
        liveTvFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        liveTvFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    /**
     * Named inject2, not inject. The navigationProvider result lands in the userSession field.
     */
    @Override
    public final void inject2(ArticleDetailsFragment articleDetailsFragment) {
        articleDetailsFragment.networkManager = this.appComponent.cacheProvider.get();
        articleDetailsFragment.userSession = this.appComponent.navigationProvider.get();
        articleDetailsFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        articleDetailsFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
        articleDetailsFragment.dispatcherProvider = DispatcherProviders.create();
    }

    @Override
    public final void inject(WebPageFragment webPageFragment) {
        // contextProvider is used only here. This fragment gets no dispatcher or tracker fields.
        webPageFragment.webPageCache = this.appComponent.contextProvider.get();
        webPageFragment.networkManager = this.appComponent.cacheProvider.get();
    }

    @Override
    public final void inject(DataFragment dataFragment) {
        dataFragment.navigation = this.appComponent.navigationProvider.get();
        dataFragment.dispatcherProvider = DispatcherProviders.create();
        dataFragment.networkManager = this.appComponent.cacheProvider.get();
        dataFragment.adManagerHelper = AppComponent.provideLensEventTracker(this.appComponent);
        dataFragment.lensEventTracker = this.appComponent.lensEventTracker.get();
    }

    @Override
    public final void inject(HomeFragment2 homeFragment2) {
        // HomeFragment2 receives just one field.
        homeFragment2.ssoHelper = this.appComponent.dispatcherProvider.get();
    }

    @Override
    public final ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // Returns a new builder on each call, and it holds no reference to this component.
        return new ViewWithFragmentComponentBuilderImpl();
    }

    public FragmentComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

}
