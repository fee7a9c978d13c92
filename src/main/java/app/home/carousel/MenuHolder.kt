package app.home.carousel

import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ColorUtils
import app.analytics.events.ImageUtils
import app.home.carousel.TitleClickListener
import app.home.adapters.SubMenuAdapter3
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import ui.binding.MenuBinding
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.domain.model.ComponentConfigs
import java.lang.ref.WeakReference

/**
 * adapterRef is a var that is passed to each new SubMenuAdapter3 at bind time, so a change to it
 * takes effect on the next bind.
 */
class MenuHolder(val binding: MenuBinding, var adapterRef: WeakReference<SubMenuAdapter3.SubMenuListener?>) : ThemedViewHolder<Any>(binding.root) {
    var subMenuAdapter: SubMenuAdapter3? = null

    /**
     * Each bind creates a new adapter and layout manager and resets the title and first-item
     * listeners, because the holder is reused across rows.
     */
    override fun bindData(context: Activity, data: Any, position: Int, colorValue: Int) {
        val config = data as? ComponentConfigs
        val menuTitle = config?.title?.title
        binding.title.text = menuTitle

        val url = config?.title?.url
        // True when there is no category color; the theme default resource is then used, and
        // colorList is not read.
        val isColor = config?.categoryColor.isNullOrEmpty()
        val colorList = ColorUtils.getColorList(config?.categoryColor)

        // Passes true when the title has no url.
        binding.title.setEndDrawable(config?.title?.url.isNullOrEmpty())
        binding.title.setOnClickListener(TitleClickListener(1, config, this@MenuHolder))

        binding.title.tintText(
            if (isColor) R.color.textThemeColorDef else Color.parseColor(colorList[0]),
            !isColor
        )

        // The menu title, or an empty string when it is null, is passed to the adapter along with
        // adapterRef as its listener.
        subMenuAdapter = SubMenuAdapter3(context, ArrayList(), colorValue, adapterRef, menuTitle.orEmpty() )

        // The layout manager is set again on each bind, along with the new adapter.
        binding.list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.list.adapter = subMenuAdapter

        val tempContentList = ArrayList<ConfigMenu>()

        // A null menu still leaves the new, empty adapter attached, while the first-item card
        // keeps whatever an earlier bind put there.
        val menu = config?.menu
        if (menu != null) {
            // A menu with a single item fills only the card, and an empty menu fills neither the
            // card nor the list.
            if (menu.size > 0) {
                // The first menu entry is cast to ConfigMenu, and a different element type
                // throws here.
                binding.firstItem.title.text = (menu.first() as ConfigMenu).title
                binding.firstItem.image.apply {
                    (menu.first() as ConfigMenu).listImagePath?.let {
                        // The image url is built from listImagePath and this bind's colorValue.
                        ImageUtils.loadImage(
                            context,
                            ImageUtils.buildImageUrl(
                                it,
                                colorValue
                            ), this, false
                        )
                    } ?: run {
                        // With no listImagePath the image is cleared, so a recycled card does not
                        // keep the previous item's image.
                        Glide.with(context).clear(this)
                        setImageDrawable(null)
                    }
                }

                // The card listener receives the first entry itself rather than its index.
                binding.firstItem.root.setOnClickListener(
                    CustomClickListener(
                        2,
                        this@MenuHolder,
                        (menu.first() as ConfigMenu)
                    )
                )


                // Example: 4 menu entries put entry 0 in the card and entries 1 to 3 in the list.
                // The range 1..<size is empty when size is 1.
                for (j in 1..<menu.size) {
                    tempContentList.add(menu[j])
                }
            }

            // Called for any non-null menu, so an empty or single-entry menu adds an empty list.
            subMenuAdapter?.addSubMenu(tempContentList)
        }
    }
}
