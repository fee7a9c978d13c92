/*
 * Loads an ad into the row's container, choosing the slot path from the row's adapter position,
 * the section title and two mode flags. The in-depth mode has a fixed slot for each of four
 * positions. The secondary mode gives position 5 one slot and every other position another.
 * Otherwise a title containing "Home" matches the position against the loader's loadedIds, and any
 * other title matches it against trackedIds. A null adLoader loads nothing in any mode.
 */
package app.home.carousel

import android.app.Activity
import app.ads.AdManager
import app.ui.base.ThemedViewHolder
import ui.binding.AdBinding

/**
 * Every constructor value is fixed for the holder's lifetime, so each bind uses the same mode and
 * title. inDepth is checked before isSecondary, so a holder with both flags set uses the in-depth
 * slots.
 */
class AdViewHolder(
        val binding: AdBinding,
        val adLoader: AdManager?,
        val sectionTitle: String?,
        val inDepth: Boolean = false,
        val isSecondary: Boolean = false
) : ThemedViewHolder<Any?>(binding.root) {


    override fun bindData(context: Activity, content: Any?, position: Int, templateType: Int) {
        val title = sectionTitle
        val ad = adLoader
        binding.apply {

            if (inDepth) {
                // The slot suffix is the title lowercased with each space turned into a hyphen,
                // for example "Top Stories" becomes "top-stories". There is no trim here, so "
                // World" becomes "-world". A null title uses the fixed name "indepth".
                val titleSection = (title?.lowercase())
                val parsedTitle = titleSection?.replace(" ", "-") ?: "indepth"
                // Only positions 5, 11, 17 and 23 load, into lb2 to lb5 with the "section" type.
                // Any other position leaves the container untouched. For example position 11 with
                // title "Top Stories" requests "lb3/top-stories".
                when (position) {
                    5 -> {
                        ad?.load(context, binding.adContainer, "lb2/$parsedTitle", "section", null)
                    }

                    11 -> {
                        ad?.load(context, binding.adContainer, "lb3/$parsedTitle", "section", null)
                    }

                    17 -> {
                        ad?.load(context, binding.adContainer, "lb4/$parsedTitle", "section", null)
                    }

                    23 -> {
                        ad?.load(context, binding.adContainer, "lb5/$parsedTitle", "section", null)
                    }
                }


            } else {
                if (isSecondary) {
                    // The suffix is built the same way as in the in-depth branch, but a null title
                    // has no fallback name.
                    val titleSection = title?.lowercase()?.replace(" ", "-") ?: ""
                    ad?.apply {
                        // Position 5 requests lb2 and every other position falls to the else
                        // branch and requests lb3. A secondary holder therefore loads an ad at
                        // whatever position it is bound.
                        when (position) {
                            5 -> {
                                load(context, binding.adContainer, "lb2/$titleSection", "section", null)
                            }
                            else -> {
                                load(context, binding.adContainer, "lb3/$titleSection", "section", null)
                            }
                        }
                    }

                } else {

                    // The match ignores case and needs only a substring, so "Homepage" and "HOME"
                    // both take the home branch. A null title compares as not equal to true and
                    // takes the section branch.
                    val isHome = title?.contains("Home", true) == true
                    if (isHome) {
                        // Home page ad slots are matched against the positions held by the ad loader
                        ad?.apply {
                            // The branch conditions are evaluated in order from loadedIds[0]
                            // upward, and the first one equal to position wins. For example, if
                            // loadedIds[1] and loadedIds[2] both hold 8, position 8 loads mpu1
                            // only. Each index is read directly, so loadedIds must hold at least
                            // seven entries whenever a home ad row binds, or the lookup fails with
                            // an index out of bounds exception.
                            when (position) {

                                this.loadedIds[0] -> {

                                    // The eleven-argument form adds, after the "home" type, two
                                    // empty strings, a placement, the label "Banner Ad", the
                                    // slot's upper-case name, a page URL and "Home". Only this
                                    // first slot passes "top". Every later home slot passes
                                    // "middle".
                                    load(
                                            context,
                                            binding.adContainer,
                                            "lb1/homepage",
                                            "home",
                                            "",
                                            "",
                                            "top",
                                            "Banner Ad",
                                            "LB1",
                                            "https://www.site.example/",
                                            "Home"
                                    )

                                }

                                this.loadedIds[1] -> {

                                    load(
                                            context,
                                            binding.adContainer,
                                            "mpu1/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "MPU1",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                                this.loadedIds[2] -> {
                                    load(context, binding.adContainer,
                                            "lb2/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "LB2",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                                this.loadedIds[3] -> {
                                    load(context,
                                            binding.adContainer,
                                            "lb3/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "LB3",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                                this.loadedIds[4] -> {
                                    load(context,
                                            binding.adContainer,
                                            "lb4/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "LB4",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                                this.loadedIds[5] -> {
                                    load(context,
                                            binding.adContainer,
                                            "lb5/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "LB5",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                                this.loadedIds[6] -> {
                                    load(context,
                                            binding.adContainer,
                                            "mpu2/homepage",
                                            "home",
                                            "",
                                            "",
                                            "middle",
                                            "Banner Ad",
                                            "MPU2",
                                            "https://www.site.example/",
                                            "Home"
                                    )
                                }
                            }
                        }

                    } else {
                        // Unlike the other branches, the title is trimmed before spaces are
                        // replaced. For example "  Sport News " gives "sport-news", and a null
                        // title gives "indepth".
                        val titleSection = title?.lowercase()?.trim()?.replace(" ", "-") ?: "indepth"
                        ad?.apply {
                            // Same ordering rule as the home branch, over five trackedIds entries:
                            // earlier matches win. A list whose rows are not placed by the component
                            // adapter (tag, author and search results) has no tracked slots, and its
                            // ad rows load nothing.
                            when (position) {
                                // getOrNull returns null for an index past the end, and null never
                                // equals the Int position. So with only two tracked entries, only
                                // those two positions load (lb1 and mpu1). These calls pass empty
                                // strings for the last two arguments, where the home branch passes
                                // a URL and "Home".
                                this.trackedIds.getOrNull(0) -> {
                                    load(context, binding.adContainer, "lb1/$titleSection", "section", "", "", "top", "Banner Ad", "LB1", "", "")


                                }
                                this.trackedIds.getOrNull(1) -> {
                                    load(context, binding.adContainer, "mpu1/$titleSection", "section", "", "", "middle", "Banner Ad", "MPU1", "", "")
                                }
                                this.trackedIds.getOrNull(2) -> {
                                    load(context, binding.adContainer, "lb2/$titleSection", "section", "", "", "middle", "Banner Ad", "LB2", "", "")
                                }
                                this.trackedIds.getOrNull(3) -> {
                                    load(context, binding.adContainer, "lb3/$titleSection", "section", "", "", "middle", "Banner Ad", "LB3", "", "")
                                }
                                this.trackedIds.getOrNull(4) -> {
                                    load(context, binding.adContainer, "lb4/$titleSection", "section", "", "", "middle", "Banner Ad", "LB4", "", "")
                                }
                            }
                        }
                    }
                }

            }

        }
    }

}
