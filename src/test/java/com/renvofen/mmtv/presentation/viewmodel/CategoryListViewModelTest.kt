package com.renvofen.mmtv.presentation.viewmodel

import app.analytics.events.Resource
import com.google.gson.JsonParser
import com.renvofen.mmtv.data.repository.HomeRepositoryImpl
import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.domain.model.ApiLinks
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import com.renvofen.mmtv.presentation.fragment.ResponseType
import dispatcher.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * The category listing's data path against the stand-in news API: the page of a category the
 * screen asks for, as the listing states the screen reads.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryListViewModelTest {

    private val dispatchers = object : DispatcherProvider {
        override fun io() = Dispatchers.IO
        override fun main() = Dispatchers.Main
        override fun default() = Dispatchers.Default
    }

    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun start(): Pair<HomeUseCase, ApiLinks> {
        val stub = StubServer.start(0).also { server = it }
        val api = Retrofit.Builder().baseUrl(stub.baseUrl() + "/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(MMNewsApi::class.java)
        val homeUseCase = HomeUseCase(HomeRepositoryImpl(api))
        val splash = SplashViewModel(dispatchers, homeUseCase)
        splash.fetchApiLinks()
        return homeUseCase to await("the API links") { (splash._apiLinks.value as? Resource.Success)?.data?.firstOrNull() }
    }

    @Test
    fun categoryPageIsThePagedListingTheServerHolds() {
        val (homeUseCase, links) = start()
        val url = links.apiForCategoryListing + "/content/mm/mnews/news&page=1"
        val viewModel = CategoryListViewModel(dispatchers, homeUseCase)

        viewModel.fetchContentData(url)
        val page = await("the listing") { viewModel.mutableSharedFlowStateFlow.value.takeIf { it.isSuccessful }?.data }

        val listing = JsonParser.parseString(get(url)).asJsonObject.getAsJsonArray("componentConfigs")
            .map { it.asJsonObject }.last { it.get("template").asString == "subsectionlisting" }
        val section = page.components[0].section!!
        assertEquals("content", section.uid)
        assertEquals("1", page.pageNo)
        assertEquals(listing.get("totalCount").asInt, page.totalCount)
        assertEquals(listing.getAsJsonArray("contents").map { it.asJsonObject.get("id").asString }, section.items.map { it.id })
        assertTrue(section.items.isNotEmpty())
    }

    @Test
    fun unknownCategoryEndsInAnError() {
        val (homeUseCase, links) = start()
        val viewModel = CategoryListViewModel(dispatchers, homeUseCase)

        viewModel.fetchContentData(links.apiForCategoryListing + "/content/mm/mnews/no-such-category&page=1")
        val failed = await("the error") { viewModel.mutableSharedFlowStateFlow.value.takeIf { it.responseType == ResponseType.ERROR } }

        assertTrue(failed.errorMessage!!.isNotEmpty())
        assertEquals(null, failed.data)
    }

    private fun get(url: String): String {
        val request = Request.Builder().url(url).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            value()?.let { return it }
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
