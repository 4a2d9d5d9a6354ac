/*
 * Exposes an IO-16 bricklet's 34 channels, an output and a monoflop channel for each of its 16
 * pins plus edge count channels for pins 0 and 1, and reads their state on refresh. A channel id
 * is a prefix plus the pin number; refreshValue parses that number back and maps it to a port with
 * port(pin) and to a bit with pin % 8. Commands are not applied here: handleCommand returns no
 * refreshes, so values change only through the actions. initialize and dispose do nothing.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.BrickletIO16;
import com.tinkerforge.IPConnection;
import com.tinkerforge.TinkerforgeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for Bricklet IO-16: pins 0 to 7 are port a, pins 8 to 15 port b.
 */
public class BrickletIO16Wrapper extends BrickletIO16 implements StandardFlashable, DeviceWrapper {

    /**
     * deviceType brickletio16 is the thing type id the factory matches; the class needs the
     * (String, IPConnection) constructor that DeviceHandler calls reflectively.
     */
    public static final DeviceInfo DEVICE_INFO = new DeviceInfo("IO-16 Bricklet", "brickletio16", 28,
            BrickletIO16Wrapper.class, BrickletIO16Actions.class, "2.0.0", false);

    private static final String OUTPUT = "BrickletIO16OutputPin";
    private static final String MONOFLOP = "BrickletIO16MonoflopPin";
    private static final String EDGE_COUNT = "BrickletIO16EdgeCountPin";

    private final Logger logger = LoggerFactory.getLogger(BrickletIO16Wrapper.class);
    /**
     * Every listener passed through reg, together with its remover.
     */
    private List<ListenerReg<?>> listenerRegs = new ArrayList<>();

    public BrickletIO16Wrapper(String uid, IPConnection ipcon) {
        super(uid, ipcon);
    }

    @Override
    public void cancelManualUpdates() {
    }

    @Override
    public <T> T reg(T listener, Consumer<T> toRemove) {
        listenerRegs.add(new ListenerReg<>(listener, toRemove));
        return listener;
    }

    @Override
    public void initialize(Configuration config, Function<String, Configuration> getChannelConfigFn,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn,
            ScheduledExecutorService scheduler, BaseThingHandler handler) throws TinkerforgeException {
    }

    @Override
    public void dispose(Configuration config) throws TinkerforgeException {
    }

    @Override
    public List<String> getEnabledChannels(Configuration config) throws TinkerforgeException {
        List<String> result = new ArrayList<>();
        for (int pin = 0; pin < 16; pin++) {
            result.add(OUTPUT + pin);
            result.add(MONOFLOP + pin);
        }
        // Only pins 0 and 1 get an edge count channel.
        result.add(EDGE_COUNT + 0);
        result.add(EDGE_COUNT + 1);
        return result;
    }

    /**
     * Pins 0 to 7 are on port a and 8 to 15 on port b; for example, pin 10 is on port b.
     */
    private static char port(int pin) {
        return pin < 8 ? 'a' : 'b';
    }

    @Override
    public void refreshValue(String channel, Configuration config, Configuration channelConfig,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn)
            throws TinkerforgeException {
        if (channel.startsWith(OUTPUT)) {
            int pin = Integer.parseInt(channel.substring(OUTPUT.length()));
            // Tests bit pin % 8 of the port value; pin 10 tests bit 2 of port b, so a port value
            // of 0b100 gives ON.
            boolean high = (getPort(port(pin)) & (1 << (pin % 8))) != 0;
            updateStateFn.accept(channel, high ? OnOffType.ON : OnOffType.OFF);
        } else if (channel.startsWith(MONOFLOP)) {
            int pin = Integer.parseInt(channel.substring(MONOFLOP.length()));
            PortMonoflop monoflop = getPortMonoflop(port(pin), (short) (pin % 8));
            // ON while the monoflop on that pin still has time remaining.
            updateStateFn.accept(channel, monoflop.timeRemaining > 0 ? OnOffType.ON : OnOffType.OFF);
        } else if (channel.startsWith(EDGE_COUNT)) {
            short pin = Short.parseShort(channel.substring(EDGE_COUNT.length()));
            // false asks the device not to reset the counter while reading it.
            updateStateFn.accept(channel, new DecimalType(getEdgeCount(pin, false)));
        } else {
            // Any other id only logs, and no state is sent.
            logger.warn("Refresh for unknown channel {}", channel);
        }
    }

    @Override
    public List<SetterRefresh> handleCommand(Configuration config, Configuration channelConfig, String channel,
            Command command) throws TinkerforgeException {
        // An empty list, so DeviceHandler schedules no refresh.
        logger.warn("Command for channel {} not supported; use the rule actions.", channel);
        return Collections.emptyList();
    }
}
