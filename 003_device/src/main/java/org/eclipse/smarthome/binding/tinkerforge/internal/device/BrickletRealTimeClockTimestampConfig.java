package org.eclipse.smarthome.binding.tinkerforge.internal.device;

/**
 * This class is used by the Tinkerforge binding configuration to provide aditional properties for the channel
 */
public class BrickletRealTimeClockTimestampConfig {
}
