/*
 * Holds device dimensions plus the status bar and navigation bar heights.
 */
package models

import model.ViewDimension

internal data class ViewCreationMeta(val deviceDimensions : ViewDimension,val statusBarHeight:Int,val navigationBarHeight:Int)
