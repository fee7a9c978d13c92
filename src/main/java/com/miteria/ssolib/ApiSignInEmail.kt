package com.miteria.ssolib

import retrofit2.Call
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The request that sends a one-time sign-in code, in the form the code screen reads its answer. */
object ApiSignInEmail {
    /** status 1 means the code was sent; data describes where. */
    class SignInEmailResponse {
        var status: Int = 0
        var statusMessage: String? = null
        var data: Any? = null
    }

    interface Service {
        /**
         * This is a relative path, resolved against the base URL of the client that
         * RetrofitClientFactory builds, not a full URL from ApiConfig.
         */
        @POST("api/v2/login/otp")
        fun submitSignInEmail(
            @HeaderMap headers: Map<String, String?>,
            @QueryMap queries: Map<String, String?>
        ): Call<SignInEmailResponse>
    }

    fun getClient(): Service = RetrofitClientFactory.createService(Service::class.java)
}
