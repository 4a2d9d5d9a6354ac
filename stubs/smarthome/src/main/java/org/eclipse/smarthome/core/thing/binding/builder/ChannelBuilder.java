/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding.builder), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding.builder;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.Channel;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;

public class ChannelBuilder {
    private final ChannelUID channelUID;
    private final String acceptedItemType;
    private ChannelTypeUID channelTypeUID;
    private String label;
    private Configuration configuration;

    private ChannelBuilder(ChannelUID channelUID, String acceptedItemType) {
        this.channelUID = channelUID;
        this.acceptedItemType = acceptedItemType;
    }

    public static ChannelBuilder create(ChannelUID channelUID, String acceptedItemType) {
        return new ChannelBuilder(channelUID, acceptedItemType);
    }

    public ChannelBuilder withType(ChannelTypeUID channelTypeUID) {
        this.channelTypeUID = channelTypeUID;
        return this;
    }

    public ChannelBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    public ChannelBuilder withConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * Unlike the framework's builder, this stub offers no way to set a channel's kind, description
     * or properties.
     */
    public Channel build() {
        return new Channel(channelUID, acceptedItemType, channelTypeUID, label, configuration);
    }
}
