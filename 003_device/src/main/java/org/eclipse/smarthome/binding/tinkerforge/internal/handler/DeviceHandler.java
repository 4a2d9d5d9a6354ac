/*
 * Connects one device thing to its library device. initialize takes the IPConnection from the
 * ONLINE brick daemon bridge and builds DeviceInfo's wrapper class, with the thing id as the
 * device UID. REFRESH commands go to the wrapper's refreshValue and all other commands to its
 * handleCommand, whose SetterRefresh list becomes delayed REFRESH commands on the handler's
 * scheduler. If initialize stops before the wrapper is built, device stays null, and dispose and
 * handleCommand then do nothing.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.handler;

import com.tinkerforge.IPConnection;
import com.tinkerforge.TinkerforgeException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.smarthome.binding.tinkerforge.internal.device.DeviceInfo;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.DeviceWrapper;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.SetterRefresh;
import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.Channel;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.RefreshType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The handler of one device thing; the device's UID is the thing's id, its connection the one of
 * the brick daemon bridge.
 */
public class DeviceHandler extends BaseThingHandler {
    private final Logger logger = LoggerFactory.getLogger(DeviceHandler.class);
    private final DeviceInfo deviceInfo;
    /**
     * Set by initialize before the wrapper's own initialize runs, so it is non-null even when that
     * call throws.
     */
    private DeviceWrapper device;

    public DeviceHandler(Thing thing, DeviceInfo deviceInfo) {
        super(thing);
        this.deviceInfo = deviceInfo;
    }

    public DeviceWrapper getDevice() {
        return device;
    }

    private Configuration getChannelConfig(String channelId) {
        Channel channel = thing.getChannel(channelId);
        // Returns an empty Configuration for a channel the thing does not have.
        return channel == null ? new Configuration() : channel.getConfiguration();
    }

    @Override
    public void initialize() {
        Bridge bridge = getBridge();
        // The bridge must exist, be handled by a BrickDaemonHandler and be ONLINE; otherwise the
        // thing goes OFFLINE with BRIDGE_OFFLINE and no device is built.
        if (bridge == null || !(bridge.getHandler() instanceof BrickDaemonHandler)
                || bridge.getStatus() != ThingStatus.ONLINE) {
            updateStatus(ThingStatus.OFFLINE, ThingStatusDetail.BRIDGE_OFFLINE);
            return;
        }
        IPConnection ipcon = ((BrickDaemonHandler) bridge.getHandler()).getIPConnection();
        try {
            // For example, thing tinkerforge:brickletio16:io16 creates a BrickletIO16Wrapper for
            // UID io16.
            device = deviceInfo.deviceClass.getConstructor(String.class, IPConnection.class)
                    .newInstance(thing.getUID().getId(), ipcon);
            device.initialize(getConfig(), this::getChannelConfig, this::updateState, this::triggerChannel, scheduler,
                    this);
            updateStatus(ThingStatus.ONLINE);
        } catch (TinkerforgeException e) {
            // Device errors give COMMUNICATION_ERROR, while a missing or failing constructor gives
            // HANDLER_INITIALIZING_ERROR.
            updateStatus(ThingStatus.OFFLINE, ThingStatusDetail.COMMUNICATION_ERROR, e.getMessage());
        } catch (ReflectiveOperationException e) {
            updateStatus(ThingStatus.OFFLINE, ThingStatusDetail.HANDLER_INITIALIZING_ERROR, e.getMessage());
        }
    }

    @Override
    public void dispose() {
        if (device == null) {
            return;
        }
        // Scheduled updates are stopped before the device is torn down.
        device.cancelManualUpdates();
        try {
            device.dispose(getConfig());
        } catch (TinkerforgeException e) {
            // A failure is only logged, so disposal carries on.
            logger.warn("Dispose of {} failed: {}", thing.getUID(), e.getMessage());
        }
    }

    @Override
    public void handleCommand(ChannelUID channelUID, Command command) {
        if (device == null) {
            return;
        }
        String channel = channelUID.getId();
        try {
            if (command == RefreshType.REFRESH) {
                device.refreshValue(channel, getConfig(), getChannelConfig(channel), this::updateState,
                        this::triggerChannel);
                return;
            }
            List<SetterRefresh> refreshes = device.handleCommand(getConfig(), getChannelConfig(channel), channel,
                    command);
            for (SetterRefresh refresh : refreshes) {
                // Each entry comes back through this method as a REFRESH after its delay; a quad
                // relay monoflop of 500 ms schedules four of them, two at 0 ms and two at 500 ms.
                scheduler.schedule(
                        () -> handleCommand(new ChannelUID(thing.getUID(), refresh.channel), RefreshType.REFRESH),
                        refresh.delay, TimeUnit.MILLISECONDS);
            }
        } catch (TinkerforgeException e) {
            // Errors are logged and the command is dropped.
            logger.warn("Command {} on {} failed: {}", command, channelUID, e.getMessage());
        }
    }
}
