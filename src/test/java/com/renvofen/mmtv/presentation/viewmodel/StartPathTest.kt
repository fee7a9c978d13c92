package com.renvofen.mmtv.presentation.viewmodel

import app.analytics.events.Resource
import com.google.gson.JsonParser
import com.renvofen.mmtv.data.repository.BottomNavRepositoryImpl
import com.renvofen.mmtv.data.repository.HomeRepositoryImpl
import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.domain.usecase.BottomNavUseCase
import com.renvofen.mmtv.domain.usecase.HomeUseCase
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
import java.net.ServerSocket

/**
 * The start's data path against the stand-in news API: the splash screen's API links, then the
 * tab, header, drawer and footer menus that home loads from those links.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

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

    private fun api(baseUrl: String): MMNewsApi = Retrofit.Builder().baseUrl("$baseUrl/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(MMNewsApi::class.java)

    @Test
    fun homeMenusComeFromTheLinksTheServerHandsOut() {
        val stub = StubServer.start(0).also { server = it }
        val api = api(stub.baseUrl())
        val homeUseCase = HomeUseCase(HomeRepositoryImpl(api))

        val splash = SplashViewModel(dispatchers, homeUseCase)
        splash.fetchApiLinks()
        val links = await("the API links") { (splash._apiLinks.value as? Resource.Success)?.data?.firstOrNull() }

        val home = HomeViewModel(dispatchers, homeUseCase)
        home.fetchTopHomeMenu(links.apiForMenu!!)
        home.fetchHeaderMenu(links.apiForHeader!!)
        home.fetchHamburgerMenu(links.apiForHamburgerMenu!!)
        val bottomNav = BottomNavBarViewModel(dispatchers, BottomNavUseCase(BottomNavRepositoryImpl(api)))
        bottomNav.fetchFooterMenu(links.apiForFooter!!)

        assertEquals(menuTitles(stub, "top"), await("the tabs") { home._homeValue.value?.data }.map { it.title })
        assertEquals(menuTitles(stub, "header"), await("the header menu") { home._headerMenu.value?.data }.map { it.title })
        assertEquals(menuTitles(stub, "hamburger"), await("the drawer menu") { home._hamburgerMenuValue.value?.data }.map { it.title })
        assertEquals(menuTitles(stub, "footer"), await("the footer menu") { bottomNav.footerMenuValue.value?.data }.map { it.title })
    }

    @Test
    fun unreachableServerEndsTheApiLinksRequestInNetworkFailure() {
        val port = ServerSocket(0).use { it.localPort }
        val splash = SplashViewModel(dispatchers, HomeUseCase(HomeRepositoryImpl(api("http://127.0.0.1:$port"))))

        splash.fetchApiLinks()

        val failure = await("the failure") { splash._apiLinks.value as? Resource.Failure }
        assertEquals("Network issue", failure.message)
    }

    private fun menuTitles(stub: StubServer, name: String): List<String> {
        val request = Request.Builder().url(stub.baseUrl() + "/content/menu/" + name).build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("menu")
            .map { it.asJsonObject.get("title").asString }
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
