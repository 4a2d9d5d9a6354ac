/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class ThingType {
    private final ThingTypeUID uid;
    private final String label;
    private final String description;
    private final boolean listed;
    private final List<String> supportedBridgeTypeUIDs;
    private final URI configDescriptionURI;
    private final List<ChannelDefinition> channelDefinitions;
    private final Map<String, String> properties;

    public ThingType(ThingTypeUID uid, String label, String description, boolean listed,
            List<String> supportedBridgeTypeUIDs, URI configDescriptionURI, List<ChannelDefinition> channelDefinitions,
            Map<String, String> properties) {
        this.uid = uid;
        this.label = label;
        this.description = description;
        this.listed = listed;
        // This stub keeps both lists exactly as passed, so anyone holding them can change the type
        // afterwards, whereas the framework's ThingType wraps them as unmodifiable; properties are
        // wrapped in both.
        this.supportedBridgeTypeUIDs = supportedBridgeTypeUIDs == null ? Collections.emptyList() : supportedBridgeTypeUIDs;
        this.configDescriptionURI = configDescriptionURI;
        this.channelDefinitions = channelDefinitions == null ? Collections.emptyList() : channelDefinitions;
        this.properties = properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(properties);
    }

    public ThingTypeUID getUID() {
        return uid;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public boolean isListed() {
        return listed;
    }

    public List<String> getSupportedBridgeTypeUIDs() {
        return supportedBridgeTypeUIDs;
    }

    public URI getConfigDescriptionURI() {
        return configDescriptionURI;
    }

    public List<ChannelDefinition> getChannelDefinitions() {
        return channelDefinitions;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
