package app.inapp2

/** The account or the SDK is disabled, so the in-app module makes no request. */
class AccountDisabledException : Exception("Account or SDK disabled")
