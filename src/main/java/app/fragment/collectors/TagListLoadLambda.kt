/*
 * Collects the tag list view model's data flow through a TagListStateCollector.
 */
package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.TagListFragment

suspend fun tagListLoadLambda(fragment: TagListFragment) {
    fragment.viewModel._dataValue.collect(TagListStateCollector(fragment))
}
