/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.internal), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.Channel;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;

public class ThingImpl implements Thing {
    private final ThingUID uid;
    private final ThingTypeUID thingTypeUID;
    private String label;
    private ThingUID bridgeUID;
    private Configuration configuration = new Configuration();
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final List<Channel> channels = new ArrayList<>();
    private volatile ThingStatusInfo statusInfo = new ThingStatusInfo(ThingStatus.UNINITIALIZED,
            ThingStatusDetail.NONE, null);
    private volatile transient ThingHandler handler;

    public ThingImpl(ThingTypeUID thingTypeUID, ThingUID uid) {
        this.thingTypeUID = thingTypeUID;
        this.uid = uid;
    }

    @Override
    public ThingUID getUID() {
        return uid;
    }

    @Override
    public ThingTypeUID getThingTypeUID() {
        return thingTypeUID;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public ThingUID getBridgeUID() {
        return bridgeUID;
    }

    @Override
    public void setBridgeUID(ThingUID bridgeUID) {
        this.bridgeUID = bridgeUID;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration == null ? new Configuration() : configuration;
    }

    /**
     * This stub returns its live map, so changes made through it land on the thing, whereas the
     * framework's ThingImpl returns an unmodifiable copy.
     */
    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String setProperty(String name, String value) {
        return value == null ? properties.remove(name) : properties.put(name, value);
    }

    /**
     * This stub returns its own list, so a caller can change the thing's channels through it,
     * whereas the framework's ThingImpl returns an unmodifiable copy.
     */
    @Override
    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public Channel getChannel(String channelId) {
        return channels.stream().filter(c -> c.getUID().getId().equals(channelId)).findFirst().orElse(null);
    }

    @Override
    public Channel getChannel(ChannelUID channelUID) {
        return channels.stream().filter(c -> c.getUID().equals(channelUID)).findFirst().orElse(null);
    }

    @Override
    public ThingStatus getStatus() {
        return statusInfo.getStatus();
    }

    @Override
    public ThingStatusInfo getStatusInfo() {
        return statusInfo;
    }

    @Override
    public void setStatusInfo(ThingStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    @Override
    public ThingHandler getHandler() {
        return handler;
    }

    @Override
    public void setHandler(ThingHandler handler) {
        this.handler = handler;
    }

    @Override
    public String toString() {
        return uid.toString();
    }
}
