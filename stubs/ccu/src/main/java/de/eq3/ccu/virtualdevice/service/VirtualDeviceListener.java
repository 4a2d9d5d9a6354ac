/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.ccu.virtualdevice.service;

import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

/**
 * Hears the host's events of its virtual devices.
 */
public interface VirtualDeviceListener {

    void event(String address, String key, Object value);

    void deviceDeleted(VirtualDevice device);
}
