/*
 * Each public method wraps one HomeRepository request in a cold Flow that emits Resource.Loading,
 * then Resource.Success with the result, or Resource.Failure when the request throws an
 * HttpException or IOException. Nothing runs until the flow is collected, and each new collection
 * sends the request again. Some methods handle errors with the downstream catch operator, where
 * any other exception type ends the flow without a Failure. Others use try/catch inside the
 * builder, where other exception types reach the collector. Search failures and empty search
 * results are also reported to Firebase Analytics through sendAnalytics.
 */
package com.renvofen.mmtv.domain.usecase

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import com.renvofen.mmtv.data.source.dto.homeDto.SearchResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TagResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TrendingSearch
import com.renvofen.mmtv.domain.model.ApiLinks
import com.renvofen.mmtv.domain.model.AuthorList
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.HeaderMenu
import com.renvofen.mmtv.domain.model.HomePagination
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.domain.repository.HomeRepository
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import logging.Logger2
import retrofit2.HttpException
import app.analytics.events.Resource

class HomeUseCase @Inject constructor(private val repository: HomeRepository) {

    /**
     * The local value is passed unchanged to the repository, and each returned component config is
     * converted with toConfig.
     */
    fun getContentData(local: String) = flow {
        emit(Resource.Loading<List<ComponentConfigs>>())
        val response = repository.getContentData(local)
        // An empty componentConfigs list still produces a Success with an empty list rather than a
        // Failure.
        val tempList = response.componentConfigs.map { it.toConfig() }
        emit(Resource.Success(tempList))
    }.catch {
        when (it) {
            is HttpException -> {
                // Retrofit's message() is the reason phrase of the HTTP response, not the
                // exception text.
                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                // All IO errors share one fixed message, so the collector cannot tell a timeout
                // from a lost connection.
                emit(Resource.Failure("Network issue"))
            }
        }
    }

