/*
 * Runs the bridge end to end in one process. It starts a local gateway with two lamps and a group,
 * wires a device holder and a rega handler into the bridge, and points the bridge at the gateway.
 * It then waits until scanning ends and lists the devices that were created. Finally it writes
 * LEVEL 0.4 into the kitchen lamp's thing channel and prints the luminance the gateway reports a
 * second later.
 */
package de.eq3.ccu.eshbridge;

import java.net.InetAddress;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyGatewayDiscovery;
import standin.lightify.LightifyGateway;

/**
 * Does the host's part: creates the holder and rega handler, starts the bridge, adds the stand-in
 * Lightify gateway on 127.0.0.1 (two lamps and a group), waits for the things, writes a LEVEL into
 * a lamp's ThingChannel and prints the host events that come back.
 */
public class HmESHBridgeExample {

	public static void main(String[] args) throws Exception {
		System.setProperty(LightifyGatewayDiscovery.PROBE_ADDRESS,
				System.getProperty(LightifyGatewayDiscovery.PROBE_ADDRESS, "127.0.0.1"));
		LightifyGateway gateway = LightifyGateway.start(InetAddress.getByName("127.0.0.1"), "Lightify-0001");
		LightifyGateway.Lamp kitchen = gateway.addLamp(0x8418260000d9a1L, "kitchen", 10);
		LightifyGateway.Lamp hall = gateway.addLamp(0x8418260000d9a2L, "hall", 2);
		gateway.addGroup(1, "downstairs", kitchen, hall);

		VirtualDeviceHolder holder = new VirtualDeviceHolder();
		VirtualDeviceHandlerRega rega = new VirtualDeviceHandlerRega(holder);
		holder.addEventListener(new VirtualDeviceListener() {
			@Override
			public void event(String address, String key, Object value) {
				System.out.println("host event " + address + " " + key + " = " + value);
			}

			@Override
			public void deviceDeleted(VirtualDevice device) {
				System.out.println("host device deleted " + device.getName());
			}
		});

		HmESHBridge bridge = HmESHBridge.getInstance();
		bridge.initialize(null, holder, rega);
		bridge.addGateway("lightify", "127.0.0.1");
		// Waits before polling, so that isScanning is first checked after addGateway has had time
		// to start its scan.
		Thread.sleep(500);
		while (bridge.isScanning()) {
			Thread.sleep(200);
		}
		System.out.println("gateway " + bridge.getGatewayIP("lightify") + ", " + bridge.getLightifyThingCount()
				+ " lightify things");
		holder.getDevices().forEach(d -> System.out.println("device " + d.getName()));

		// Casts every holder device to ThingDevice, and get throws when no thing is labelled
		// kitchen.
		ThingDevice lamp = (ThingDevice) holder.getDevices().stream()
				.filter(d -> "kitchen".equals(((ThingDevice) d).getThing().getLabel())).findFirst().get();
		// Index 1 is the thing channel, because ThingDevice adds the maintenance channel first and
		// the thing channel second.
		ThingChannel channel = (ThingChannel) lamp.getChannels().get(1);
		RpcStruct values = new RpcStruct();
		values.put("LEVEL", 0.4d);
		// Writes the VALUES paramset the way a host write would; the listener registered above
		// prints the events this produces.
		channel.putParamset("VALUES", values);
		Thread.sleep(1000);
		System.out.println("kitchen lamp on the gateway: luminance " + gateway.lamp("kitchen").luminance);
		// Ends the process with status 0, whatever threads are still running.
		System.exit(0);
	}
}
