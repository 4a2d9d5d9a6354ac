/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

/**
 * The type and range of one parameter.
 */
public class ParameterDescription {
    private final String type;
    private final Object minimumValue;
    private final Object maximumValue;

    public ParameterDescription(String type, Object minimumValue, Object maximumValue) {
        this.type = type;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public Object getMinimumValue() {
        return minimumValue;
    }
}
