package devicestate;

import device.OutputDeviceState;

/**
 * Stand-in for the engagement SDK's output-device detector (served by no registry here). Telling
 * whether a TV has a screen attached needs the device itself, so the state stays unknown.
 */
public final class DeviceDetector {
    public static OutputDeviceState outputDeviceState = OutputDeviceState.UNKNOWN;

    private DeviceDetector() {
    }
}
