/*
 * Names the layout templates that arrive in JSON, with Gson mapping each serialized name to a
 * constant. It turns a template plus optional sub-mappings into an int view-type key.
 * getTemplateType returns the ordinal of the chosen constant. SLIDER, CARDS, BIG_STORY and
 * SECTION_SHOW_CASE consult their matching mapping argument to pick a more specific variant, and
 * the other listed templates map to themselves. Anything not handled, null included, falls back to
 * NONE's ordinal, so every returned value depends on declaration order.
 */
package com.renvofen.mmtv.domain

import com.google.gson.annotations.SerializedName

enum class TemplateType{

    @SerializedName("heroslide")
    HEROSLIDE,

    @SerializedName("doubleHeroWithNav")
    DOUBLE_HERO_WITH_NAV,

    @SerializedName("doubleHero50")
    DOUBLE_HERO_50,

    @SerializedName("slider")
    SLIDER,

    @SerializedName("sectionstories")
    SECTION_STORIES,

    @SerializedName("cards")
    CARDS,

    @SerializedName("topheadlines")
    TOP_HEADLINES,

    @SerializedName("firsthero50WithNav")
    FIRST_HERO_WITH_NAV,

    @SerializedName("leftliftslide")
    LEFT_LIFT_SLIDE,

    @SerializedName("relatedarticlepromo")
    RELATED_ARTICLE_PROMO,

    @SerializedName("trendingslider")
    TRENDING_SLIDER,

    @SerializedName("bigstory")
    BIG_STORY,

    /**
     * This is a sub-mapping value read under BIG_STORY. Passed as the top-level template name, it
     * falls through to NONE.
     */
    @SerializedName("general")
    BIG_STORY_GENERAL,

    @SerializedName("liveblog")
    BIG_STORY_LIVE_BLOG,

    @SerializedName("horizontalslider")
    BIG_STORY_SLIDER,

    /*******SLIDER mapping keywords******/
    @SerializedName("sliderHorizontal")
    SLIDER_HORIZONTAL,

    @SerializedName("sliderBgColor")
    SLIDER_BG_COLOR,

    @SerializedName("sliderBgTitle")
    SLIDER_BG_TITLE,

    @SerializedName("editorlist")
    EDITOR_LIST,

    /***Card mapping keywords****/
    @SerializedName("cardwithbg")
    CARD_WITH_BG,

    @SerializedName("cardwithoutbg")
    CARD_WITHOUT_BG,

    @SerializedName("firsthero50")
    FIRST_HERO_FIFTY,

    @SerializedName("categoryfirsthero50")
    CATEGORY_FIRST_HERO_FIFTY,

    @SerializedName("categorycard2")
    CATEGORY_CARD_TWO,

    @SerializedName("browsemore")
    BROWSE_MORE,

    @SerializedName("categorycard1")
    CATEGORY_CARD_ONE,

    @SerializedName("breakingnews")
    BREAKING_NEWS,

    /*** Show case keyword mappings*/
    @SerializedName("sectionshowcase")
    SECTION_SHOW_CASE,

    @SerializedName("subsectionlisting")
    SECTION_LISTING,

    @SerializedName("searchresults")
    SEARCH_NEWS,

    /***section showcase**/
    @SerializedName("withBg")
    SECTION_WITH_BG,

    /**
     * This name differs from firsthero50 only in letter case. Gson matches names exactly, so the
     * two map to separate constants.
     */
    @SerializedName("firstHero50")
    SECTION_FIRST_HERO,

    @SerializedName("withoutBg")
    SECTION_WITHOUT_BG,

    @SerializedName("webstorylisting")
    STORIES_LISTING,

    @SerializedName("indepthShowcase")
    SECTION_INDEPTH_SHOWCASE,

    @SerializedName("indepthsublisting")
    SECTION_INDEPTH_SUBLISTING,

    @SerializedName("embed")
    EMBED,

    @SerializedName("ads")
    ADS,


    /**
     * NONE has no serialized name, so Gson never produces it from JSON, and it serves only as the
     * fallback result.
     */
    NONE;

