/*
 * Supplies the app's build-time settings as one LocalConfig value.
 */
package com.renvofen.mmtv.data

interface BuildConfigDataSource {
    val localConfig: LocalConfig
}
