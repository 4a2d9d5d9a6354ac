/*
 * Starts a BrickDaemon with three bricklets, wires a bridge thing and three device things to a
 * Host that plays the framework's part, then drives them through actions and a command and prints
 * statuses and channel states. Host.add stores each thing, asks TinkerforgeHandlerFactory for its
 * handler and initializes it. The bridge must be added first, because a device handler looks it up
 * through Host.getBridge and stays OFFLINE unless the bridge is ONLINE. State updates from every
 * handler land in the shared Host.states map. Device handlers are disposed before the bridge
 * handler, and try-with-resources closes the daemon last.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal;

import static org.eclipse.smarthome.binding.tinkerforge.internal.TinkerforgeBindingConstants.*;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIO16Actions;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIndustrialQuadRelayActions;
import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.DateTimeType;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.Channel;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;
import org.eclipse.smarthome.core.thing.binding.ThingHandlerCallback;
import org.eclipse.smarthome.core.thing.binding.builder.BridgeBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ChannelBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ThingBuilder;
import org.eclipse.smarthome.core.types.State;

import standin.brickd.BrickDaemon;

/**
 * Does the host's part: starts the stand-in brick daemon with an IO-16, an Industrial Quad Relay
 * and a Real-Time Clock bricklet, creates their things and handlers through the handler factory,
 * calls a few actions and prints what they return and what the channels show.
 */
public class TinkerforgeExample {

    /**
     * The host's side of the handlers: keeps the things and the states they report.
     */
    public static class Host implements ThingHandlerCallback {
        /**
         * Latest state per channel id alone, without the thing, so equal channel ids on two things
         * would share one entry. It is a ConcurrentHashMap because handlers also report from their
         * scheduler threads, not only from the main thread.
         */
        public final Map<String, State> states = new ConcurrentHashMap<>();
        /**
         * Every thing passed to add or thingUpdated, keyed by UID; getBridge reads the bridge back
         * from here.
         */
        private final Map<ThingUID, Thing> things = new HashMap<>();
        private final TinkerforgeHandlerFactory factory = new TinkerforgeHandlerFactory();

        /**
         * The thing is stored first so that getBridge can find a bridge for the devices added
         * after it. The handler gets its callback before initialize because initialize reports its
         * status, and looks up its bridge, through that callback. The handler is returned so the
         * caller can attach actions to it.
         */
        public ThingHandler add(Thing thing) {
            things.put(thing.getUID(), thing);
            ThingHandler handler = factory.registerHandler(thing);
            thing.setHandler(handler);
            handler.setCallback(this);
            handler.initialize();
            return handler;
        }

        @Override
        public void stateUpdated(ChannelUID channelUID, State state) {
            // Keyed by channel id only; a later update replaces the earlier one.
            states.put(channelUID.getId(), state);
        }

        @Override
        public void statusUpdated(Thing thing, ThingStatusInfo thingStatus) {
            // Writes the reported status onto the thing itself, which is what thing.getStatus() in
            // main reads.
            thing.setStatusInfo(thingStatus);
        }

        @Override
        public void thingUpdated(Thing thing) {
            things.put(thing.getUID(), thing);
        }

        /**
         * Trigger events are dropped.
         */
        @Override
        public void channelTriggered(Thing thing, ChannelUID channelUID, String event) {
        }

        @Override
        public Bridge getBridge(ThingUID bridgeUID) {
            // Returns null for an unknown UID; a stored thing that is not a Bridge would fail the
            // cast.
            return (Bridge) things.get(bridgeUID);
        }
    }

    /**
     * Builds a bridge thing of the brick daemon type with UID local, configured with the host and
     * port keys that BrickDaemonHandler.initialize reads.
     */
    public static Bridge brickDaemon(int port) {
        Map<String, Object> config = new HashMap<>();
        config.put("host", "127.0.0.1");
        config.put("port", port);
        return (Bridge) BridgeBuilder.create(THING_TYPE_BRICK_DAEMON, new ThingUID(THING_TYPE_BRICK_DAEMON, "local"))
                .withConfiguration(new Configuration(config)).build();
    }

