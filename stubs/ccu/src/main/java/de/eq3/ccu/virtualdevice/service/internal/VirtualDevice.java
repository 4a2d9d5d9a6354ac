/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.ccu.virtualdevice.service.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual device: a name and its channels.
 */
public class VirtualDevice {
    private final String name;
    private final List<VirtualChannel> channels = new ArrayList<>();

    public VirtualDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<VirtualChannel> getChannels() {
        return channels;
    }
}
