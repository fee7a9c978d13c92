package com.miteria.ssolib

/**
 * Changing UTF8 changes the digested bytes of any non-ASCII value.
 */
object CharsetConstants {
    /** Charset in which values are turned into bytes before [SsoUtils.TokenEncryptor] digests them. */
    const val UTF8 = "UTF-8"
}
