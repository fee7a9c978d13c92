package inapp.data

/** What the in-app cache may hold of a screen's state between its showInApp() calls; nothing sets one yet. */
class StateHolder
