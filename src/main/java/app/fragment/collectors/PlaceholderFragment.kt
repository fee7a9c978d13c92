/*
 * This fragment only inflates `fragment_page` and does not attach it to the container. It holds no
 * state and no other logic.
 */
package app.fragment.collectors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvofen.mmtv.R

class PlaceholderFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_page,
            container, false
        )
    }
}
