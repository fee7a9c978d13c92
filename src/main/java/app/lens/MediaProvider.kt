package app.lens

import app.analytics.AnalyticsHelper

/** The analytics helper the home screen is given (no calls go through it yet). */
interface MediaProvider : AnalyticsHelper
