/*
 * Holds the fixed facts of one device type, built once as a wrapper's DEVICE_INFO and shared by
 * the factory and DeviceHandler. The factory matches deviceType against thing type ids, and
 * DeviceHandler creates deviceClass through its (String, IPConnection) constructor.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import org.eclipse.smarthome.core.thing.binding.ThingActions;

/**
 * What the binding knows of one device type.
 */
public class DeviceInfo {
    public final String deviceDisplayName;
    /**
     * The thing type id of this device's things.
     */
    public final String deviceType;
    public final int deviceId;
    /**
     * Must have a public constructor taking the device UID and an IPConnection.
     */
    public final Class<? extends DeviceWrapper> deviceClass;
    public final Class<? extends ThingActions> deviceActionsClass;
    public final String minimum_fw_version;
    public final boolean isCoMCU;

    public DeviceInfo(String deviceDisplayName, String deviceType, int deviceId,
            Class<? extends DeviceWrapper> deviceClass, Class<? extends ThingActions> deviceActionsClass,
            String minimum_fw_version, boolean isCoMCU) {
        this.deviceDisplayName = deviceDisplayName;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.deviceClass = deviceClass;
        this.deviceActionsClass = deviceActionsClass;
        this.minimum_fw_version = minimum_fw_version;
        this.isCoMCU = isCoMCU;
    }
}
