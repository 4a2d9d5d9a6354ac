/*
 * Runs the runtime in-process with one binding's factory and gateway discovery against a test
 * gateway. Every state published for a channel is kept in a map (latest value per channel UID) and
 * every event in a list. The name-ascending order makes the steps one run of the process: type
 * registries, discovery, commands, polling, reconnection, deletion, and finally a second
 * initialize that reads back what was stored. Assertions right after sendCommand rely on the
 * command and its resulting state being handled on the caller's thread, while status that a bridge
 * passes on to its lamps arrives later, hence the waitFor calls.
 */
package de.eq3.eshlight.runtime;

import static de.eq3.eshlight.runtime.TestSupport.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.core.events.Event;
import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.HSBType;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.events.ThingAddedEvent;
import org.eclipse.smarthome.core.thing.events.ThingRemovedEvent;
import org.eclipse.smarthome.core.thing.internal.Activator;
import org.eclipse.smarthome.core.types.State;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.eshbridge.ThingDevice;
import de.eq3.esh.binding.lightify.LightifyBindingConstants;
import de.eq3.esh.binding.lightify.internal.LightifyHandlerFactory;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyGatewayDiscovery;

/**
 * The runtime with the Lightify binding, as one run of the process: the steps build on each
 * other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LightRuntimeTest {
	private static final String BRIDGE = "lightify:bridge:OL-BRG-0001";
	private static final String KITCHEN = "lightify:0x000A:OL-BRG-0001:008418260000d9a1";
	private static final String HALL = "lightify:0x0002:OL-BRG-0001:008418260000d9a2";
	/**
	 * The last segment is the group id 1 that TestSupport passes to addGroup.
	 */
	private static final String GROUP = "lightify:0x000A:OL-BRG-0001:1";

	private static final ESHLightRuntime runtime = ESHLightRuntime.getInstance();
	private static final Map<ChannelUID, State> states = new ConcurrentHashMap<>();
	private static final List<Event> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		setUp(LightRuntimeTest.class, "127.0.0.1", "Lightify-0001");
		LightifyHandlerFactory factory = new LightifyHandlerFactory();
		// The factory is activated and the listener registered before initialize, so states
		// reported while things start up are not missed.
		factory.activate(null);
		runtime.addBinding("lightify", factory, new LightifyGatewayDiscovery());
		runtime.addThingStateValueChangeListener(states::put);
		runtime.initialize(events::add);
	}

	private static ChannelUID channel(String thing, String id) {
		return new ChannelUID(runtime.getThing(thing).getUID(), id);
	}

	@Test
	public void a_initializeWiresTheTypeRegistries() {
		assertTrue(runtime.getThings().isEmpty());
		// The four channel definitions are the ones step c drives: switch, brightness, color and
		// temperature.
		assertEquals(4, Activator.getThingTypeRegistry()
				.getThingType(LightifyBindingConstants.THING_TYPE_EXT_COLOR_LIGHT).getChannelDefinitions().size());
		assertEquals("SOFTONOFF", Activator.getConfigDescriptionRegistry()
				.getConfigDescription(URI.create("thing-type:lightify:light")).getParameters().get(0).getName());
	}

	@Test
	public void b_findGatewayMakesTheGatewayAndItsLampsAndGroupsThings() throws Exception {
		// These are the properties a discovery result carries. The uRL matches the address the
		// test gateway listens on.
		Map<String, Object> properties = new HashMap<>();
		properties.put("uRL", "http://127.0.0.1:80");
		properties.put("serialNumber", "OL-BRG-0001");
		runtime.findGateway("lightify", LightifyBindingConstants.THING_TYPE_BRIDGE, "OL-BRG-0001", "OL-BRG-0001",
				properties);
		// findGateway marks the scan as running before it returns.
		assertTrue(runtime.isScanning());
		waitFor(() -> !runtime.isScanning(), 20000);

		// the lamp of an unknown type is not discovered
		assertEquals(4, runtime.getThings("lightify").size());
		assertEquals(1, runtime.getBridges("lightify").size());
		Thing bridge = runtime.getThing(BRIDGE);
		waitFor(() -> bridge.getStatus() == ThingStatus.ONLINE, 20000);
		assertEquals("http://127.0.0.1:80", bridge.getProperties().get("uRL"));
		waitFor(() -> runtime.getThing(KITCHEN).getStatus() == ThingStatus.ONLINE, 20000);
		assertEquals("kitchen", runtime.getThing(KITCHEN).getLabel());
		assertEquals(bridge.getUID(), runtime.getThing(HALL).getBridgeUID());
		assertEquals("true", runtime.getThing(GROUP).getProperties().get(LightifyBindingConstants.GROUP));
		// One ThingAddedEvent arrives for each of the four things.
		assertEquals(4, events.stream().filter(e -> e instanceof ThingAddedEvent).count());

		// a result for a thing that exists already makes no second thing
		runtime.findGateway("lightify", LightifyBindingConstants.THING_TYPE_BRIDGE, "OL-BRG-0001", "again",
				properties);
		waitFor(() -> !runtime.isScanning(), 20000);
		assertEquals(4, runtime.getThings().size());
		assertEquals("OL-BRG-0001", runtime.getThing(BRIDGE).getLabel());
	}

	@Test
	public void c_commandsReachLampsAndGroups() throws Exception {
		runtime.sendCommand(channel(KITCHEN, "switch"), OnOffType.OFF);
		assertFalse(gateway.lamp("kitchen").on);
		// The switch state reported back is OFF as an OnOffType; compare the SOFTONOFF case below.
		assertEquals(OnOffType.OFF, states.get(channel(KITCHEN, "switch")));

		runtime.sendCommand(channel(KITCHEN, "brightness"), new DecimalType(30));
		assertEquals(30, gateway.lamp("kitchen").luminance);
		runtime.sendCommand(channel(KITCHEN, "color"), HSBType.fromRGB(255, 0, 0));
		// HSB red converts to RGB 255,0,0, and each 255 becomes 100 on the lamp.
		assertEquals(100, gateway.lamp("kitchen").red);
		assertEquals(0, gateway.lamp("kitchen").green);
		runtime.sendCommand(channel(KITCHEN, "temperature"), new DecimalType(4000));
		assertEquals(4000, gateway.lamp("kitchen").temperature);

		// with SOFTONOFF, written by the host, switching is a brightness command at full brightness or 0
		RpcStruct master = new RpcStruct();
		master.put("SOFTONOFF", 1.5d);
		// A ThingDevice is built here only to write the MASTER paramset as the host would.
		new ThingDevice("kitchen", runtime.getThing(KITCHEN)).getChannels().get(1).putParamset("MASTER", master);
		runtime.sendCommand(channel(KITCHEN, "switch"), OnOffType.ON);
		assertEquals(100, gateway.lamp("kitchen").luminance);
		// With SOFTONOFF set, the state published for the switch channel is a DecimalType 100, not
		// an OnOffType.
		assertEquals(new DecimalType(100), states.get(channel(KITCHEN, "switch")));
		runtime.sendCommand(channel(KITCHEN, "switch"), OnOffType.OFF);
		assertFalse(gateway.lamp("kitchen").on);

		// Commands on the group reach both of its lamps.
		runtime.sendCommand(channel(GROUP, "switch"), OnOffType.OFF);
		assertFalse(gateway.lamp("kitchen").on);
		assertFalse(gateway.lamp("hall").on);
		runtime.sendCommand(channel(GROUP, "brightness"), new DecimalType(50));
		assertEquals(50, gateway.lamp("hall").luminance);
		runtime.sendCommand(channel(GROUP, "temperature"), new DecimalType(3000));
		assertEquals(3000, gateway.lamp("kitchen").temperature);
		runtime.sendCommand(channel(GROUP, "color"), HSBType.fromRGB(0, 0, 255));
		assertEquals(100, gateway.lamp("hall").blue);
	}

	@Test
	public void d_commandsOfTheWrongTypeOrOnUnknownChannelsAreIgnored() throws Exception {
		runtime.sendCommand(channel(HALL, "switch"), OnOffType.OFF);
		// Only the first command is applied. The other three, a DecimalType on switch, an
		// OnOffType on brightness and an unknown channel, must leave the lamp off with the
		// luminance of 50 it got in step c.
		runtime.sendCommand(channel(HALL, "switch"), new DecimalType(10));
		runtime.sendCommand(channel(HALL, "brightness"), OnOffType.ON);
		runtime.sendCommand(channel(HALL, "sparkle"), OnOffType.ON);
		assertFalse(gateway.lamp("hall").on);
		assertEquals(50, gateway.lamp("hall").luminance);
	}

	@Test
	public void e_thePollPublishesChangedValues() throws Exception {
		// The change is made only on the gateway side, so it can reach the states map only through
		// the runtime's poll.
		gateway.change("hall", lamp -> {
			lamp.on = true;
			lamp.luminance = 77;
		});
		waitFor(() -> new DecimalType(77).equals(states.get(channel(HALL, "brightness"))), 20000);
	}

	@Test
	public void f_aBrokenConnectionIsRebuiltOnceAndTheBridgeGoesOfflineWhenThatFails() throws Exception {
		gateway.failNextCommands(1);
		// After one failed command the connection is rebuilt and the command retried, so the value
		// arrives and the bridge stays ONLINE.
		runtime.sendCommand(channel(HALL, "brightness"), new DecimalType(20));
		assertEquals(20, gateway.lamp("hall").luminance);
		assertEquals(ThingStatus.ONLINE, runtime.getThing(BRIDGE).getStatus());

		gateway.setReachable(false);
		runtime.sendCommand(channel(HALL, "brightness"), new DecimalType(60));
		// The bridge goes OFFLINE during the call. Its lamp follows through bridgeStatusChanged,
		// which ThingManager queues on its executor, hence the wait.
		assertEquals(ThingStatus.OFFLINE, runtime.getThing(BRIDGE).getStatus());
		waitFor(() -> runtime.getThing(HALL).getStatus() == ThingStatus.OFFLINE, 20000);

		gateway.setReachable(true);
		// The first command after the gateway becomes reachable again succeeds and brings the
		// bridge back ONLINE.
		runtime.sendCommand(channel(HALL, "brightness"), new DecimalType(60));
		assertEquals(60, gateway.lamp("hall").luminance);
		assertEquals(ThingStatus.ONLINE, runtime.getThing(BRIDGE).getStatus());
		waitFor(() -> runtime.getThing(HALL).getStatus() == ThingStatus.ONLINE, 20000);
	}

	@Test
	public void g_deleteThing() throws Exception {
		Thing hall = runtime.getThing(HALL);
		// Deletion removes the thing at once and disposes its handler, which the thing then no
		// longer holds.
		runtime.deleteThing(hall);
		assertNull(runtime.getThing(HALL));
		assertNull(hall.getHandler());
		assertEquals(3, runtime.getThings().size());
		assertTrue(events.stream().anyMatch(e -> e instanceof ThingRemovedEvent));
	}

	@Test
	public void h_storedThingsComeBackInTheNextRun() throws Exception {
		// A second initialize rebuilds the things from storage. Kitchen's label, the SOFTONOFF 1.5
		// written in step c and the group property come back, while the deleted hall lamp does
		// not.
		runtime.initialize(events::add);
		assertEquals(3, runtime.getThings().size());
		assertEquals("kitchen", runtime.getThing(KITCHEN).getLabel());
		assertEquals(new BigDecimal("1.5"), runtime.getThing(KITCHEN).getConfiguration().get("SOFTONOFF"));
		assertEquals("true", runtime.getThing(GROUP).getProperties().get(LightifyBindingConstants.GROUP));
		assertNull(runtime.getThing(HALL));
		waitFor(() -> runtime.getThing(BRIDGE).getStatus() == ThingStatus.ONLINE, 20000);
		waitFor(() -> runtime.getThing(KITCHEN).getStatus() == ThingStatus.ONLINE, 20000);
	}
}
