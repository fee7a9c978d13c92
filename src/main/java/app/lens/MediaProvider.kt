package app.lens

/** The analytics helper the home screen is given (no calls go through it yet). */
interface MediaProvider
