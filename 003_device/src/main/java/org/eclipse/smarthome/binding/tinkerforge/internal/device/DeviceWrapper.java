/*
 * Lists the calls DeviceHandler makes on a device: initialize once the connection exists,
 * refreshValue for REFRESH commands, handleCommand for other commands, and cancelManualUpdates
 * followed by dispose at shutdown.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.TinkerforgeException;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

/**
 * A device of the library, as a device thing's handler drives it.
 */
public interface DeviceWrapper {

    /**
     * Called by DeviceHandler.dispose before dispose.
     */
    void cancelManualUpdates();

    <T> T reg(T listener, Consumer<T> toRemove);

    /**
     * The functions come from DeviceHandler: its channel configuration lookup by id, which gives
     * an empty Configuration for an unknown channel, and its updateState and triggerChannel
     * methods.
     */
    void initialize(Configuration config, Function<String, Configuration> getChannelConfigFn,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn,
            ScheduledExecutorService scheduler, BaseThingHandler handler) throws TinkerforgeException;

    void dispose(Configuration config) throws TinkerforgeException;

    /**
     * Ids of the channels the device offers under this configuration.
     */
    List<String> getEnabledChannels(Configuration config) throws TinkerforgeException;

    /**
     * Reports the channel's current value through updateStateFn.
     */
    void refreshValue(String channel, Configuration config, Configuration channelConfig,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn)
            throws TinkerforgeException;

    /**
     * Applies the command; the channels returned are refreshed after their delay.
     */
    List<SetterRefresh> handleCommand(Configuration config, Configuration channelConfig, String channel,
            Command command) throws TinkerforgeException;
}
