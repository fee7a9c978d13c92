package app.inapp2

/**
 * The view builder's side of a triggered show, which logs the campaign ids it was handed.
 */
internal class InAppContext
