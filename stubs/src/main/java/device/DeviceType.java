package device;

/**
 * Stand-in for the engagement SDK's device kind (served by no registry here): a phone, a TV, or
 * anything else, as the app tells them apart by the UI mode.
 */
public enum DeviceType {
    MOBILE, CTV, OTHER
}
