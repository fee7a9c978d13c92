package app.analytics

/** The analytics helper the application is given at start (no calls go through it yet). */
interface AnalyticsHelper
