/*
 * Turns JSON text into an object of the given class with Gson.
 */
package com.miteria.ssolib.Util

import com.google.gson.Gson

object GsonUtils {
    fun <T> getObjectFromJson(json: String?, type: Class<T>): T? = Gson().fromJson(json, type)
}
