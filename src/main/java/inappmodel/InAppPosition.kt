package inappmodel

/** Where a nudge (non-intrusive in-app) is placed on the screen. */
enum class InAppPosition { TOP, BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT, ANY }
