/*
 * Reacts only to device deletion: when the host removes a ThingDevice, the bridge deletes its
 * thing. Value events and devices of other kinds are ignored.
 */
package de.eq3.ccu.eshbridge;

import de.eq3.ccu.virtualdevice.service.VirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

/**
 * Deletes a thing when the host deletes its device.
 */
public class ThingDeviceListener implements VirtualDeviceListener {
	private final HmESHBridge bridge;

	public ThingDeviceListener(HmESHBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void event(String address, String key, Object value) {
	}

	@Override
	public void deviceDeleted(VirtualDevice device) {
		if (device instanceof ThingDevice) {
			bridge.deleteThing(device);
		}
	}
}
