/*
 * Builds the application's object graph by pairing each Provider field with a numeric id, which
 * SwitchingProvider.get() turns into construction code. A binding reaches its dependencies through
 * the component's other fields. The network chain runs from the build config and HTTP config data
 * sources, through the OkHttp client, Gson and Retrofit, to MMNewsApi and then to each repository.
 * injectApplication hands the SSO, analytics and Lens objects to the application, and the builder
 * methods create the retained and service component builders. SwitchingProvider builds nothing
 * until its get() is called.
 */
package app.di

import app.analytics.AnalyticsHelper
import app.analytics.AnalyticsHelperImpl
import app.builders.RetainedComponentBuilder
import app.callbacks.DeleteCallbackListener
import app.coroutines.DispatcherProviders
import app.datasource.BuildConfigDataSourceImpl
import app.datasource.HttpConfigDataSourceImpl
import app.ads.AdManager
import app.analytics.events.MemoryCache
import app.analytics2.LensEventTracker
import app.analytics2.LensInitializer
import app.lens.MediaProvider
import app.lens.MediaProviderImpl
import app.network.RequestInterceptor
import app.sso2.SSOHelper
import app.sso2.SSOHelperImp
import app.sso2.SSOInitializer
import app.tracking.ContentTracker
import app.tracking.ContentTrackerImpl
import comscore.ComscoreInitializer
import com.google.common.collect.ImmutableSet
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvofen.mmtv.MMNewsApplication
import com.renvofen.mmtv.data.BuildConfigDataSource
import com.renvofen.mmtv.data.HttpConfigDataSource
import com.renvofen.mmtv.data.repository.BottomNavRepositoryImpl
import com.renvofen.mmtv.data.repository.HomeRepositoryImpl
import com.renvofen.mmtv.data.repository.IndepthListingRepositoryImpl
import com.renvofen.mmtv.data.repository.StoriesListingRepositoryImpl
import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.domain.repository.BottomNavRepository
import com.renvofen.mmtv.domain.repository.BrightCoveRepository
import com.renvofen.mmtv.domain.repository.BrightCoveRepositoryImpl
import com.renvofen.mmtv.domain.repository.HomeRepository
import com.renvofen.mmtv.domain.repository.IndepthListingRepository
import com.renvofen.mmtv.domain.repository.StoriesListingRepository
import navigation.Navigation
import network.NetworkManager
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import dagger.internal.SingleCheck
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/** Application-wide dependency graph; each binding is created by [SwitchingProvider] from its id. */
class AppComponent(
    @JvmField val contextModule: ApplicationContextModule
) : AppComponent2() {

    /**
     * Self reference passed to every provider, so a SwitchingProvider can read the component's
     * other fields when it builds a binding.
     */
    val appComponent = this

    /**
     * Ids do not follow declaration order. The id, not the field's position, picks the branch in
     * SwitchingProvider.get(), so any id change here must still match the branch that builds this
     * type.
     */
    val buildConfigDataSource: Provider<BuildConfigDataSource> = ScopedProviders.create(appComponent, 1)
    val ssoInitializer: Provider<SSOInitializer> = ScopedProviders.create(appComponent, 0)
    val analyticsProvider: Provider<AnalyticsHelper> = ScopedProviders.create(appComponent, 2)
    val lensInitializer: Provider<LensInitializer> = ScopedProviders.create(appComponent, 3)
    @JvmField val cacheProvider: Provider<NetworkManager> = ScopedProviders.create(appComponent, 4)
    val contentTrackerProvider: Provider<ContentTracker> = ScopedProviders.create(appComponent, 5)
    @JvmField val lensEventTracker: Provider<LensEventTracker> = ScopedProviders.create(appComponent, 6)
    /**
     * Despite the name, id 7 yields the sign-in helper built with a dispatcher provider.
     */
    @JvmField val dispatcherProvider: Provider<SSOHelper> = ScopedProviders.create(appComponent, 7)
    @JvmField val mediaProvider: Provider<MediaProvider> = ScopedProviders.create(appComponent, 8)
    @JvmField val contextProvider: Provider<MemoryCache> = ScopedProviders.create(appComponent, 9)
    val httpConfigDataSource: Provider<HttpConfigDataSource> = ScopedProviders.create(appComponent, 12)
    val loggingInterceptor: Provider<Interceptor> = ScopedProviders.create(appComponent, 14)
    val debugInterceptor: Provider<Interceptor> = ScopedProviders.create(appComponent, 15)
    val timeOutUnit: Provider<TimeUnit> = ScopedProviders.create(appComponent, 16)
    /**
     * Unlike the other fields, this wraps a SwitchingProvider directly in Dagger's SingleCheck,
     * which keeps the first client it obtains and returns that one afterwards.
     */
    val okHttpClient: Provider<OkHttpClient> = SingleCheck.provider(SwitchingProvider<OkHttpClient>(appComponent, 13))
    val gson: Provider<Gson> = ScopedProviders.create(appComponent, 17)
    /**
     * Id 11 reads httpConfigDataSource, okHttpClient and gson, and provideMMNewsApi reads it for
     * every repository below.
     */
    val retrofit: Provider<Retrofit> = ScopedProviders.create(appComponent, 11)
    @JvmField val bottomNavRepository: Provider<BottomNavRepository> = ScopedProviders.create(appComponent, 10)
    @JvmField val homeRepository: Provider<HomeRepository> = ScopedProviders.create(appComponent, 18)
    @JvmField val storiesListingRepository: Provider<StoriesListingRepository> = ScopedProviders.create(appComponent, 19)
    @JvmField val indepthListingRepository: Provider<IndepthListingRepository> = ScopedProviders.create(appComponent, 20)
    @JvmField val brightCoveRepository: Provider<BrightCoveRepository> = ScopedProviders.create(appComponent, 21)
    @JvmField val navigationProvider: Provider<Navigation> = ScopedProviders.create(appComponent, 22)
    @JvmField val initializerProvider: Provider<ComscoreInitializer> = ScopedProviders.create(appComponent, 23)

    /**
     * Gets the three objects in this order and stores them on the application. Id 0 reads
     * buildConfigDataSource, so the first get also goes through that provider. The coroutine
     * bodies in this package read ssoInitializer and lensInitializer from the application, so this
     * must run before them.
     */
    override fun injectApplication(application: MMNewsApplication) {
        application.ssoInitializer = ssoInitializer.get()
        application.analyticsHelper = analyticsProvider.get()
        application.lensInitializer = lensInitializer.get()
    }

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of<Boolean>()

    /**
     * Returns a new builder tied to this component on each call.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = RetainedComponentBuilder(appComponent, 2)

    override fun serviceComponentBuilder(): ServiceComponentBuilder = DeleteCallbackListener()

    /**
     * Its get() constructs a new object for its id on every call, so any reuse comes from the
     * wrapper around it, such as SingleCheck for the client.
     */
    class SwitchingProvider<T>(
        val appComponent: AppComponent,
        val id: Int
    ) : Provider<T> {
        // Each branch builds the binding, passes it through checkNotNullFromProvides (which throws
        // NullPointerException on null) and casts it unchecked to T. An id paired with the wrong
        // field type therefore fails only where the value is used. Any id outside 0 to 23 reaches
        // else and throws AssertionError carrying the id.
        override fun get(): T = when (id) {
            0 -> {
                // Fields are assigned after construction: the Application comes from the context
                // module and the data source from id 1.
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.contextModule)
                val source = appComponent.buildConfigDataSource.get()
                val ssoInitializer = SSOInitializer()
                ssoInitializer.application = application
                ssoInitializer.buildConfigDataSource = source
                Preconditions.checkNotNullFromProvides(ssoInitializer) as T
            }
            1 -> Preconditions.checkNotNullFromProvides(
                BuildConfigDataSourceImpl(
                    ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule)
                )
            ) as T
            2 -> Preconditions.checkNotNullFromProvides(AnalyticsHelperImpl()) as T
            3 -> {
                val application =
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.contextModule)
                val lensInitializer = LensInitializer()
                lensInitializer.application = application
                Preconditions.checkNotNullFromProvides(lensInitializer) as T
            }
            4 -> Preconditions.checkNotNullFromProvides(
                NetworkManager(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    )
                )
            ) as T
            5 -> Preconditions.checkNotNullFromProvides(ContentTrackerImpl()) as T
            6 -> Preconditions.checkNotNullFromProvides(
                LensEventTracker(
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(
                        appComponent.contextModule
                    )
                )
            ) as T
            // A dispatcher provider from DispatcherProviders.create() is assigned to the sign-in
            // helper before it is returned.
            7 -> {
                val dispatcherProvider = DispatcherProviders.create()
                val ssoService = SSOHelperImp()
                ssoService.dispatcherProvider = dispatcherProvider
                Preconditions.checkNotNullFromProvides(ssoService) as T
            }
            8 -> Preconditions.checkNotNullFromProvides(
                MediaProviderImpl()
            ) as T
            9 -> Preconditions.checkNotNullFromProvides(
                MemoryCache(
                    ApplicationContextModule_ProvideContextFactory.provideContext(
                        appComponent.contextModule
                    )
                )
            ) as T
            // Like ids 18 to 21, this takes its MMNewsApi from provideMMNewsApi, which depends on
            // the Retrofit binding, id 11.
            10 -> Preconditions.checkNotNullFromProvides(
                BottomNavRepositoryImpl(provideMMNewsApi(appComponent))
            ) as T
            11 -> {
                val source = appComponent.httpConfigDataSource.get()
                val client = appComponent.okHttpClient.get()
                val gson = appComponent.gson.get()
                // The base URL comes from the HTTP config data source, id 12.
                // Retrofit.Builder.baseUrl throws IllegalArgumentException if it is not a valid
                // HTTP URL, or if its last path segment does not end in a slash.
                val baseUrl = source.baseUrl.baseUrl
                val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build()
                Preconditions.checkNotNullFromProvides(retrofit) as T
            }
            12 -> Preconditions.checkNotNullFromProvides(HttpConfigDataSourceImpl()) as T
            13 -> {
                // The set holds the logging interceptor (id 14) and the request interceptor (id
                // 15). ImmutableSet iterates in insertion order, and OkHttp runs application
                // interceptors in the order they are added.
                val interceptors = ImmutableSet.of(
                    appComponent.loggingInterceptor.get(),
                    appComponent.debugInterceptor.get()
                )
                val unit = appComponent.timeOutUnit.get()
                // With unit = TimeUnit.SECONDS from id 16, connect times out after 10 seconds, and
                // write and read after 30 seconds each.
                val builder = OkHttpClient.Builder().connectTimeout(10L, unit)
                    .writeTimeout(30L, unit).readTimeout(30L, unit)
                for (interceptor in interceptors) {
                    builder.addInterceptor(interceptor)
                }
                // Full request/response bodies are only logged in debug builds
                val interceptor = HttpLoggingInterceptor()
                interceptor.level = if (appComponent.buildConfigDataSource.get().localConfig.isDebug)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
                // Added after both set members, so in debug builds this second body logger sees
                // each request after RequestInterceptor has handled it.
                builder.addInterceptor(interceptor)
                Preconditions.checkNotNullFromProvides(builder.build()) as T
            }
            14 -> {
                val source = appComponent.buildConfigDataSource.get()
                val interceptor = HttpLoggingInterceptor()
                // Logs at BODY level when the local config reports debug; otherwise NONE, which
                // logs nothing.
                interceptor.level = if (source.localConfig.isDebug)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
                Preconditions.checkNotNullFromProvides(interceptor) as T
            }
            15 -> Preconditions.checkNotNullFromProvides(RequestInterceptor()) as T
            // Unit for the timeout counts in id 13.
            16 -> Preconditions.checkNotNullFromProvides(TimeUnit.SECONDS) as T
            // Gson with default settings, used by the Retrofit converter in id 11.
            17 -> Preconditions.checkNotNullFromProvides(GsonBuilder().create()) as T
            18 -> Preconditions.checkNotNullFromProvides(
                HomeRepositoryImpl(provideMMNewsApi(appComponent))
            ) as T
            19 -> Preconditions.checkNotNullFromProvides(
                StoriesListingRepositoryImpl(provideMMNewsApi(appComponent))
            ) as T
            20 -> Preconditions.checkNotNullFromProvides(
                IndepthListingRepositoryImpl(provideMMNewsApi(appComponent))
            ) as T
            21 -> Preconditions.checkNotNullFromProvides(
                BrightCoveRepositoryImpl(provideMMNewsApi(appComponent))
            ) as T
            22 -> Preconditions.checkNotNullFromProvides(Navigation()) as T
            23 -> Preconditions.checkNotNullFromProvides(ComscoreInitializer()) as T
            else -> throw AssertionError(id)
        }
    }

    companion object {
        @JvmName("provideLensEventTracker")
        @JvmStatic
        fun provideLensEventTracker(appComponent: AppComponent): AdManager =
            Preconditions.checkNotNullFromProvides(
                AdManager(appComponent.lensEventTracker.get())
            )

        @JvmName("provideMMNewsApi")
        @JvmStatic
        fun provideMMNewsApi(appComponent: AppComponent): MMNewsApi =
            Preconditions.checkNotNullFromProvides(
                appComponent.retrofit.get().create(MMNewsApi::class.java)
            )
    }

}
