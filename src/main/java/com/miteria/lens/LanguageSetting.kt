/*
 * Gson model that maps the "language_field" JSON key to an optional language.
 */
package com.miteria.lens

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanguageSetting {
  @SerializedName("language_field")
  @Expose
  var language: String? = null

}
