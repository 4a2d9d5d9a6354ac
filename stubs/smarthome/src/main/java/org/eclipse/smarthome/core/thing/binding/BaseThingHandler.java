/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;
import org.eclipse.smarthome.core.types.State;

/**
 * A handler that reports through the callback the framework sets.
 */
public abstract class BaseThingHandler implements ThingHandler {
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "thingHandler");
        thread.setDaemon(true);
        return thread;
    });

    protected final ScheduledExecutorService scheduler = SCHEDULER;
    protected Thing thing;
    private ThingHandlerCallback callback;

    public BaseThingHandler(Thing thing) {
        this.thing = thing;
    }

    @Override
    public Thing getThing() {
        return thing;
    }

    @Override
    public void setCallback(ThingHandlerCallback callback) {
        this.callback = callback;
    }

    protected ThingHandlerCallback getCallback() {
        return callback;
    }

    @Override
    public void initialize() {
        updateStatus(ThingStatus.ONLINE);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void handleConfigurationUpdate(Map<String, Object> configurationParameters) {
        // The parameters go unvalidated straight into the thing's own configuration here; the
        // framework's handler first validates them against the configuration description, and it
        // disposes and reinitializes only a handler that is already initialized.
        Configuration configuration = getConfig();
        configurationParameters.forEach(configuration::put);
        updateThing(thing);
        dispose();
        initialize();
    }

    @Override
    public void thingUpdated(Thing thing) {
        dispose();
        this.thing = thing;
        initialize();
    }

    @Override
    public void bridgeStatusChanged(ThingStatusInfo bridgeStatusInfo) {
    }

    @Override
    public void handleRemoval() {
        updateStatus(ThingStatus.REMOVED);
    }

    protected Configuration getConfig() {
        return thing.getConfiguration();
    }

    protected <T> T getConfigAs(Class<T> configurationClass) {
        return getConfig().as(configurationClass);
    }

    protected Bridge getBridge() {
        return callback == null || thing.getBridgeUID() == null ? null : callback.getBridge(thing.getBridgeUID());
    }

    protected void updateState(ChannelUID channelUID, State state) {
        if (callback != null) {
            callback.stateUpdated(channelUID, state);
        }
    }

    protected void updateState(String channelID, State state) {
        updateState(new ChannelUID(thing.getUID(), channelID), state);
    }

    protected void triggerChannel(String channelID, String event) {
        if (callback != null) {
            callback.channelTriggered(thing, new ChannelUID(thing.getUID(), channelID), event);
        }
    }

    protected void updateStatus(ThingStatus status, ThingStatusDetail statusDetail, String description) {
        ThingStatusInfo info = new ThingStatusInfo(status, statusDetail, description);
        // Without a callback, this stub writes the status directly onto the thing; the framework's
        // handler throws an IllegalStateException instead.
        if (callback != null) {
            callback.statusUpdated(thing, info);
        } else {
            thing.setStatusInfo(info);
        }
    }

    protected void updateStatus(ThingStatus status, ThingStatusDetail statusDetail) {
        updateStatus(status, statusDetail, null);
    }

    protected void updateStatus(ThingStatus status) {
        updateStatus(status, ThingStatusDetail.NONE, null);
    }

    protected void updateThing(Thing thing) {
        this.thing = thing;
        if (callback != null) {
            callback.thingUpdated(thing);
        }
    }
}
