package app.text

import java.nio.charset.Charset

/** The text encoding the SDK measures and sends its data in. */
object CharEncodings {
    /**
     * Byte sizes depend on this, since one non-ASCII character can take several bytes.
     */
    val defaultCharset: Charset = Charsets.UTF_8
}
