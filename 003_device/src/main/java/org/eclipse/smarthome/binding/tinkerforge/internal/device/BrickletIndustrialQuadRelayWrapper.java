/*
 * Exposes an Industrial Quad Relay bricklet's eight channels, a relay channel and a monoflop
 * channel for each of relays 0 to 3, reading them on refresh and switching them on command. The
 * relay number comes from the digits after the channel prefix and becomes a bit mask as 1 <<
 * relay. handleCommand names the channels to refresh afterwards, and DeviceHandler schedules them
 * as REFRESH commands that come back into refreshValue. Neither prefix is a prefix of the other,
 * so the order of the startsWith tests does not matter.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.BrickletIndustrialQuadRelay;
import com.tinkerforge.IPConnection;
import com.tinkerforge.TinkerforgeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for Bricklet Industrial Quad Relay: a relay channel switches its relay, a monoflop
 * channel starts the monoflop its configuration describes and shows whether it runs.
 */
public class BrickletIndustrialQuadRelayWrapper extends BrickletIndustrialQuadRelay
        implements StandardFlashable, DeviceWrapper {

    /**
     * deviceType brickletindustrialquadrelay is the thing type id the factory matches; the class
     * needs the (String, IPConnection) constructor.
     */
    public static final DeviceInfo DEVICE_INFO = new DeviceInfo("Industrial Quad Relay Bricklet",
            "brickletindustrialquadrelay", 225, BrickletIndustrialQuadRelayWrapper.class,
            BrickletIndustrialQuadRelayActions.class, "2.0.0", false);

    private static final String RELAY = "BrickletIndustrialQuadRelayRelay";
    private static final String MONOFLOP = "BrickletIndustrialQuadRelayMonoflopRelay";

    private final Logger logger = LoggerFactory.getLogger(BrickletIndustrialQuadRelayWrapper.class);
    /**
     * Every listener passed through reg, together with its remover.
     */
    private List<ListenerReg<?>> listenerRegs = new ArrayList<>();

    public BrickletIndustrialQuadRelayWrapper(String uid, IPConnection ipcon) {
        super(uid, ipcon);
    }

    @Override
    public void cancelManualUpdates() {
    }

    @Override
    public <T> T reg(T listener, Consumer<T> toRemove) {
        // Hands the listener back unchanged, so a registration can wrap it where it is passed.
        listenerRegs.add(new ListenerReg<>(listener, toRemove));
        return listener;
    }

    @Override
    public void initialize(Configuration config, Function<String, Configuration> getChannelConfigFn,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn,
            ScheduledExecutorService scheduler, BaseThingHandler handler) throws TinkerforgeException {
        config.as(BrickletIndustrialQuadRelayConfig.class);
    }

    @Override
    public void dispose(Configuration config) throws TinkerforgeException {
    }

    @Override
    public List<String> getEnabledChannels(Configuration config) throws TinkerforgeException {
        List<String> result = new ArrayList<>();
        // Four relays, 0 to 3, each with a relay channel and a monoflop channel.
        for (int relay = 0; relay < 4; relay++) {
            result.add(RELAY + relay);
            result.add(MONOFLOP + relay);
        }
        return result;
    }

    @Override
    public void refreshValue(String channel, Configuration config, Configuration channelConfig,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn)
            throws TinkerforgeException {
        if (channel.startsWith(MONOFLOP)) {
            channelConfig.as(BrickletIndustrialQuadRelayMonoflopConfig.class);
            Monoflop monoflop = getMonoflop(Short.parseShort(channel.substring(MONOFLOP.length())));
            // ON while that relay's monoflop still has time remaining.
            updateStateFn.accept(channel, monoflop.timeRemaining > 0 ? OnOffType.ON : OnOffType.OFF);
        } else if (channel.startsWith(RELAY)) {
            channelConfig.as(BrickletIndustrialQuadRelayRelayConfig.class);
            int relay = Integer.parseInt(channel.substring(RELAY.length()));
            // Tests bit relay of the value; for example, a value of 0b0101 shows Relay0 and Relay2
            // ON and Relay1 OFF.
            updateStateFn.accept(channel, (getValue() & (1 << relay)) != 0 ? OnOffType.ON : OnOffType.OFF);
        } else {
            logger.warn("Refresh for unknown channel {}", channel);
        }
    }

    @Override
    public List<SetterRefresh> handleCommand(Configuration config, Configuration channelConfig, String channel,
            Command command) throws TinkerforgeException {
        // Any OnOffType starts the monoflop; the command's ON or OFF is not used, because the
        // channel configuration decides the value and the duration.
        if (channel.startsWith(MONOFLOP) && command instanceof OnOffType) {
            BrickletIndustrialQuadRelayMonoflopConfig channelCfg = channelConfig
                    .as(BrickletIndustrialQuadRelayMonoflopConfig.class);
            int relay = Integer.parseInt(channel.substring(MONOFLOP.length()));
            // For relay 1 with monoflopValue true and duration 500: selection mask 0b0010, value
            // 0b0010, 500 ms; with monoflopValue false the value is 0.
            setMonoflop(1 << relay, channelCfg.monoflopValue ? 1 << relay : 0, channelCfg.monoflopDuration);
            // Refreshes the monoflop channel and its relay at once and again after the duration,
            // so the state is shown both while the monoflop runs and after it ends.
            return Arrays.asList(new SetterRefresh(channel, 0), new SetterRefresh(RELAY + relay, 0),
                    new SetterRefresh(channel, channelCfg.monoflopDuration),
                    new SetterRefresh(RELAY + relay, channelCfg.monoflopDuration));
        } else if (channel.startsWith(RELAY) && command instanceof OnOffType) {
            channelConfig.as(BrickletIndustrialQuadRelayRelayConfig.class);
            int relay = Integer.parseInt(channel.substring(RELAY.length()));
            // Selection mask 1 << relay changes only that relay; for example, relay 2 ON sends
            // mask 0b100 with value 0b100, and OFF sends value 0.
            setSelectedValues(1 << relay, command == OnOffType.ON ? 1 << relay : 0);
            // Only the switched relay channel is refreshed, at once; its monoflop channel is not.
            return Arrays.asList(new SetterRefresh(channel, 0));
        }
        // Other channels or command types change nothing and schedule no refresh.
        logger.warn("Command {} not supported for channel {}.", command, channel);
        return Collections.emptyList();
    }
}
