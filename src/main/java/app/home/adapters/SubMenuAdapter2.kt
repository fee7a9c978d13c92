/*
 * Shows sub-menu entries whose look depends on one template type shared by the whole adapter. Each
 * SubMenuViewHolder chooses icon visibility, text size, and background and text colours from that
 * type and the highlighted flag, then sets the title and a SubMenuClickListener. The action
 * listener is held weakly: setClickListener stores it, onCreateViewHolder copies its current
 * referent into each new holder, and clearListener drops it from the adapter and from the last
 * holder created.
 */
package app.home.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import click.SubMenuClickListener
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.domain.TemplateType
import java.lang.ref.WeakReference
import ui.binding.SubMenuItemBinding

class SubMenuAdapter2(
    val context: Activity,
    val subMenuItems: ArrayList<ConfigMenu>,
    val itemType: Int,
    val primaryHex: String?,
    val secondaryHex: String?,
    val primaryColorRes: Int,
    val secondaryColorRes: Int,
    val highlighted: Boolean,
    val titleText: String?,
    val subtitleText: String?
) : RecyclerView.Adapter<ThemedViewHolder<Any?>>() {

    var actionListener: ComponentAdapter.ComponentActionListener? = null
    /**
     * Only the most recently created holder is kept, and it is the only one clearListener reaches.
     */
    private var lastHolder: SubMenuViewHolder? = null
    private var listener: WeakReference<ComponentAdapter.ComponentActionListener?>? = null

    /**
     * Appends in place to subMenuItems and redraws all rows.
     */
    fun addSubMenus(subMenu: ArrayList<ConfigMenu>) {
        this.subMenuItems.addAll(subMenu)
        this.notifyDataSetChanged()
    }

    fun setClickListener(componentActionListener: ComponentAdapter.ComponentActionListener?) {
        // Holders created before this call keep the reference they were given; only holders
        // created afterwards see the new listener.
        listener = WeakReference(componentActionListener)
    }

    fun clearListener() {
        listener = null
        lastHolder?.listener = null
        lastHolder = null
    }

    override fun getItemCount(): Int {
        return this.subMenuItems.size
    }

    override fun onBindViewHolder(holder: ThemedViewHolder<Any?>, position: Int) {
        val content = this.subMenuItems.get(position)
        // Every row is bound with the adapter's itemType rather than a per-row view type, so all
        // rows share one style.
        holder.bindData(this.context, content, position, this.itemType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder<Any?> {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.sub_menu_item, parent, false)
        val binding = SubMenuItemBinding.bind(v)
        this.lastHolder = SubMenuViewHolder(
            binding,
            this.primaryHex,
            this.secondaryHex,
            this.primaryColorRes, this.secondaryColorRes,
            highlighted,
            titleText,
            subtitleText
        )
        // A fresh WeakReference to the current referent. Before setClickListener, or after
        // clearListener, the holder gets a reference to null.
        this.lastHolder!!.listener = WeakReference(listener?.get())
        return this.lastHolder!!
    }

    class SubMenuViewHolder(
        val binding: SubMenuItemBinding,
        val primaryHex: String?,
        val secondaryHex: String?,
        val primaryColorRes: Int,
        val secondaryColorRes: Int,
        val highlighted: Boolean,
        val titleText: String?,
        val subtitleText: String?
    ) :
        ThemedViewHolder<Any?>(binding.root) {
        var listener: WeakReference<ComponentAdapter.ComponentActionListener?>? = null

        override fun bindData(activity: Activity, data: Any?, position: Int, templateType: Int) {
            val subMenuContent = data as? ConfigMenu

            // Hero slide and category card rows use the colours in swapped roles compared with the
            // other types that are not browse-more.
            val isHeroSlide = templateType == TemplateType.HEROSLIDE.ordinal
            val isCategoryCard = templateType == TemplateType.CATEGORY_CARD_ONE.ordinal

            // Browse-more rows show the icon and a 20sp title. When not highlighted, the text and
            // icon take the secondary hex colour and the background is left as it is.
            if (templateType == TemplateType.BROWSE_MORE.ordinal) {
                binding.icon.visibility = View.VISIBLE
                binding.title.apply {
                    textSize = 20f
                    if (!highlighted) {
                        setTextColor(Color.parseColor(secondaryHex))
                        tintImage(binding.icon, Color.parseColor(secondaryHex), true)
                    }
                }

            } else {
                binding.icon.visibility = View.GONE
                when {
                    (isHeroSlide || isCategoryCard) && highlighted -> applyColorResources(
                        secondaryColorRes,
                        activity,
                        primaryColorRes
                    )

                    // When not highlighted, the secondary hex tints the background and the primary
                    // hex colours the text; nothing is applied unless both are set.
                    isHeroSlide || isCategoryCard -> if (secondaryHex != null && primaryHex != null) {
                        applyTintedBackground(
                            activity,
                            secondaryHex,
                            primaryHex
                        )
                    }

                    // Other types that are highlighted use the primary resource for the background
                    // and the secondary resource for the text.
                    highlighted -> applyColorResources(primaryColorRes, activity, secondaryColorRes)

                    else -> if (primaryHex != null && secondaryHex != null) {
                        applyTintedBackground(activity, primaryHex, secondaryHex)
                    }
                }
            }
            // A null or non-ConfigMenu item gives an empty title but still gets a click
            // listener.
            binding.title.text = subMenuContent?.title


            val clickListener = SubMenuClickListener(1, this@SubMenuViewHolder, subMenuContent)
            binding.root.setOnClickListener(clickListener)
        }

        /**
         * The first argument tints the background rectangle and the third sets the title colour;
         * both are colour resource ids.
         */
        fun applyColorResources(
            primaryColor: Int,
            activity: Activity,
            secondaryColorRes: Int
        ) {
            val drawable =
                AppCompatResources.getDrawable(activity, R.drawable.background_rectangle)!!
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(activity, primaryColor)
            )
            binding.title.setTextColor(ContextCompat.getColor(activity, secondaryColorRes))
            binding.root.background = drawable
        }

        /**
         * The first hex string tints the background rectangle and the second colours the title.
         */
        fun applyTintedBackground(
            activity: Activity,
            primaryHex: String,
            secondaryHex: String
        ) {
            val drawable =
                AppCompatResources.getDrawable(activity, R.drawable.background_rectangle)!!
            DrawableCompat.setTint(drawable, Color.parseColor(primaryHex))
            binding.title.setTextColor(Color.parseColor(secondaryHex))
            binding.root.background = drawable
        }
    }
}
