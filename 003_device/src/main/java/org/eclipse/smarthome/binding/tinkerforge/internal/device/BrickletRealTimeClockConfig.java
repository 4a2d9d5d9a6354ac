package org.eclipse.smarthome.binding.tinkerforge.internal.device;

/**
 * This class is used by the Tinkerforge binding configuration to provide aditional properties for the thing
 */
public class BrickletRealTimeClockConfig {
    /**
     * Period of the date-time callbacks in milliseconds; 0 turns them off.
     */
    Long dateTimeUpdateInterval = 1000L;
}
