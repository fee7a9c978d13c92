/*
 * Sets the shared screen name to LiveTVFragment, then collects top news through TopNewsCollector.
 */
package app.fragment.collectors

suspend fun LiveTvFragment.LoadContentJob() {
    sharedViewModel.screenName = "LiveTVFragment"
    viewModel._topNewsValue.collect(TopNewsCollector(this))

}
