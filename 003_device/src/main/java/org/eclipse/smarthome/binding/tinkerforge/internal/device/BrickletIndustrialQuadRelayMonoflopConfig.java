package org.eclipse.smarthome.binding.tinkerforge.internal.device;

/**
 * This class is used by the Tinkerforge binding configuration to provide aditional properties for the channel
 */
public class BrickletIndustrialQuadRelayMonoflopConfig {
    /**
     * Defaults apply when a channel's configuration leaves these properties unset.
     */
    Integer monoflopDuration = 1000;
    Boolean monoflopValue = true;
}