    /**
     * A device thing on the bridge with the given channels; each channel's configuration is given
     * as name=value pairs after its id, separated by ','.
     */
    public static Thing device(Bridge bridge, String deviceType, String uid, Map<String, Object> config,
            String... channels) {
        ThingTypeUID type = new ThingTypeUID(BINDING_ID, deviceType);
        ThingUID thingUID = new ThingUID(type, uid);
        List<Channel> channelList = new ArrayList<>();
        for (String channel : channels) {
            // Example: "BrickletIndustrialQuadRelayMonoflopRelay1,monoflopDuration=500" gives
            // channel id BrickletIndustrialQuadRelayMonoflopRelay1 with monoflopDuration set to
            // Integer 500. A value that is not all digits stays a String, and a part without '='
            // makes pair[1] throw ArrayIndexOutOfBoundsException.
            String[] parts = channel.split(",");
            Configuration channelConfig = new Configuration();
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=");
                channelConfig.put(pair[0], pair[1].matches("\\d+") ? Integer.valueOf(pair[1]) : pair[1]);
            }
            // The channel is built with no item type; the handlers here use only its UID and
            // configuration.
            channelList.add(ChannelBuilder.create(new ChannelUID(thingUID, parts[0]), null)
                    .withConfiguration(channelConfig).build());
        }
        // The bridge UID links the device to the bridge that DeviceHandler.initialize looks up.
        return ThingBuilder.create(type, thingUID).withBridge(bridge.getUID())
                .withConfiguration(new Configuration(config)).withChannels(channelList).build();
    }

    public static void main(String[] args) throws Exception {
        // The daemon is given port 0, and its port is read back with getPort for the bridge
        // configuration.
        try (BrickDaemon daemon = new BrickDaemon(0)) {
            // Bricklet UIDs io16, qr1 and rtc1 must equal the thing ids below, since DeviceHandler
            // uses the thing id as the device UID.
            daemon.addBricklet("io16", BrickDaemon.IO16);
            daemon.addBricklet("qr1", BrickDaemon.INDUSTRIAL_QUAD_RELAY);
            daemon.addBricklet("rtc1", BrickDaemon.REAL_TIME_CLOCK);
            Host host = new Host();
            Bridge bridge = brickDaemon(daemon.getPort());
            // The bridge is added before any device so that it is already ONLINE when the device
            // handlers initialize.
            host.add(bridge);
            System.out.println("brick daemon on port " + daemon.getPort() + ": " + bridge.getStatus());

            Thing io16 = device(bridge, "brickletio16", "io16", new HashMap<>(), "BrickletIO16OutputPin0",
                    "BrickletIO16OutputPin2", "BrickletIO16EdgeCountPin0");
            BrickletIO16Actions io16Actions = new BrickletIO16Actions();
            // The actions work through the handler that host.add returns.
            io16Actions.setThingHandler(host.add(io16));
            // Mask 0b101 has bits 0 and 2 set, the two pins that have output channels on this
            // thing.
            BrickletIO16Actions.brickletIO16SetPort(io16Actions, 'a', (short) 0b101);
            System.out.println("IO-16 port a: " + BrickletIO16Actions.brickletIO16GetPort(io16Actions, 'a'));
            System.out.println("IO-16 edge count pin 0: " + io16Actions.brickletIO16GetEdgeCount((short) 0, false));
            System.out.println("IO-16 identity: " + io16Actions.brickletIO16GetIdentity().get("deviceIdentifier"));

            Thing relay = device(bridge, "brickletindustrialquadrelay", "qr1", new HashMap<>(),
                    "BrickletIndustrialQuadRelayRelay0", "BrickletIndustrialQuadRelayRelay2",
                    "BrickletIndustrialQuadRelayMonoflopRelay1,monoflopDuration=500");
            BrickletIndustrialQuadRelayActions relayActions = new BrickletIndustrialQuadRelayActions();
            relayActions.setThingHandler(host.add(relay));
            // 0b0101 sets bits 0 and 2, matching the Relay0 and Relay2 channels.
            relayActions.brickletIndustrialQuadRelaySetValue(0b0101);
            System.out.println("relays: " + relayActions.brickletIndustrialQuadRelayGetValue());

            Map<String, Object> clockConfig = new HashMap<>();
            // Stored as Integer 1000; BrickletRealTimeClockConfig declares this key with a default
            // of 1000.
            clockConfig.put("dateTimeUpdateInterval", 1000);
            Thing clock = device(bridge, "brickletrealtimeclock", "rtc1", clockConfig, "BrickletRealTimeClockDateTime",
                    "BrickletRealTimeClockTimestamp");
            ThingHandler clockHandler = host.add(clock);
            // The date-time command goes straight to the handler, as the framework would send it.
            clockHandler.handleCommand(new ChannelUID(clock.getUID(), "BrickletRealTimeClockDateTime"),
                    new DateTimeType(ZonedDateTime.parse("2030-01-02T03:04:05Z")));
            // Waits 2.5 seconds so that work the handlers scheduled, such as refreshes after
            // commands, can reach Host.states before it is printed.
            Thread.sleep(2500);
            for (Thing thing : new Thing[] { io16, relay, clock }) {
                System.out.println(thing.getUID() + ": " + thing.getStatus());
                // Device handlers are disposed before the bridge handler, whose dispose
                // disconnects the connection they share.
                thing.getHandler().dispose();
            }
            host.states.forEach((channel, state) -> System.out.println(channel + " = " + state));
            bridge.getHandler().dispose();
        }
    }
}
