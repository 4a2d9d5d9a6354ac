/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class ThingTypeBuilder {
    private final ThingTypeUID uid;
    private final String label;
    private String description;
    private boolean listed = true;
    private List<String> supportedBridgeTypeUIDs = new ArrayList<>();
    private URI configDescriptionURI;
    private List<ChannelDefinition> channelDefinitions = new ArrayList<>();
    private Map<String, String> properties = new HashMap<>();

    private ThingTypeBuilder(ThingTypeUID uid, String label) {
        this.uid = uid;
        this.label = label;
    }

    public static ThingTypeBuilder instance(ThingTypeUID uid, String label) {
        return new ThingTypeBuilder(uid, label);
    }

    public ThingTypeBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public ThingTypeBuilder isListed(boolean listed) {
        this.listed = listed;
        return this;
    }

    public ThingTypeBuilder withSupportedBridgeTypeUIDs(List<String> supportedBridgeTypeUIDs) {
        this.supportedBridgeTypeUIDs = new ArrayList<>(supportedBridgeTypeUIDs);
        return this;
    }

    public ThingTypeBuilder withConfigDescriptionURI(URI configDescriptionURI) {
        this.configDescriptionURI = configDescriptionURI;
        return this;
    }

    public ThingTypeBuilder withChannelDefinitions(List<ChannelDefinition> channelDefinitions) {
        this.channelDefinitions = new ArrayList<>(channelDefinitions);
        return this;
    }

    public ThingTypeBuilder withProperties(Map<String, String> properties) {
        this.properties = new HashMap<>(properties);
        return this;
    }

    /**
     * This stub checks nothing before building, so a null or empty label still gives a ThingType,
     * while the framework's builder throws an IllegalStateException for such a label.
     */
    public ThingType build() {
        return new ThingType(uid, label, description, listed, supportedBridgeTypeUIDs, configDescriptionURI,
                channelDefinitions, properties);
    }
}
