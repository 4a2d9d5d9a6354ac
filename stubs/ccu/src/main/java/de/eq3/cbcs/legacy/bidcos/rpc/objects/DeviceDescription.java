/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

/**
 * A device's or channel's address and type.
 */
public class DeviceDescription {
    private final String address;
    private final String type;

    public DeviceDescription(String address, String type) {
        this.address = address;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }
}
