/*
 * Base RecyclerView holder whose subclasses bind items through bindData and colour icons and text
 * by selection state. In both tint helpers a selected item takes textColor as a ready color int,
 * while an unselected one treats it as a color resource id to resolve. The receiver extensions
 * forward to those helpers. setEndDrawable shows an add icon only when the global view-setup flag
 * is set and adding is not enabled.
 */
package app.ui.base

import android.app.Activity
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvofen.mmtv.R
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.ViewSetupState
import logging.Logger2

abstract class ThemedViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(activity: Activity, data: T, parentPosition: Int, childPosition: Int)

    /**
     * When selected, textColor is applied directly as an ARGB color; otherwise it goes through
     * resources.getColor as a resource id, which throws if it is not one.
     */
    fun tintImage(image: AppCompatImageView, textColor: Int, isSelected: Boolean) {
        if (isSelected) {
            image.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            val color = itemView.resources?.getColor(textColor)
            color?.let {
                image.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * Text and every compound drawable get the same color; SRC_IN keeps each drawable's shape and
     * replaces its color.
     */
    fun tintText(textView: TextView, textColor: Int, isSelected: Boolean) {
        itemView.resources
        if (isSelected) {
            textView.setTextColor(textColor)
            textView.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter =
                    PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            }
        } else {
            // textColor is a color resource here; fall back to the raw value if it can't be resolved
            var resolvedColor = textColor
            // On a resource miss the text color is left unchanged, but the drawables below still
            // receive the raw textColor.
            try {
                resolvedColor = ContextCompat.getColor(textView.context, textColor)
                textView.setTextColor(resolvedColor)
            } catch (e: Resources.NotFoundException) {
                Logger2.debug(" resource not found")
            }

            textView.compoundDrawables.forEach { drawable ->
                drawable?.colorFilter =
                    PorterDuffColorFilter(resolvedColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /** The receiver form the holders call: tints this image as [tintImage] does. */
    @JvmName("tintImageReceiver")
    fun AppCompatImageView.tintImage(textColor: Int, isSelected: Boolean) =
        tintImage(this, textColor, isSelected)

    /** The receiver form the holders call: tints this text as [tintText] does. */
    @JvmName("tintTextReceiver")
    fun TextView.tintText(textColor: Int, isSelected: Boolean) = tintText(this, textColor, isSelected)

    companion object {
        /** The receiver form the holders call: sets this title's end icon as [setEndDrawable] does. */
        @JvmName("setEndDrawableReceiver")
        fun TextView.setEndDrawable(isAddButtonEnabled: Boolean) = setEndDrawable(this, isAddButtonEnabled)

        @JvmStatic
        fun setEndDrawable(textView: TextView, isAddButtonEnabled: Boolean) {
            // Adds the end icon when the flag set in NetworkAwareFragment.onCreate is true and
            // adding is off; any other case clears all four compound drawables, not only the end
            // one.
            if (ViewSetupState.isViewSetup && !isAddButtonEnabled) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.baseline_add_24,
                    0
                )
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
