/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.ccu.virtualdevice.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

/**
 * The host's virtual devices by name; it hands events on to its listeners.
 */
public class VirtualDeviceHolder {
    private final Logger logger = LoggerFactory.getLogger(VirtualDeviceHolder.class);
    private final Map<String, VirtualDevice> devices = new ConcurrentHashMap<>();
    private final List<VirtualDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public void addDevice(VirtualDevice device) {
        devices.put(device.getName(), device);
    }

    public VirtualDevice getDevice(String name) {
        return devices.get(name);
    }

    public List<VirtualDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    /**
     * Removes the device; the listeners hear of it.
     */
    public void removeDevice(String name) {
        VirtualDevice device = devices.remove(name);
        if (device != null) {
            listeners.forEach(l -> l.deviceDeleted(device));
        }
    }

    public void addEventListener(VirtualDeviceListener listener) {
        listeners.add(listener);
    }

    public void sendEvent(String address, String key, Object value) {
        logger.info("event {} {} = {}", address, key, value);
        listeners.forEach(l -> l.event(address, key, value));
    }
}
