/*
 * Declares the sign-in service's Retrofit requests, each sent to the full URL the caller passes.
 * Form-encoded calls send field maps, body calls send a map through the configured converter, and
 * registration sends multipart parts. Annotations, not parameter order, bind each argument.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.Authorize.ModelAuthorize
import com.miteria.ssolib.Model.DeleteSuccessResponse
import com.miteria.ssolib.Model.ForgotPass.ModelForgotPass
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Model.User
import com.miteria.ssolib.Model.requireMents.ModelClientRequireMents
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The sign-in service's requests; every call passes its full URL (see [ApiConfig]). */
interface ApiService {
    /**
     * Fields and headers come from maps; Retrofit rejects any entry whose value is null, so
     * callers must drop null values first.
     */
    @FormUrlEncoded
    @POST
    suspend fun postSsoLogin(
        @Url url: String,
        @FieldMap params: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): LoginResponse

    /**
     * Returns a Call rather than suspending, so it can be executed synchronously or enqueued.
     */
    @FormUrlEncoded
    @POST
    fun refreshToken(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @FieldMap body: Map<String, String?>
    ): Call<LoginResponse>

    /**
     * Suspending calls that return the body throw HttpException on a non-2xx status.
     */
    @FormUrlEncoded
    @POST
    suspend fun ssoAuthorize(
        @Url url: String,
        @FieldMap params: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): ModelAuthorize

    /**
     * Query entries are appended to the URL; null values are rejected, as with form fields.
     */
    @GET
    suspend fun getClientRequirements(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @QueryMap query: Map<String, String?>
    ): ModelClientRequireMents

    /**
     * Headers only: the user info request carries no query or body.
     */
    @GET
    suspend fun getUserInfo(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>
    ): User

    /**
     * Wrapped in Response, so a non-2xx status comes back as a value to inspect instead of an
     * exception.
     */
    @POST
    suspend fun forgotPassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @QueryMap query: Map<String, String?>
    ): Response<ModelForgotPass>

    /**
     * The body map is serialized by the configured converter, not form-encoded.
     */
    @POST
    suspend fun loginWithOtp(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun verifyCode(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun changePassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    /**
     * Body comes before headers here; Retrofit binds by annotation, so the order does not change
     * the request.
     */
    @POST
    suspend fun updatePassword(
        @Url url: String,
        @Body body: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun updateName(
        @Url url: String,
        @Body body: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun updateMobile(
        @Url url: String,
        @Body body: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun verifyMobile(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun updateEmail(
        @Url url: String,
        @Body body: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): ModelChangePass

    /** Confirms an e-mail address with the code sent to it. */
    @POST
    suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    /**
     * Text fields go in as named parts and the files as prebuilt parts, all in one multipart
     * request.
     */
    @Multipart
    @POST
    suspend fun registerUser(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part files: List<MultipartBody.Part>
    ): ModelForgotPass

    @POST
    suspend fun logout(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @Body body: Map<String, String?>
    ): ModelChangePass

    @POST
    suspend fun deleteAccount(
        @Url url: String,
        @Body body: Map<String, String?>,
        @HeaderMap headers: Map<String, String?>
    ): DeleteSuccessResponse
}
