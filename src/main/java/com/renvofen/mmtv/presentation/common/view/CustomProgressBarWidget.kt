/*
 * A horizontal row of five LinearProgressIndicator bars taken from a layout and used as a step
 * marker. updateProgress fills the bar at currentIndex to 100 and empties the one at prevIndex.
 * Bars are looked up once at construction, and the non-null assertions make construction throw if
 * the layout lacks any of the five ids.
 */
package com.renvofen.mmtv.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.renvofen.mmtv.R

class CustomProgressBarWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val progressIndicators: Array<LinearProgressIndicator>

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_custom_progress_bar, this, true)
        progressIndicators = arrayOf(
            findViewById<LinearProgressIndicator>(R.id.progressBar1)!!,
            findViewById<LinearProgressIndicator>(R.id.progressBar2)!!,
            findViewById<LinearProgressIndicator>(R.id.progressBar3)!!,
            findViewById<LinearProgressIndicator>(R.id.progressBar4)!!,
            findViewById<LinearProgressIndicator>(R.id.progressBar5)!!
        )
    }

    /**
     * Example: updateProgress(2, 1) empties bar 1 and fills bar 2, and updateProgress(0, -1) only
     * fills bar 0. A currentIndex outside 0..4 is skipped. Bars not named keep their progress.
     */
    fun updateProgress(currentIndex: Int, prevIndex: Int) {
        progressIndicators.apply {
            if (prevIndex != -1 && prevIndex < size) {
                this[prevIndex].progress = 0
            }

            if (currentIndex >= 0 && currentIndex < size) {
                this[currentIndex].progress = 100
            }
        }

    }
}
