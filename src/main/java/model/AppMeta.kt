package model

/** The app's version, as the SDK reads it once. */
class AppMeta(val versionName: String, val versionCode: Long)
