/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding.builder), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.Channel;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.internal.ThingImpl;

public class ThingBuilder {
    protected final ThingTypeUID thingTypeUID;
    protected final ThingUID thingUID;
    private String label;
    private ThingUID bridgeUID;
    private Configuration configuration;
    private final List<Channel> channels = new ArrayList<>();
    private final Map<String, String> properties = new HashMap<>();

    protected ThingBuilder(ThingTypeUID thingTypeUID, ThingUID thingUID) {
        this.thingTypeUID = thingTypeUID;
        this.thingUID = thingUID;
    }

    public static ThingBuilder create(ThingTypeUID thingTypeUID, ThingUID thingUID) {
        return new ThingBuilder(thingTypeUID, thingUID);
    }

    public ThingBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    public ThingBuilder withBridge(ThingUID bridgeUID) {
        this.bridgeUID = bridgeUID;
        return this;
    }

    public ThingBuilder withConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * This adds to any channels given before; the framework's builder replaces them and rejects
     * duplicate channel UIDs.
     */
    public ThingBuilder withChannels(List<Channel> channels) {
        this.channels.addAll(channels);
        return this;
    }

    /**
     * A channel whose UID is already present is added again here, whereas the framework's builder
     * throws an IllegalArgumentException.
     */
    public ThingBuilder withChannel(Channel channel) {
        this.channels.add(channel);
        return this;
    }

    public ThingBuilder withProperties(Map<String, String> properties) {
        this.properties.putAll(properties);
        return this;
    }

    protected Thing populate(ThingImpl thing) {
        thing.setLabel(label);
        thing.setBridgeUID(bridgeUID);
        thing.setConfiguration(configuration);
        thing.getChannels().addAll(channels);
        thing.getProperties().putAll(properties);
        return thing;
    }

    public Thing build() {
        return populate(new ThingImpl(thingTypeUID, thingUID));
    }
}
