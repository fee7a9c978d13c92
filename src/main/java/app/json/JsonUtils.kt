package app.json

import app.logdata.DataPoint

/** Turns log data points into the text a log line shows. */
object JsonUtils {
    /**
     * Example: name "id" and json "{}" give "id: {}".
     */
    fun wrap(dataPoint: DataPoint): String = "${dataPoint.name}: ${dataPoint.json}"
}
