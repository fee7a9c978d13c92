package app.logdata

/** One named value of a log line: [name] and its JSON text [json]. */
class DataPoint(val name: String, val json: String)
