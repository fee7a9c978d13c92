package app.inapp2

import inapp.test.model.TestInAppMeta
import session.SessionTerminationType

/** Why a test in-app session ends, and which session. */
data class SessionTerminationMeta(val type: SessionTerminationType, val session: TestInAppMeta)
