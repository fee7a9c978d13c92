package com.renvofen.mmtv.presentation.fragment

/**
 * A category a listing page links to: its title, its url and where the url opens.
 */
data class Category(
    var title: String? = null,
    var url: String? = null,
    var target: String? = null
)
