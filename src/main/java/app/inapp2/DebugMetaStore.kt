package app.inapp2

/** The in-app action handler (its log lines name it ActionHandler). */
class DebugMetaStore
