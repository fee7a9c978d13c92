/*
 * Lists recent search texts and reports the one that is tapped. Each bind sets a mode 0 click
 * listener built with the row's text and its holder, and on a tap that listener reads the holder's
 * own listenerRef. A holder copies the adapter's listenerRef when it is created, so replacing the
 * adapter's reference later does not reach existing holders.
 */
package app.home.adapters

import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.domain.model.SearchText
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding.SearchItemBinding

class SearchAdapter(
    private val activity: MainActivity,
    var items: ArrayList<SearchText>,
    var listenerRef: WeakReference<SearchListener>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Told when a recent search row is tapped.
     */
    interface SearchListener {
        fun onRecentSearchClicked(searchText: SearchText)
    }

    /**
     * Each onCreateViewHolder overwrites this, so it holds only the newest holder.
     */
    var holder: SearchTextViewHolder? = null
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(
            activity,
            items[position],
            position,
            0
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SearchItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        holder = SearchTextViewHolder(binding, listenerRef)
        return holder as SearchTextViewHolder
    }

    class SearchTextViewHolder(
        private val binding: SearchItemBinding,
        var listenerRef: WeakReference<SearchListener>?
    ) : ThemedViewHolder<Any?>(binding.root) {

        override fun bindData(context: Activity, item: Any?, position: Int, fontSize: Int) {
            // An item that is not a SearchText shows no text, and a tap on it does nothing.
            val text = item as? SearchText
            binding.apply {
                txtSearch.text = text?.name

                root.setOnClickListener(ActionClickListener2(0, text, this@SearchTextViewHolder))
            }
        }
    }

}
