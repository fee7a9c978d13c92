/*
 * Builds the view models for one view-model component. The constructor creates eleven
 * SwitchingProvider instances, each tagged with a fixed id from 0 to 10. getHiltViewModelMap keys
 * these providers by view model class name, so Hilt's factory can find the provider for a
 * requested class. Calling get runs the switch in SwitchingProvider, which builds use cases over
 * repositories read from appComponent and passes them to the view model constructor. Nothing here
 * caches a view model, so two get calls give two distinct instances.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import app.coroutines.DispatcherProviders;

import com.google.common.collect.ImmutableMap;
import com.renvofen.mmtv.domain.usecase.BottomNavUseCase;
import com.renvofen.mmtv.domain.usecase.HomeUseCase;
import com.renvofen.mmtv.domain.usecase.IndepthUseCase;
import com.renvofen.mmtv.domain.usecase.StoriesListingUseCase;
import com.renvofen.mmtv.domain.usecase.VmapUseCase;
import com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel;
import com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel;
import com.renvofen.mmtv.presentation.viewmodel.DailyprogramViewModel;
import com.renvofen.mmtv.presentation.viewmodel.DataViewModel;
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel;
import com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel;
import com.renvofen.mmtv.presentation.viewmodel.LiveTvViewModel;
import com.renvofen.mmtv.presentation.viewmodel.SearchViewModel;
import com.renvofen.mmtv.presentation.viewmodel.SplashViewModel;
import com.renvofen.mmtv.presentation.viewmodel.TagListViewModel;
import com.renvofen.mmtv.presentation.viewmodel.VmapViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelComponentImpl2 extends ViewModelComponentImpl {
  /**
   * Source of every repository used below; each use case is built by calling get on one of this
   * component's repository fields, such as homeRepository.
   */
  public final AppComponent appComponent;

  /**
   * All eleven provider fields share one class and differ only by id. Each id must match the case
   * in SwitchingProvider.get that builds the field's type, because the unchecked cast there is not
   * verified.
   */
  public final SwitchingProvider<BottomNavBarViewModel> bottomNavBarViewModelProvider;

  public final SwitchingProvider<CategoryListViewModel> categoryListViewModelProvider;

  public final SwitchingProvider<DailyprogramViewModel> dailyprogramViewModelProvider;

  public final SwitchingProvider<DataViewModel> dataViewModelProvider;

  public final SwitchingProvider<HomeViewModel> homeViewModelProvider;

  public final SwitchingProvider<IndepthViewModel> indepthViewModelProvider;

  public final SwitchingProvider<LiveTvViewModel> liveTvViewModelProvider;

  public final SwitchingProvider<SearchViewModel> searchViewModelProvider;

  public final SwitchingProvider<SplashViewModel> splashViewModelProvider;

  public final SwitchingProvider<TagListViewModel> tagListViewModelProvider;

  public final SwitchingProvider<VmapViewModel> vmapViewModelProvider;

  public ViewModelComponentImpl2(AppComponent appComponentImpl,
      ActivityRetainedComponentImpl activityRetainedComponentImpl) {
    this.appComponent = appComponentImpl;
    // Ids 0 to 10 follow the case order in get. If two ids were swapped, a field would hand out
    // the wrong view model, and the mismatch would surface as a ClassCastException only where the
    // caller uses the result.
    this.bottomNavBarViewModelProvider = new SwitchingProvider<>(this, 0);
    this.categoryListViewModelProvider = new SwitchingProvider<>(this, 1);
    this.dailyprogramViewModelProvider = new SwitchingProvider<>(this, 2);
    this.dataViewModelProvider = new SwitchingProvider<>(this, 3);
    this.homeViewModelProvider = new SwitchingProvider<>(this, 4);
    this.indepthViewModelProvider = new SwitchingProvider<>(this, 5);
    this.liveTvViewModelProvider = new SwitchingProvider<>(this, 6);
    this.searchViewModelProvider = new SwitchingProvider<>(this, 7);
    this.splashViewModelProvider = new SwitchingProvider<>(this, 8);
    this.tagListViewModelProvider = new SwitchingProvider<>(this, 9);
    this.vmapViewModelProvider = new SwitchingProvider<>(this, 10);
  }

  /**
   * Builds a new HomeUseCase over the current homeRepository value on every call. Nine of the
   * eleven cases in get use it; only cases 0 and 10 do not.
   */
  public static HomeUseCase homeUseCase(ViewModelComponentImpl2 viewModelComponentImpl) {
    return new HomeUseCase(viewModelComponentImpl.appComponent.homeRepository.get());
  }

  @Override
  public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // Keys are fully qualified class names, and Hilt's view-model factory looks up providers by
    // these names. Moving or renaming a view model class without updating its key leaves the
    // factory unable to find it. The raw Provider casts widen each typed provider to
    // Provider<ViewModel>, and a duplicate key would make build throw IllegalArgumentException.
    return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(11).put("com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel", ((Provider) bottomNavBarViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel", ((Provider) categoryListViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.DailyprogramViewModel", ((Provider) dailyprogramViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.DataViewModel", ((Provider) dataViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel", ((Provider) indepthViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.LiveTvViewModel", ((Provider) liveTvViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.SearchViewModel", ((Provider) searchViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.SplashViewModel", ((Provider) splashViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.TagListViewModel", ((Provider) tagListViewModelProvider)).put("com.renvofen.mmtv.presentation.viewmodel.VmapViewModel", ((Provider) vmapViewModelProvider)).build();
  }

  // Creates the view model selected by id on each call.
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final ViewModelComponentImpl2 viewModelComponentImpl;

    /**
     * Chooses the case in get; only the values 0 to 10 are handled.
     */
    public final int id;

    public SwitchingProvider(ViewModelComponentImpl2 viewModelComponentImpl, int id) {
      this.viewModelComponentImpl = viewModelComponentImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // Example: the provider stored in searchViewModelProvider has id 7, so it reaches case 7 and
      // returns a SearchViewModel built over a fresh HomeUseCase.
      switch (id) {
        case 0: // BottomNavBarViewModel
        // Every view model takes a dispatcher provider first;
        // DispatcherProviders.create is called once per construction.
        return (T) new BottomNavBarViewModel(DispatcherProviders.create(), new BottomNavUseCase(viewModelComponentImpl.appComponent.bottomNavRepository.get()));

        case 1: // CategoryListViewModel
        return (T) new CategoryListViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 2: // DailyprogramViewModel
        // This is the only case that needs storiesListingRepository, alongside the home use case.
        return (T) new DailyprogramViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl), new StoriesListingUseCase(viewModelComponentImpl.appComponent.storiesListingRepository.get()));

        case 3: // DataViewModel
        return (T) new DataViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 4: // HomeViewModel
        return (T) new HomeViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 5: // IndepthViewModel
        // Here the home use case is the second argument, placed after the indepth use case.
        return (T) new IndepthViewModel(DispatcherProviders.create(), new IndepthUseCase(viewModelComponentImpl.appComponent.indepthListingRepository.get()), homeUseCase(viewModelComponentImpl));

        case 6: // LiveTvViewModel
        return (T) new LiveTvViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 7: // SearchViewModel
        return (T) new SearchViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 8: // SplashViewModel
        return (T) new SplashViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 9: // TagListViewModel
        return (T) new TagListViewModel(DispatcherProviders.create(), homeUseCase(viewModelComponentImpl));

        case 10: // VmapViewModel
        // Built over a VmapUseCase rather than the home use case.
        return (T) new VmapViewModel(DispatcherProviders.create(), new VmapUseCase(viewModelComponentImpl.appComponent.brightCoveRepository.get()));

        // Reached only when an id outside 0 to 10 was given to the constructor; the error carries
        // that id.
        default: throw new AssertionError(id);
      }
    }
  }
}
