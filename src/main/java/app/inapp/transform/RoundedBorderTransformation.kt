/*
 * Image transformation that clips a bitmap to a rounded rectangle and draws a border over it. The
 * radius and stroke width come from the dimension spec, multiplied by scale. It draws an opaque
 * white rounded mask, then paints the source through it with SRC_IN so only pixels inside the mask
 * remain. Last, it strokes the outline.
 */
package app.inapp.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.inapp.view.CardClickListener
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import models.DimensionSpec

internal class RoundedBorderTransformation(
    private val borderStyle: DimensionSpec?,
    private val scale: Float
) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output always has the source bitmap's size; outWidth and outHeight do not change it.
        val output =
            Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Example: radius 8 with scale 2.5 gives 20 pixels. A null spec gives radius 0 and stroke
        // 0, so the corners stay square.
        val scaledRadius = (borderStyle?.radius ?: 0.0) * scale
        val strokeWidth = (borderStyle?.width ?: 0.0) * scale

        val color = Color.WHITE
        val paint = Paint()
        val rect = Rect(0, 0, toTransform.width, toTransform.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.FILL
        // Clears the new bitmap to fully transparent, so areas outside the rounded mask stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, scaledRadius.toFloat(), scaledRadius.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(toTransform, rect, rect, paint)
        val borderColor = borderStyle?.color
        // Without a border color the paint color is 0, which is fully transparent.
        paint.color = if (borderColor != null) CardClickListener.getColor(borderColor) else 0
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        canvas.drawRoundRect(rectF, scaledRadius.toFloat(), scaledRadius.toFloat(), paint)
        return output
    }
}
