/*
 * Runs the host bridge against a test gateway on the loopback address, with one bridge thing
 * written to storage before the bridge starts. It then checks, step by step, that things get host
 * devices, that values travel between host and lamps, that the MASTER paramset reaches the thing
 * configuration, and that gateways can be added and scanned and devices deleted. All fixtures are
 * static and shared, and the name-ascending method order makes each step rely on what the previous
 * ones left. A host device is addressed by its thing UID with ':' replaced by '_', as step a
 * checks for the bridge: thing "x:bridge:y" gives device "x_bridge_y".
 */
package de.eq3.ccu.eshbridge;

import static de.eq3.eshlight.runtime.TestSupport.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;
import org.eclipse.smarthome.core.thing.binding.builder.BridgeBuilder;
import org.eclipse.smarthome.core.thing.ManagedThingProvider;
import org.eclipse.smarthome.storage.mapdb.internal.MapDbStorageService;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.google.common.collect.ImmutableMap;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceListener;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.esh.binding.lightify.LightifyBindingConstants;
import de.eq3.eshlight.runtime.ESHLightRuntime;

/**
 * The bridge as the host starts it, with a gateway thing stored by an earlier run: the steps build
 * on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HmESHBridgeTest {
	private static final String BRIDGE_DEVICE = "lightify_bridge_OL-BRG-0001";
	private static final String KITCHEN_DEVICE = "lightify_0x000A_OL-BRG-0001_008418260000d9a1";
	/**
	 * The last segment is the lamp id from TestSupport in 16 hex digits: 0x8418260000d9a2 becomes
	 * 008418260000d9a2.
	 */
	private static final String HALL_DEVICE = "lightify_0x0002_OL-BRG-0001_008418260000d9a2";

	/**
	 * The bridge is a singleton, so every step works on the same instance.
	 */
	private static final HmESHBridge bridge = HmESHBridge.getInstance();
	private static final VirtualDeviceHolder holder = new VirtualDeviceHolder();
	private static final VirtualDeviceHandlerRega rega = new VirtualDeviceHandlerRega(holder);
	/**
	 * Host events arrive on other threads, hence the copy-on-write list.
	 */
	private static final List<String> hostEvents = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		setUp(HmESHBridgeTest.class, "127.0.0.1", "Lightify-0001");
		// an earlier run stored the gateway thing
		MapDbStorageService storage = new MapDbStorageService();
		storage.activate();
		ManagedThingProvider earlierRun = new ManagedThingProvider();
		earlierRun.setStorageService(storage);
		earlierRun.add(BridgeBuilder
				.create(LightifyBindingConstants.THING_TYPE_BRIDGE,
						new ThingUID(LightifyBindingConstants.THING_TYPE_BRIDGE, "OL-BRG-0001"))
				.withLabel("OL-BRG-0001").withProperties(ImmutableMap.of("uRL", "http://127.0.0.1:80")).build());

		holder.addEventListener(new VirtualDeviceListener() {
			@Override
			public void event(String address, String key, Object value) {
				// Records each value the bridge reports to the host as "address key=value", for
				// example KITCHEN_DEVICE + ":1 LEVEL=0.35" in step c.
				hostEvents.add(address + " " + key + "=" + value);
			}

			@Override
			public void deviceDeleted(VirtualDevice device) {
			}
		});
		bridge.initialize(null, holder, rega);
	}

	private static ThingChannel thingChannel(String device) {
		// Index 1 is the channel holding the VALUES and MASTER paramsets; its address is the
		// device address plus ":1".
		return (ThingChannel) bridge.getDevice(device).getChannels().get(1);
	}

	private static Thing thing(String device) {
		return ((ThingDevice) bridge.getDevice(device)).getThing();
	}

	@Test
	public void a_initializeGivesStoredThingsTheirDevicesAndNewThingsGetTheirs() throws Exception {
		assertTrue(bridge.isDeviceAvailable(BRIDGE_DEVICE));
		assertEquals("lightify:bridge:OL-BRG-0001", thing(BRIDGE_DEVICE).getUID().toString());
		// the stored gateway connects and its lamps and group become things with devices
		waitFor(() -> bridge.getLightifyThingCount() == 4, 20000);
		waitFor(() -> bridge.isDeviceAvailable(KITCHEN_DEVICE) && bridge.isDeviceAvailable(HALL_DEVICE), 20000);
		assertEquals(0, bridge.getHueThingCount());
		assertEquals("127.0.0.1", bridge.getGatewayIP("lightify"));
		// The gateway IP is known only for gateway types that have a thing; any other type gives
		// null.
		assertNull(bridge.getGatewayIP("zigbee"));
		assertEquals(KITCHEN_DEVICE + ":1", thingChannel(KITCHEN_DEVICE).getDeviceDescription().getAddress());
		assertTrue(thingChannel(KITCHEN_DEVICE).getParamsetDescription("VALUES").containsKey("RGBW"));
		assertTrue(thingChannel(HALL_DEVICE).getParamsetDescription("VALUES").containsKey("WHITE"));
	}

	@Test
	public void b_addGatewayOfAnExistingThingMakesNoSecondOne() throws Exception {
		bridge.addGateway("lightify", "127.0.0.1");
		// Waiting first for the scan to start and then for it to end keeps the count check from
		// running before the scan.
		waitFor(bridge::isScanning, 20000);
		waitFor(() -> !bridge.isScanning(), 20000);
		assertEquals(4, bridge.getLightifyThingCount());
	}

	@Test
	public void c_thingStateReachesTheHost() throws Exception {
		waitFor(() -> thing(KITCHEN_DEVICE).getStatus() == ThingStatus.ONLINE, 20000);
		ChannelUID brightness = new ChannelUID(thing(KITCHEN_DEVICE).getUID(), "brightness");
		// Brightness 35 on the thing arrives at the host as LEVEL 35 / 100 = 0.35, both on the
		// channel and as a host event.
		bridge.sendCommand(brightness, new DecimalType(35));
		assertEquals(0.35, thingChannel(KITCHEN_DEVICE).getParameterValue("VALUES", "LEVEL"));
		assertTrue(hostEvents.contains(KITCHEN_DEVICE + ":1 LEVEL=0.35"));

		ChannelUID temperature = new ChannelUID(thing(HALL_DEVICE).getUID(), "temperature");
		bridge.sendCommand(temperature, new DecimalType(3500));
		// Colour temperature passes unscaled: 3500 becomes WHITE 3500.0.
		assertEquals(3500.0, thingChannel(HALL_DEVICE).getParameterValue("VALUES", "WHITE"));
	}

	@Test
	public void d_hostValuesBecomeThingCommands() throws Exception {
		RpcStruct values = new RpcStruct();
		values.put("LEVEL", 0.25d);
		values.put("RGBW", "rgb(0,255,0)");
		thingChannel(KITCHEN_DEVICE).putParamset("VALUES", values);
		// The reverse direction: LEVEL 0.25 gives luminance 25, and rgb(0,255,0) gives green 100
		// and red 0, since a colour value of 255 becomes 100 on the lamp.
		assertEquals(25, gateway.lamp("kitchen").luminance);
		assertEquals(100, gateway.lamp("kitchen").green);
		assertEquals(0, gateway.lamp("kitchen").red);

		RpcStruct white = new RpcStruct();
		white.put("WHITE", 5000d);
		thingChannel(HALL_DEVICE).putParamset("VALUES", white);
		assertEquals(5000, gateway.lamp("hall").temperature);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void e_otherParamsetsUpdateTheConfigurationThroughTheHandler() throws Exception {
		RpcStruct master = new RpcStruct();
		master.put("SOFTONOFF", 2.0d);
		thingChannel(KITCHEN_DEVICE).putParamset("MASTER", master);
		// compareTo is used because BigDecimal.equals also compares the scale, so "2" would not
		// equal "2.0".
		assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) thing(KITCHEN_DEVICE).getConfiguration().get("SOFTONOFF")));

		// without SOFTONOFF the handler still gets the configuration
		Thing hall = thing(HALL_DEVICE);
		ThingHandler handler = hall.getHandler();
		List<Map<String, Object>> updates = new CopyOnWriteArrayList<>();
		// The proxy records each configuration update and forwards every call to the real handler.
		// The real handler is put back right after the put, so later steps use it again.
		hall.setHandler((ThingHandler) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ThingHandler.class }, (proxy, method, args) -> {
					if (method.getName().equals("handleConfigurationUpdate")) {
						updates.add((Map<String, Object>) args[0]);
					}
					return method.invoke(handler, args);
				}));
		thingChannel(HALL_DEVICE).putParamset("MASTER", new RpcStruct());
		hall.setHandler(handler);
		// An empty MASTER paramset still leads to exactly one configuration update.
		assertEquals(1, updates.size());
	}

	@Test
	public void f_aStateOfAThingWithoutThingDeviceIsRefused() {
		Thing group = ESHLightRuntime.getInstance().getThing("lightify:0x000A:OL-BRG-0001:1");
		// A plain VirtualDevice is registered under the group's device address, so what the bridge
		// finds there is no ThingDevice. The state must then be refused with an
		// IllegalArgumentException; if none is thrown, fail() ends the test.
		holder.addDevice(new VirtualDevice("lightify_0x000A_OL-BRG-0001_1"));
		try {
			bridge.onThingStateValueChanged(new ChannelUID(group.getUID(), "brightness"), new DecimalType(10));
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void g_addHueGatewayLinksThenMakesTheBridgeThing() throws Exception {
		bridge.addGateway("hue", "127.0.0.2");
		waitFor(() -> bridge.getHueThingCount() == 1, 20000);
		assertEquals("127.0.0.2", bridge.getGatewayIP("hue"));
		Thing hue = ESHLightRuntime.getInstance().getThings("hue").get(0);
		// The id in the bridge UID comes from the gateway itself, not from its address. The host
		// device appears only after the thing, hence the wait that follows.
		assertEquals("hue:bridge:001788000002", hue.getUID().toString());
		waitFor(() -> bridge.isDeviceAvailable("hue_bridge_001788000002"), 20000);
	}

	@Test
	public void h_scanGateway() throws Exception {
		bridge.scanGateway("hue");
		// Scanning is already reported as running when scanGateway returns.
		assertTrue(bridge.isScanning());
		waitFor(() -> !bridge.isScanning(), 20000);
	}

	@Test
	public void i_anUnreachableLightifyGatewayAddsNothing() throws Exception {
		int things = ESHLightRuntime.getInstance().getThings().size();
		bridge.addGateway("lightify", "127.0.0.9");
		// Nothing answers at this address. After a second no scan is running and no thing was
		// added.
		Thread.sleep(1000);
		assertFalse(bridge.isScanning());
		assertEquals(things, ESHLightRuntime.getInstance().getThings().size());
	}

	@Test
	public void j_theHostDeletingADeviceDeletesItsThing() throws Exception {
		rega.deleteDevice(HALL_DEVICE);
		assertFalse(bridge.isDeviceAvailable(HALL_DEVICE));
		assertNull(ESHLightRuntime.getInstance().getThing("lightify:0x0002:OL-BRG-0001:008418260000d9a2"));
		// Deleting on the host side also removes the thing, so the count drops from 4 to 3.
		assertEquals(3, bridge.getLightifyThingCount());
	}
}
