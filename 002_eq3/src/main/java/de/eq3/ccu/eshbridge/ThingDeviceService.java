package de.eq3.ccu.eshbridge;

import org.eclipse.smarthome.core.thing.Thing;

import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;

/**
 * Creates the things' virtual devices in the host's holder and finds them again by name.
 */
public class ThingDeviceService {
	private static final ThingDeviceService INSTANCE = new ThingDeviceService();

	private VirtualDeviceHolder virtualDeviceHolder;
	private VirtualDeviceHandlerRega virtualDeviceHandlerRega;

	private ThingDeviceService() {
	}

	public static ThingDeviceService getInstance() {
		return INSTANCE;
	}

	public void init(VirtualDeviceHolder virtualDeviceHolder, VirtualDeviceHandlerRega virtualDeviceHandlerRega) {
		this.virtualDeviceHolder = virtualDeviceHolder;
		this.virtualDeviceHandlerRega = virtualDeviceHandlerRega;
	}

	/**
	 * The thing's device, created in the holder when it has none yet; null before init.
	 */
	public synchronized VirtualDevice createDevice(Thing thing) {
		if (virtualDeviceHolder == null) {
			return null;
		}
		String name = findThingDevice(thing);
		VirtualDevice device = virtualDeviceHolder.getDevice(name);
		if (device == null) {
			device = new ThingDevice(name, thing);
			virtualDeviceHolder.addDevice(device);
		}
		return device;
	}

	/**
	 * The name of the thing's device: its UID with '_' for ':'.
	 */
	public String findThingDevice(Thing thing) {
		return thing.getUID().getAsString().replace(':', '_');
	}

	public VirtualDevice getDevice(String name) {
		return virtualDeviceHolder == null ? null : virtualDeviceHolder.getDevice(name);
	}
}
