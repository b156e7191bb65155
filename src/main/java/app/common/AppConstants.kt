package app.common

/**
 * The app-wide constants holder; TrackerPrefs touches it before it opens its preferences.
 */
object AppConstants
