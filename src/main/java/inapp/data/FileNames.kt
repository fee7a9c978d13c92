package inapp.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import java.security.MessageDigest

/** The name a downloaded file is stored under: the SHA-256 of its address, in hex. */
fun String.toFileName(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/** The image at this address; null when the data is not an image. */
fun String.downloadBitmap(): Bitmap? = URL(this).openStream().use { BitmapFactory.decodeStream(it) }
