/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

/**
 * The host's logic layer: where a user deletes a device; its listeners hear of it.
 */
public class VirtualDeviceHandlerRega {
    private final VirtualDeviceHolder holder;
    private final List<VirtualDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public VirtualDeviceHandlerRega(VirtualDeviceHolder holder) {
        this.holder = holder;
    }

    public void addVirtualDeviceListener(VirtualDeviceListener listener) {
        listeners.add(listener);
    }

    public void deleteDevice(String name) {
        VirtualDevice device = holder.getDevice(name);
        if (device != null) {
            listeners.forEach(l -> l.deviceDeleted(device));
            holder.removeDevice(name);
        }
    }
}
