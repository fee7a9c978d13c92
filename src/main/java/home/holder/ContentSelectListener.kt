/*
 * Callback that receives a section number with its list of contents.
 */
package home.holder

import com.renvofen.mmtv.data.source.dto.homeDto.Contents

interface ContentSelectListener {
    fun onSectionClicked(n: Int, arrayList: ArrayList<Contents>)
}
