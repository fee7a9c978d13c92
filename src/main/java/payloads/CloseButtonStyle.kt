package payloads

/** The style of an in-app's close button, as its payload carries it; its creator only logs it. */
class CloseButtonStyle
