package app.logmessages

import model.SdkComponents

/** The SDK instance that a user's attributes are tracked for. */
class EventRegistry(val instance: SdkComponents)
