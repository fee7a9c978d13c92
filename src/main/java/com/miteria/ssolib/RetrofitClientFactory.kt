/*
 * Builds Retrofit service objects for the library's API. Each createService call makes a new
 * OkHttpClient with 30-second timeouts. It adds body logging when SSO.activity().logLevel is above
 * 0 and a User-Agent interceptor when SSO.ssoConfig.appContext is set. It then builds the service
 * from the shared retrofitBuilder with a Gson converter.
 */
package com.miteria.ssolib

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientFactory {
    private val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    /**
     * Shared by every createService call; its base URL is set again on each call.
     */
    private val retrofitBuilder = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL + "/")
        .addConverterFactory(GsonConverterFactory.create())

    private fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

    @JvmStatic
    fun createApiService(): ApiService = createService(ApiService::class.java)

    fun <T> createService(service: Class<T>): T {
        var userAgentInterceptor: UserAgentInterceptor? = null
        val appContext = SSO.ssoConfig.appContext
        if (appContext != null) {
            userAgentInterceptor = UserAgentInterceptor(appContext)
        }
        var loggingInterceptor: Interceptor? = null
        val logLevel = SSO.activity().logLevel
        // Logging is on only for a non-null logLevel whose level is above 0.
        if (logLevel != null && logLevel.level > 0) {
            loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        }
        val clientBuilder = createClientBuilder()
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
        // Interceptors run in the order added, so the logging interceptor sees the request before
        // UserAgentInterceptor sets its User-Agent header.
        if (loggingInterceptor != null) {
            clientBuilder.addInterceptor(loggingInterceptor)
        }
        if (userAgentInterceptor != null) {
            clientBuilder.addInterceptor(userAgentInterceptor)
        }
        // Each call builds a new OkHttpClient and service from the shared Retrofit builder, so the
        // settings apply only to that service.
        // The base is read again for each service, so a changed server setting is followed.
        return retrofitBuilder.baseUrl(ApiConfig.BASE_URL + "/").client(clientBuilder.build())
            .build()
            .create(service)
    }

    /**
     * Computes the User-Agent value once, at construction, from the app label, version name,
     * Android release, ANDROID_ID and device model.
     */
    class UserAgentInterceptor(packageContext: Context) :
        Interceptor {
        private val userAgent: String

        init {
            val packageManager = packageContext.packageManager
            var packageInfo: PackageInfo? = null
            if (packageContext.packageName != null && packageManager != null) {
                packageInfo = packageManager.getPackageInfo(packageContext.packageName, 0)
            }
            val deviceId = Settings.Secure.getString(
                packageContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // Only tab and printable ASCII characters are kept, since OkHttp rejects others in
            // header values; e.g. a label Café becomes Caf.
            val userAgentBuilder = StringBuilder()
            // Example: label My App, version 1.2, release 13, id abc and model Pixel 7 give My
            // App/1.2 (Android 13;abcBuild/ Pixel 7); a missing packageInfo or version name
            // appends the text null.
            userAgentBuilder.append(packageContext.applicationInfo.loadLabel(packageContext.packageManager))
                .append('/')
                .append(if (packageInfo != null) packageInfo.versionName else null) // version
                .append(" (Android ").append(Build.VERSION.RELEASE) // android version
                .append(';').append(deviceId).append("Build/ ") // unique id
                .append(Build.MODEL) // model number
                .append(')')
                .toString()
                .also { userAgent = it.filter { c -> c == '\t' || c in ' '..'~' } }
        }

        /**
         * header() replaces any User-Agent the request already had instead of adding a second one.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
            )
        }
    }
}
