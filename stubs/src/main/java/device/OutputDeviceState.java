package device;

/**
 * Stand-in for the engagement SDK's state of a TV's output device (served by no registry here).
 */
public enum OutputDeviceState {
    DETECTED, NOT_DETECTED, UNKNOWN
}
