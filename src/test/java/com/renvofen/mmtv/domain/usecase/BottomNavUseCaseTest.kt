/*
 * Tests BottomNavUseCase.getFooterMenu against a repository built from a lambda. The emitted flow
 * is collected into a list, which starts with Resource.Loading and ends with either the mapped
 * menu or a failure.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.google.gson.Gson
import com.renvofen.mmtv.data.source.dto.homeDto.FooterMenuDto
import com.renvofen.mmtv.domain.model.FooterMenu
import com.renvofen.mmtv.domain.repository.BottomNavRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BottomNavUseCaseTest {

    /**
     * Each repository call is answered by the given lambda, which receives the requested URL.
     */
    private fun useCase(answer: suspend (String) -> FooterMenuDto) =
        BottomNavUseCase(object : BottomNavRepository {
            override suspend fun getFooterMenu(url: String) = answer(url)
        })

    @Test
    fun footerMenuIsLoadedThenMappedWithNullsAsEmpty() = runBlocking {
        val json = """{"menu":[{"title":"Live","url":"live","iconUrl":null,"appTarget":"livetv"}]}"""
        val states = useCase { Gson().fromJson(json, FooterMenuDto::class.java) }.getFooterMenu("footer").toList()

        assertTrue(states[0] is Resource.Loading)
        // The null iconUrl and the absent iconUrlSel and appTargetTemplate all map to "", while
        // the other fields carry over unchanged.
        assertEquals(listOf(FooterMenu(iconUrl = "", title = "Live", url = "live", appTarget = "livetv", iconUrlSel = "", appTargetTemplate = "")), states[1].data)
    }

    @Test
    fun networkFailureEndsInFailure() = runBlocking {
        // The thrown IOException yields exactly two states, Loading then Failure, and the failure
        // message is "Network issue".
        val states = useCase { throw IOException("down") }.getFooterMenu("footer").toList()

        assertEquals(2, states.size)
        assertEquals("Network issue", (states[1] as Resource.Failure).message)
    }
}