    companion object {
        /**
         * Returns an ordinal, so reordering or inserting constants changes the returned keys. For
         * example, CARDS with cardMapping CARD_WITH_BG yields CARD_WITH_BG.ordinal, while CARDS
         * with a null cardMapping yields CARDS.ordinal.
         */
        fun getTemplateType(
            templateName: TemplateType?,
            sliderMapping: TemplateType? = null,
            cardMapping: TemplateType? = null,
            bigStoryMapping: Any? = null,
            sectionShowcaseMapping: TemplateType? = null
        ) = when (templateName) {
            HEROSLIDE -> HEROSLIDE.ordinal
            DOUBLE_HERO_WITH_NAV -> DOUBLE_HERO_WITH_NAV.ordinal
            DOUBLE_HERO_50 -> DOUBLE_HERO_50.ordinal
            // A missing or unrecognized sliderMapping keeps the plain SLIDER key.
            SLIDER -> {
                when (sliderMapping) {
                    SLIDER_BG_TITLE -> SLIDER_BG_TITLE.ordinal
                    SLIDER_BG_COLOR -> SLIDER_BG_COLOR.ordinal
                    SLIDER_HORIZONTAL -> SLIDER_HORIZONTAL.ordinal
                    else -> SLIDER.ordinal
                }
            }
            SECTION_STORIES -> SECTION_STORIES.ordinal
            CARDS -> {
                when (cardMapping) {
                    CARD_WITH_BG -> CARD_WITH_BG.ordinal
                    CARD_WITHOUT_BG -> CARD_WITHOUT_BG.ordinal
                    else -> CARDS.ordinal
                }
            }
            TOP_HEADLINES -> TOP_HEADLINES.ordinal
            FIRST_HERO_WITH_NAV -> FIRST_HERO_WITH_NAV.ordinal
            FIRST_HERO_FIFTY -> FIRST_HERO_FIFTY.ordinal
            LEFT_LIFT_SLIDE -> LEFT_LIFT_SLIDE.ordinal
            RELATED_ARTICLE_PROMO -> RELATED_ARTICLE_PROMO.ordinal
            TRENDING_SLIDER -> TRENDING_SLIDER.ordinal

            CATEGORY_FIRST_HERO_FIFTY -> CATEGORY_FIRST_HERO_FIFTY.ordinal
            CATEGORY_CARD_TWO -> CATEGORY_CARD_TWO.ordinal
            BROWSE_MORE -> BROWSE_MORE.ordinal
            CATEGORY_CARD_ONE -> CATEGORY_CARD_ONE.ordinal
            // bigStoryMapping is typed Any?, so only values equal to BIG_STORY_GENERAL or
            // BIG_STORY_LIVE_BLOG match. Anything else, null included, selects BIG_STORY_SLIDER
            // rather than BIG_STORY itself.
            BIG_STORY -> when (bigStoryMapping) {
                BIG_STORY_GENERAL -> BIG_STORY_GENERAL.ordinal
                BIG_STORY_LIVE_BLOG -> BIG_STORY_LIVE_BLOG.ordinal
                else -> BIG_STORY_SLIDER.ordinal
            }
            BREAKING_NEWS-> BREAKING_NEWS.ordinal

            // Other sectionShowcaseMapping values, such as SECTION_INDEPTH_SHOWCASE or null, keep
            // the generic SECTION_SHOW_CASE key.
            SECTION_SHOW_CASE -> {
                when (sectionShowcaseMapping) {
                    SECTION_WITH_BG -> SECTION_WITH_BG.ordinal
                    SECTION_WITHOUT_BG -> SECTION_WITHOUT_BG.ordinal
                    SECTION_FIRST_HERO -> SECTION_FIRST_HERO.ordinal
                    else -> SECTION_SHOW_CASE.ordinal
                }
            }
            SECTION_INDEPTH_SHOWCASE -> SECTION_INDEPTH_SHOWCASE.ordinal
            SECTION_INDEPTH_SUBLISTING -> SECTION_INDEPTH_SUBLISTING.ordinal
            EDITOR_LIST -> EDITOR_LIST.ordinal
            SEARCH_NEWS -> SEARCH_NEWS.ordinal
            ADS -> ADS.ordinal
            EMBED -> EMBED.ordinal
            else -> NONE.ordinal
        }
    }

}
