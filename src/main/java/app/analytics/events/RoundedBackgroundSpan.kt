/*
 * Paints a translucent rounded box behind each spanned line. The box is as wide as that line's
 * measured text plus padding, and as tall as the view's text size plus padding.
 */
package app.analytics.events

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan
import androidx.appcompat.widget.AppCompatTextView
import com.renvofen.mmtv.R
import kotlin.math.roundToInt

class RoundedBackgroundSpan(
    private val textView: AppCompatTextView,
    private val padding: Int,
    private val cornerRadius: Float
) : LineBackgroundSpan {

    private val rect = RectF()

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        val textWidth = paint.measureText(text, start, end).roundToInt()
        // The paint also draws the text, so its color is saved here and restored after the fill.
        val width = paint.color
        // With padding 8 the box reaches 4 px past each text edge, starts 2 px above top and ends
        // text size plus 4 below it.
        rect.set(
            (left - padding / 2).toFloat(),
            (top - padding / 4).toFloat(),
            (left + textWidth + padding / 2).toFloat(),
            top + textView.textSize + padding / 2
        )
        paint.color = R.color.white
        paint.setARGB(40, 65, 140, 223)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = width // Restore the original color
    }
}
