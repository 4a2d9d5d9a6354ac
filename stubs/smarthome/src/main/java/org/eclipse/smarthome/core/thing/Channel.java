/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;

public class Channel {
    private final ChannelUID uid;
    private final String acceptedItemType;
    private final ChannelTypeUID channelTypeUID;
    private final String label;
    private final Configuration configuration;

    public Channel(ChannelUID uid, String acceptedItemType, ChannelTypeUID channelTypeUID, String label,
            Configuration configuration) {
        this.uid = uid;
        this.acceptedItemType = acceptedItemType;
        this.channelTypeUID = channelTypeUID;
        this.label = label;
        this.configuration = configuration == null ? new Configuration() : configuration;
    }

    public ChannelUID getUID() {
        return uid;
    }

    public String getAcceptedItemType() {
        return acceptedItemType;
    }

    public ChannelTypeUID getChannelTypeUID() {
        return channelTypeUID;
    }

    public String getLabel() {
        return label;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
