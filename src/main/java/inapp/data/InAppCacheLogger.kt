package inapp.data

/**
 * Provides a log message for getting all visible InApp campaigns for an SDK instance,
 * or for the repository logout.
 */
internal class InAppCacheLogger(private val mode: Int) : () -> String {

    /**
     * The repository argument is ignored; this constructor always selects the onLogout message.
     */
    constructor(repository: InAppRepository) : this(1)

    /**
     * Any mode other than 0 falls through to the logout message.
     */
    override fun invoke(): String = when (mode) {
        0 -> "InApp_8.7.0_InAppGlobalCache getAllVisibleInAppForInstance() : "
        else -> "InApp_8.7.0_InAppRepository onLogout() : "
    }

    companion object {
        val INSTANCE_0 = InAppCacheLogger(0)
    }
}
