/*
 * Drives three bricklet device handlers and their actions classes end to end against a BrickDaemon
 * that serves an IO-16, an industrial quad relay and a real-time clock under the uids io16, qr1
 * and rtc1. Each test builds a thing under the shared bridge and registers it with the Host. It
 * then checks both the action results and the channel states the Host records in its states map,
 * keyed by channel id. Setup must bring the bridge ONLINE before any device is added, and teardown
 * disposes the bridge handler before the daemon closes. The waitFor helper covers channel updates
 * that arrive asynchronously, such as command results and periodic callbacks.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal;

import static org.junit.Assert.*;

import java.net.URI;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.smarthome.binding.tinkerforge.internal.TinkerforgeExample.Host;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIO16Actions;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIndustrialQuadRelayActions;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletRealTimeClockActions;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletRealTimeClockWrapper;
import org.eclipse.smarthome.binding.tinkerforge.internal.handler.DeviceHandler;
import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.DateTimeType;
import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.library.types.QuantityType;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;
import org.eclipse.smarthome.core.types.RefreshType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.brickd.BrickDaemon;

public class BrickletsTest {
    /**
     * Fresh for every test: the daemon, the Host that collects channel states, and the bridge
     * thing bound to the daemon.
     */
    private BrickDaemon daemon;
    private Host host;
    private Bridge bridge;

    @Before
    public void start() throws Exception {
        // The bridge is built from whatever port getPort reports afterwards, so nothing below
        // depends on the 0 passed in here.
        daemon = new BrickDaemon(0);
        // These uids are the ones each test later passes to TinkerforgeExample.device to address
        // its bricklet.
        daemon.addBricklet("io16", BrickDaemon.IO16);
        daemon.addBricklet("qr1", BrickDaemon.INDUSTRIAL_QUAD_RELAY);
        daemon.addBricklet("rtc1", BrickDaemon.REAL_TIME_CLOCK);
        host = new Host();
        bridge = TinkerforgeExample.brickDaemon(daemon.getPort());
        host.add(bridge);
        // Checked straight after add, without waitFor, so the bridge must come online within
        // host.add itself.
        assertEquals(ThingStatus.ONLINE, bridge.getStatus());
    }

    @After
    public void stop() throws Exception {
        // The bridge handler is disposed while the daemon is still listening, and only then is the
        // daemon closed.
        bridge.getHandler().dispose();
        daemon.close();
    }

    /**
     * Retries the assertion until it passes: up to 51 runs (i = 0 to 50) with 100 ms sleeps
     * between them, so about 5 s before the last AssertionError is rethrown. Only AssertionError
     * is caught, so any other exception ends the wait at once.
     */
    private static void waitFor(Runnable assertion) throws InterruptedException {
        for (int i = 0;; i++) {
            try {
                assertion.run();
                return;
            } catch (AssertionError e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void io16ActionsSetGetAndRefreshChannels() throws Exception {
        // The varargs name the channels to enable. Pin 9 sits on port b, as the later assertions
        // show, while pins 0 and 1 are on port a.
        Thing thing = TinkerforgeExample.device(bridge, "brickletio16", "io16", new HashMap<>(),
                "BrickletIO16OutputPin0", "BrickletIO16OutputPin9", "BrickletIO16MonoflopPin1",
                "BrickletIO16EdgeCountPin0", "BrickletIO16EdgeCountPin1");
        BrickletIO16Actions actions = new BrickletIO16Actions();
        actions.setThingHandler(host.add(thing));
        assertEquals(ThingStatus.ONLINE, thing.getStatus());

        // Static form with the actions object as first argument. 0b11 drives pins 0 and 1 of port
        // a high, so OutputPin0 reads ON as soon as the call returns, while pin 9 on port b stays
        // OFF.
        BrickletIO16Actions.brickletIO16SetPort(actions, 'a', (short) 0b11);
        assertEquals(OnOffType.ON, host.states.get("BrickletIO16OutputPin0"));
        assertEquals(OnOffType.OFF, host.states.get("BrickletIO16OutputPin9"));
        // The port comes back as a map whose valueMask is a short, hence the (short) cast; 0b11 =
        // 3.
        assertEquals((short) 3, BrickletIO16Actions.brickletIO16GetPort(actions, 'a').get("valueMask"));

        // Selection mask 0b10 with value 0b10 touches only bit 1 of port b, which is the bit
        // OutputPin9 tracks; getPort('b') then reads 2.
        BrickletIO16Actions.brickletIO16SetSelectedValues(actions, 'b', (short) 0b10, (short) 0b10);
        assertEquals(OnOffType.ON, host.states.get("BrickletIO16OutputPin9"));
        // Instance form of the same call, without the actions argument, giving the same map as the
        // static form.
        assertEquals((short) 2, actions.brickletIO16GetPort('b').get("valueMask"));

        // Mask 0b10 with value 0 for 10000 ms starts a monoflop on pin 1 of port a. The pin is
        // held low, and the MonoflopPin1 channel reads ON right after the call.
        BrickletIO16Actions.brickletIO16SetPortMonoflop(actions, 'a', (short) 0b10, (short) 0, 10000L);
        assertEquals(OnOffType.ON, host.states.get("BrickletIO16MonoflopPin1"));
        Map<String, Object> monoflop = BrickletIO16Actions.brickletIO16GetPortMonoflop(actions, 'a', (short) 1);
        assertEquals((short) 0, monoflop.get("value"));
        assertEquals(10000L, monoflop.get("time"));
        // Only a positive value is asserted, since the remaining time shrinks between the call and
        // the check.
        assertTrue((Long) monoflop.get("timeRemaining") > 0);

        Map<String, Object> configuration = BrickletIO16Actions.brickletIO16GetPortConfiguration(actions, 'a');
        // Pin 0 is still high from the first setPort and pin 1 is held low by the running
        // monoflop, so 0b11 became 0b01.
        assertEquals((short) 0b01, configuration.get("valueMask"));
        // pin 0 rose once, pin 1 rose and fell: rising edges are counted by default
        assertEquals(1L, BrickletIO16Actions.brickletIO16GetEdgeCount(actions, (short) 1, true).get("count"));
        // Right after the call with true as its last argument read 1 for pin 1, that pin's channel
        // is expected at 0. Pin 0, not read that way, keeps its count of 1.
        assertEquals(new DecimalType(0), host.states.get("BrickletIO16EdgeCountPin1"));
        assertEquals(new DecimalType(1), host.states.get("BrickletIO16EdgeCountPin0"));
        assertEquals((short) 0, BrickletIO16Actions.brickletIO16GetEdgeCountConfig(actions, (short) 0).get("edgeType"));
        Map<String, Object> identity = BrickletIO16Actions.brickletIO16GetIdentity(actions);
        assertEquals("io16", identity.get("uid"));
        // uid is the name the daemon registered, and deviceIdentifier comes back as an int rather
        // than a short.
        assertEquals(28, identity.get("deviceIdentifier"));
    }

    @Test
    public void quadRelayActionsAndChannels() throws Exception {
        // The third channel name carries a configuration after the comma, monoflopDuration=300,
        // which the monoflop command on that channel uses below; MonoflopRelay2 gets none.
        Thing thing = TinkerforgeExample.device(bridge, "brickletindustrialquadrelay", "qr1", new HashMap<>(),
                "BrickletIndustrialQuadRelayRelay0", "BrickletIndustrialQuadRelayRelay3",
                "BrickletIndustrialQuadRelayMonoflopRelay1,monoflopDuration=300",
                "BrickletIndustrialQuadRelayMonoflopRelay2");
        BrickletIndustrialQuadRelayActions actions = new BrickletIndustrialQuadRelayActions();
        // The handler is kept for the direct handleCommand calls further down.
        DeviceHandler handler = (DeviceHandler) host.add(thing);
        actions.setThingHandler(handler);

        // 0b1001 switches relays 0 and 3 on and relays 1 and 2 off in one call.
        BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelaySetValue(actions, 0b1001);
        assertEquals(OnOffType.ON, host.states.get("BrickletIndustrialQuadRelayRelay3"));
        // valueMask is an int here, unlike the short masks of the IO-16 actions.
        assertEquals(0b1001, BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelayGetValue(actions).get("valueMask"));
        // Mask 0b1000 with value 0 turns off relay 3 alone.
        BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelaySetSelectedValues(actions, 0b1000, 0);
        assertEquals(OnOffType.OFF, host.states.get("BrickletIndustrialQuadRelayRelay3"));
        // Selection 0b100 with value 0b100 for 5000 ms turns relay 2 on as a monoflop, so
        // getMonoflop(2) then reports value 1 and time 5000.
        BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelaySetMonoflop(actions, 0b100, 0b100, 5000L);
        assertEquals(OnOffType.ON, host.states.get("BrickletIndustrialQuadRelayMonoflopRelay2"));
        Map<String, Object> monoflop = BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelayGetMonoflop(actions, (short) 2);
        assertEquals(1, monoflop.get("value"));
        assertEquals(5000L, monoflop.get("time"));
        assertEquals(225, BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelayGetIdentity(actions).get("deviceIdentifier"));

        // channel commands: a relay switches; a monoflop runs as its channel configuration says
        handler.handleCommand(new ChannelUID(thing.getUID(), "BrickletIndustrialQuadRelayRelay0"), OnOffType.OFF);
        // Channel commands update state asynchronously, so each state check after them goes
        // through waitFor.
        waitFor(() -> assertEquals(OnOffType.OFF, host.states.get("BrickletIndustrialQuadRelayRelay0")));
        handler.handleCommand(new ChannelUID(thing.getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1"), OnOffType.ON);
        waitFor(() -> assertEquals(OnOffType.ON, host.states.get("BrickletIndustrialQuadRelayMonoflopRelay1")));
        // The 300 ms comes from the channel's monoflopDuration, not from the command.
        assertEquals(300L, actions.brickletIndustrialQuadRelayGetMonoflop((short) 1).get("time"));
        assertEquals(1, actions.brickletIndustrialQuadRelayGetMonoflop((short) 1).get("value"));
        // Once the 300 ms have run out the relay drops back; waitFor allows about 5 s for the OFF
        // state to arrive.
        waitFor(() -> assertEquals(OnOffType.OFF, host.states.get("BrickletIndustrialQuadRelayMonoflopRelay1")));
        assertEquals(0, actions.brickletIndustrialQuadRelayGetMonoflop((short) 1).get("value"));
        // a monoflop channel without configuration takes the defaults: 1000 ms, value on
        handler.handleCommand(new ChannelUID(thing.getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2"), OnOffType.ON);
        assertEquals(1000L, actions.brickletIndustrialQuadRelayGetMonoflop((short) 2).get("time"));
    }

    @Test
    public void realTimeClockCallbacksRefreshCommandAndDispose() throws Exception {
        Map<String, Object> config = new HashMap<>();
        // A 200 ms interval makes the clock's callbacks frequent enough that waitFor sees both
        // channels filled, and lets the dispose check below span several intervals.
        config.put("dateTimeUpdateInterval", 200);
        Thing thing = TinkerforgeExample.device(bridge, "brickletrealtimeclock", "rtc1", config,
                "BrickletRealTimeClockDateTime", "BrickletRealTimeClockTimestamp");
        DeviceHandler handler = (DeviceHandler) host.add(thing);
        ChannelUID dateTime = new ChannelUID(thing.getUID(), "BrickletRealTimeClockDateTime");
        ChannelUID timestamp = new ChannelUID(thing.getUID(), "BrickletRealTimeClockTimestamp");
        // These first values come from the periodic callbacks rather than from a command, hence
        // waitFor.
        waitFor(() -> assertTrue(host.states.get("BrickletRealTimeClockDateTime") instanceof DateTimeType));
        waitFor(() -> assertTrue(host.states.get("BrickletRealTimeClockTimestamp") instanceof QuantityType));

        // Writes the clock; the map is cleared next so that what is read afterwards comes from the
        // refreshes.
        handler.handleCommand(dateTime, new DateTimeType(ZonedDateTime.parse("2030-01-02T03:04:05.120Z")));
        host.states.clear();
        // REFRESH reads the device and posts the state before handleCommand returns, as the
        // immediate get below requires.
        handler.handleCommand(dateTime, RefreshType.REFRESH);
        handler.handleCommand(timestamp, RefreshType.REFRESH);
        ZonedDateTime read = ((DateTimeType) host.states.get("BrickletRealTimeClockDateTime")).getZonedDateTime();
        assertEquals(2030, read.getYear());
        // Compared in UTC, since the test does not fix the zone of the returned ZonedDateTime.
        assertEquals(3, read.withZoneSameInstant(java.time.ZoneOffset.UTC).getHour());
        double seconds = ((QuantityType<?>) host.states.get("BrickletRealTimeClockTimestamp")).doubleValue();
        // 946,868,645.12 s is the span from 2000-01-01T00:00Z to the date written: 10,958 days of
        // 86,400 s (946,771,200 s) plus one day and 3:04:05.12 (97,445.12 s). The delta of 5 s
        // leaves room for the clock ticking on.
        assertEquals(946_868_645.12, seconds, 5);

        // a command of another type makes no device call
        handler.handleCommand(dateTime, OnOffType.ON);
        // The refresh after the ignored OnOffType command still reads 2030.
        handler.handleCommand(dateTime, RefreshType.REFRESH);
        assertEquals(2030, ((DateTimeType) host.states.get("BrickletRealTimeClockDateTime")).getZonedDateTime().getYear());

        // Both channels are enabled and listed in the order the thing declared them.
        assertEquals(Arrays.asList("BrickletRealTimeClockDateTime", "BrickletRealTimeClockTimestamp"),
                handler.getDevice().getEnabledChannels(thing.getConfiguration()));
        handler.dispose();
        // The first sleep lets callbacks already under way land before the map is cleared. The
        // second spans three 200 ms intervals, any of which would refill the map if callbacks were
        // still running.
        Thread.sleep(300);
        host.states.clear();
        Thread.sleep(600);
        assertTrue(host.states.isEmpty());
    }

    @Test
    public void realTimeClockTypeDefinitions() {
        // Channel types are looked up by ChannelTypeUID under the tinkerforge binding id, and an
        // id the wrapper does not know yields null rather than an exception.
        assertEquals("DateTime", BrickletRealTimeClockWrapper
                .getChannelType(new ChannelTypeUID("tinkerforge", "BrickletRealTimeClockDateTime")).getItemType());
        assertTrue(BrickletRealTimeClockWrapper
                .getChannelType(new ChannelTypeUID("tinkerforge", "BrickletRealTimeClockTimestamp")).getState()
                .isReadOnly());
        assertNull(BrickletRealTimeClockWrapper.getChannelType(new ChannelTypeUID("tinkerforge", "Unknown")));

        ThingTypeUID type = new ThingTypeUID("tinkerforge", "brickletrealtimeclock");
        // Thing type metadata: the minimum firmware property, tinkerforge:brickd as the only
        // supported bridge type, and two channel definitions, matching the two channels used
        // above.
        assertEquals("2.0.1", BrickletRealTimeClockWrapper.getThingType(type).getProperties()
                .get("tinkerforge_minimum_firmware_version"));
        assertEquals(Arrays.asList("tinkerforge:brickd"),
                BrickletRealTimeClockWrapper.getThingType(type).getSupportedBridgeTypeUIDs());
        assertEquals(2, BrickletRealTimeClockWrapper.getThingType(type).getChannelDefinitions().size());

        // The first parameter of the thing's config description has the default "1000", held as a
        // string.
        assertEquals("1000", BrickletRealTimeClockWrapper
                .getConfigDescription(URI.create("thing-type:tinkerforge:brickletrealtimeclock")).getParameters()
                .get(0).getDefault());
        assertTrue(BrickletRealTimeClockWrapper
                .getConfigDescription(URI.create("channel-type:tinkerforge:BrickletRealTimeClockDateTime"))
                .getParameters().isEmpty());
        // This URI differs from the valid one only in letter case, so the lookup is
        // case-sensitive.
        assertNull(BrickletRealTimeClockWrapper
                .getConfigDescription(URI.create("thing-type:tinkerforge:brickletRealTimeClock")));
    }

    @Test
    public void staticFormsRefuseNullAndOtherActions() throws Exception {
        // An actions object of another bricklet type, used to check that the static forms reject
        // it.
        BrickletRealTimeClockActions other = new BrickletRealTimeClockActions();
        try {
            // Each static form must throw IllegalArgumentException both for a foreign actions
            // object and for null; fail() marks the case where no exception came.
            BrickletIO16Actions.brickletIO16GetPort(other, 'a');
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            BrickletIO16Actions.brickletIO16SetPort(null, 'a', (short) 1);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelayGetValue(other);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            BrickletIndustrialQuadRelayActions.brickletIndustrialQuadRelaySetValue(null, 1);
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