    fun getTopNewsData(local: String) = flow {
        emit(Resource.Loading<List<ComponentConfigs>>())
        val response = repository.getTopNewsData(local)
        val tempList = response.componentConfigs.map { it.toConfig() }
        emit(Resource.Success(tempList))
    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                emit(Resource.Failure("Network issue"))
            }
        }
    }

    fun getApiLinks() = flow {
        // The type is a nullable list because Success may carry null when the response has no
        // data.
        emit(Resource.Loading<List<ApiLinks>?>())
        val response = repository.getApiLinks()
        // Safe calls turn a missing data, list or items field into a null tempList instead of an
        // exception.
        val tempList = response.data?.apiReferenceForMmtvList?.items?.map {
            it.toConfig()
        }

        // This sends a second request, and its reference list is only written to the log.
        val response2 = repository.getApiLinks()
        val response22 = response2.data?.apiReferenceForMmtvList

        Logger2.log("apiReferenceForMmtvList: "+response22)
        emit(Resource.Success(tempList))
    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                emit(Resource.Failure("Network issue"))
            }
        }
    }

    /**
     * The url is passed straight to the repository, and each menu entry is converted with
     * toHeaderMenu.
     */
    fun getHeaderMenu(url: String) = flow {
        emit(Resource.Loading<List<HeaderMenu>>())
        try {
            val headerMenuDto = repository.getHeaderMenu(url)


            val headerMenus = headerMenuDto.menu.map { it.toHeaderMenu() }
            emit(Resource.Success(headerMenus))
        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))

        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))
        }
    }


    /**
     * The offset and limit default to 0 and are forwarded to the repository unchanged.
     */
    fun getCategoryMenuData(local: String, offset: Int = 0, limit: Int = 0) = flow {
        emit(Resource.Loading<HomePagination>())
        val homePagination = repository.getCategoryMenuData(local, offset, limit)
        val componentList = homePagination.componentConfigs.map { it.toConfig() }
        // The hasMore flag is copied into the new HomePagination, so callers can decide whether to
        // request the next page.
        emit(Resource.Success(HomePagination(homePagination.hasMore, componentList)))
    }.catch {
        when (it) {
            is HttpException -> {

                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                emit(Resource.Failure("Network issue"))

            }
        }
    }

    /**
     * The id selects the menu in the repository, and each entry is mapped with toHome.
     */
    fun getHamburgerMenu(id: String) = flow {
        emit(Resource.Loading<List<Menu>>())
        val home = repository.getHamburgerMenu(id)
        val listMenu = home.menu.map { it.toHome() }

        emit(Resource.Success(listMenu))
    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException ->
                emit(Resource.Failure("Network issue"))

        }

    }

    fun getTopHomeMenu(id: String) = flow {
        emit(Resource.Loading<List<Menu>>())
        // The inner try handles the request's HTTP and IO errors, so the outer catch only sees
        // those types if they are thrown outside this try.
        try {
            val home = repository.getTopHomeMenu(id)

            val list = home.menu.map { it.toHome() }
            emit(Resource.Success(list))
        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))

        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))

        }


    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException ->
                emit(Resource.Failure("Network issue"))

        }

    }

    /**
     * The collector always receives a result before the analytics call runs.
     */
    fun getSearchResult(url: String) = flow {
        emit(Resource.Loading<SearchResultDto>())

        try {
            val result = repository.getSearchResult(url)
            emit(Resource.Success(result))

            // A null totalCount counts as 0, so both null and 0 log a "404" event, while the
            // collector still gets the Success with no results.
            if ((result.totalCount ?: 0) <= 0) {
                sendAnalytics(url, "404", "Not Found")
            }

        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))
            // The HTTP status code goes into the event as text, for example 500 becomes "500".
            sendAnalytics(url, it.code().toString(), it.message())


        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))
            // IOException.message can be null, and the null is put into the bundle as it is.
            sendAnalytics(url, "IOException", it.message)

        }

    }

    /**
     * The tag result is emitted as the repository returns it, with no mapping.
     */
    fun getTagRequest(url: String) = flow {
        emit(Resource.Loading<TagResultDto>())
        try {
            val tagResult = repository.getTagResult(url)
            emit(Resource.Success(tagResult))
        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))

        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))

        }

    }

    /**
     * The repository result already has the ComponentConfigs type, so it is emitted without
     * conversion.
     */
    fun getArticleMetaTag(local: String) = flow {
        emit(Resource.Loading<ComponentConfigs>())

        val response = repository.getArticleMetaTag(local)
        emit(Resource.Success(response))

    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                emit(Resource.Failure("Network issue"))
            }
        }
    }

    /**
     * HTTP and IO errors become Failure here, and any other exception type reaches the collector.
     */
    fun getTrendingSearch(url: String) = flow {
        emit(Resource.Loading<TrendingSearch>())
        try {
            val result = repository.getTrendingSearch(url)

            emit(Resource.Success(result))
        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))

        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))

        }
    }

    fun getAuthorList(authorApi: String) = flow {
        emit(Resource.Loading<List<AuthorList>>())
        try {
            val authors = repository.getAuthorList(authorApi)

            // Each author entry is converted with toAuthorList, and an empty authors list gives a
            // Success with an empty list.
            val listAuthor = authors.authors.map { it.toAuthorList() }

            emit(Resource.Success(listAuthor))
        } catch (it: HttpException) {

            emit(Resource.Failure(it.message()))

        } catch (it: IOException) {
            emit(Resource.Failure("Network issue"))

        }


    }

    /**
     * Takes no arguments, so every collection fetches the same force-update information and emits
     * the response unchanged.
     */
    fun fetchForceUpdateInfo() = flow {
        emit(Resource.Loading<ForceUpdateDto>())
        val response = repository.getForceUpdate()
        emit(Resource.Success(response))
    }.catch {
        when (it) {
            is HttpException -> {
                emit(Resource.Failure(it.message()))
            }

            is IOException -> {

                emit(Resource.Failure("Network issue"))
            }
        }
    }

    /**
     * Puts the three values under fixed keys and logs them as one "article_search_failure" event.
     * The whole search url is sent as searchTerm.
     */
    private fun sendAnalytics(searchTerm: String, errorCode: String, errorMessage: String?) {
        val bundle = Bundle().apply {
            putString("searchTerm", searchTerm)
            putString("errorCode", errorCode)
            putString("errorMessage", errorMessage)
        }
        Firebase.analytics.logEvent("article_search_failure", bundle)
    }


}
