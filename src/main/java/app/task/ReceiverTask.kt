package app.task

import app.home.holder.CarouselAdapter

/**
 * The carousel's endless scroll. Posted when the last card is bound, it appends the first
 * [count] featured contents again, so the pager always has a next card; clicks wrap the position
 * back with the same count.
 */
class ReceiverTask(private val adapter: CarouselAdapter, private val count: Int) : Runnable {
    override fun run() {
        // The old size is the first new position, so cards already bound keep their places.
        val start = adapter.contents.size
        // This is fewer than count when fewer featured contents exist, hence next.size below.
        val next = adapter.featuredContents.take(count)
        adapter.contents.addAll(next)
        adapter.notifyItemRangeInserted(start, next.size)
    }
}
