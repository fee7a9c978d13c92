/*
 * An injectable MediaProvider that adds no members of its own.
 */
package app.lens

import javax.inject.Inject

class MediaProviderImpl @Inject constructor() : MediaProvider
