/*
 * Holds four integer spacing values, one for each side.
 */
package models

data class Spacing(val left:Int,val right:Int,val top:Int,val bottom:Int)
