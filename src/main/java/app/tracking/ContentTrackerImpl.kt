/*
 * Gives the ContentTracker binding an injectable implementation that has no members.
 */
package app.tracking

import javax.inject.Inject

class ContentTrackerImpl @Inject constructor() : ContentTracker
