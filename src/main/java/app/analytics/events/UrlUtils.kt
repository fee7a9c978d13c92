package app.analytics.events

object UrlUtils {

    fun buildArticleUrl(fullUrl: String): String? {
        val baseUrl = "https://www.newsportal.example"
        val mnewsPath = "/mnews/"

        // Extract the path after /mnews/
        return if (fullUrl.contains(mnewsPath)) {
            // Only a URL containing "/mnews/" exactly once is accepted; a second occurrence yields
            // more than two parts and returns null.
            val remainingUrl = fullUrl.split(mnewsPath).takeIf { it.size == 2 }?.get(1)
            if (remainingUrl != null) {
                val cleanedUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
                "$cleanedUrl$remainingUrl.html"
            } else {
                println("Invalid URL format")
                null
            }
        } else {
            println("Invalid URL format")
            null
        }
    }

    // Helper function to convert title to a URL-friendly format
    fun slugify(input: String): String {
        // Example: " News & Views | Today " becomes "news-views-today"; other punctuation is kept
        // as is.
        return input
            .trim()  // Trim leading and trailing spaces
            .replace("[ |&]+".toRegex(), "-")  // Replace spaces, | or & with dashes
            .removePrefix("-")  // Remove leading dash if present
            .removeSuffix("-")  // Remove trailing dash if present
            .lowercase()
    }
}
