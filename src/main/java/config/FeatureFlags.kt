package config

/** Whether the device has to be authorized before it talks to the SDK's servers (off unless set). */
class AuthorizationConfig(@JvmField var enabled: Boolean = false)

/** The SDK's optional features that the app switches on. */
class FeatureFlags(@JvmField val authorization: AuthorizationConfig = AuthorizationConfig())
