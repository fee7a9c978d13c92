/*
 * An empty AnalyticsHelper that Hilt builds through its no-argument injected constructor.
 */
package app.analytics

import javax.inject.Inject

class AnalyticsHelperImpl @Inject constructor() : AnalyticsHelper
