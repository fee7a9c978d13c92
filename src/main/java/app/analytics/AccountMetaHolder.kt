package app.analytics

import app.task.AppUtils

/** Data that carries the account (app id) it belongs to. */
open class AccountMetaHolder(val accountMeta: AppUtils)
