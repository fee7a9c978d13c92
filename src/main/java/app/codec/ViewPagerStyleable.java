/*
 * Saves a view pager's styled attribute data, passing 0 for both the default style attribute and
 * the default style resource.
 */
package app.codec;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerStyleable {
    public static void applyStyleable(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, 0);
    }
}
