package analytics

import app.analytics.events.AdSection
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Sends the home screen's sign-in events through its event tracker, with the signed-in user's id
 * and the home page data, as the home screen does for its sign-out.
 */
object EventTracker {

    fun track(fragment: HomeFragment, eventName: String) {
        // With no user signed in, user is null and a null id is passed along with the event.
        fragment.lensEventTracker.trackWithUserId(
            eventName,
            AdSection.AUTH.value,
            fragment.user?.sub,
            EventPageData("www.news.example", "home", "https://www.news.example/")
        )
    }
}
