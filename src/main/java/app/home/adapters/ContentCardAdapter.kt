/*
 * Renders a list of Contents as cards in a RecyclerView. onCreateViewHolder inflates one
 * ContentCardBinding per holder, and onBindViewHolder hands the single item at each position to
 * ContentViewHolder.bindData, which fills the title, section label and tint, date or separator,
 * video badge and thumbnail. Each bind installs a ContentItemClickListener2 that reads this
 * adapter's contents, pageID, pageUrl and listener when tapped, so those fields are state shared
 * between the adapter and its click handlers. The listener is held weakly, and every call through
 * it is skipped when it is unset or its target has been collected.
 */
package app.home.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.normalizeColor
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.TemplateType
import imaging.ImageLoader
import ui.binding.ContentCardBinding
import java.lang.ref.WeakReference

class ContentCardAdapter(private val activity: Activity,val contents: java.util.ArrayList<Contents>,private val templateType:Int,val pageID:String,val pageUrl:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Callers assign this, and click handlers reach it with ?.get()?; when it is null or its
     * target is gone, neither callback is delivered.
     */
    var listener: WeakReference<ContentClickListener?>? = null

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * Holders come only from onCreateViewHolder, so the cast holds. Only the single item is passed
     * here, whereas ListCardAdapter passes its whole list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity,contents[position],position,templateType)
    }

    /**
     * Declared inner so the click listener can be given the enclosing adapter as
     * this@ContentCardAdapter.
     */
    inner class ContentViewHolder(binding:ContentCardBinding):ThemedViewHolder<Any?>(binding.root){

        private val binding:ContentCardBinding = binding

        override fun bindData(context: Activity, dataModel: Any?, position: Int, templateType: Int) {
            (dataModel as? Contents)?.let { content->

                //Handle Title
                binding.titleText.text = content.contentTitle?.title ?: ""

                // Prefers the subsection title, then the section title, and falls back to empty so
                // a recycled card never keeps a stale label.
                val categoryTitle: String = content.subSection?.title ?: content.section?.title ?: ""
                //Section Name
                binding.sectionText.text = categoryTitle


                // When normalizeColor turns section.url into a non-null color string, it tints
                // both the label and the icon; otherwise the default accent color is used for
                // both.
                content.section?.url.normalizeColor()?.let {
                    val color:Int  = Color.parseColor(it)
                    tintText(binding.sectionText, color, true)
                    tintImage(binding.sectionIcon, color, true)
                }?: run {
                    val accentColor = ContextCompat.getColor(context, R.color.colorAccentDefault)
                    tintText(binding.sectionText, accentColor, true)
                    tintImage(binding.sectionIcon, accentColor, true)
                }


                // templateType is compared with an enum ordinal, so the Int given to the
                // constructor must follow TemplateType's declaration order. The slider template
                // shows the formatted created date in place of the separator.
                if(templateType== TemplateType.SLIDER_BG_COLOR.ordinal){
                    binding.separatorText.visibility = View.GONE
                    binding.dateText.visibility = View.VISIBLE
                    binding.dateText.text = kotlin.jvm.internal.MergedHelpers.formatDate(content.createdDate)
                }else{
                    binding.separatorText.visibility = View.VISIBLE
                    binding.dateText.visibility = View.GONE
                }

                // This is an exact, case-sensitive match; any other icon value, including null,
                // hides the video badge.
                val isVideo = content.icon=="video"

                binding.videoIcon.visibility = if(isVideo){
                    View.VISIBLE
                }else{
                    View.GONE
                }


                //Handle Image; with no thumbnail, or one without a url, it is cleared so a
                // recycled card does not keep the previous one.
                val imageUrl = content.thumbnailImgs.firstOrNull()
                if (imageUrl?.url != null) {
                    ImageLoader.load(imgUrl = imageUrl,context = context,templateType = templateType,imgView = binding.thumbnailImage,false)
                } else {
                    Glide.with(context).clear(binding.thumbnailImage)
                    binding.thumbnailImage.setImageDrawable(null)
                }

                // A fresh listener is made on every bind so that it captures this bind's position
                // and content, not those of an earlier item the recycled holder showed.
                binding.root.setOnClickListener(
                    ContentItemClickListener2(
                        adapter = this@ContentCardAdapter,
                        position = position,
                        content = content
                    )
                )

            }
            // The first card gets a leading inset
            if(position == 0){
                // Padding is in raw pixels. The else branch resets it because holders move between
                // positions. This step runs even when dataModel is not Contents.
                binding.root.setPadding(50,0,0,0)
            }else{
                binding.root.setPadding(0,0,0,0)
            }

        }
    }

    /**
     * attachToParent is false because RecyclerView adds the view itself. viewType is ignored, so
     * every card uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContentCardBinding.inflate(
            LayoutInflater.from(parent.context),parent,false)
        return ContentViewHolder(binding)
    }


    /**
     * Receives taps: onSectionClicked gets the position and the list, and onItemClicked gets the
     * analytics payloads built by the click handlers.
     */
    interface ContentClickListener{
        fun onItemClicked(item: EventClickedComponentItem, context: EventPageData)
        fun onSectionClicked(position:Int,contents:ArrayList<Contents>)
    }
}
