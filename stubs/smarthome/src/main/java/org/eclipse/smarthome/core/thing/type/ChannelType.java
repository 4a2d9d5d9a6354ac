/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.net.URI;

import org.eclipse.smarthome.core.types.StateDescription;

public class ChannelType {
    private final ChannelTypeUID uid;
    private final String label;
    private final String itemType;
    private final String description;
    private final URI configDescriptionURI;
    private final StateDescription state;

    public ChannelType(ChannelTypeUID uid, String label, String itemType, String description,
            URI configDescriptionURI, StateDescription state) {
        this.uid = uid;
        this.label = label;
        this.itemType = itemType;
        this.description = description;
        this.configDescriptionURI = configDescriptionURI;
        this.state = state;
    }

    public ChannelTypeUID getUID() {
        return uid;
    }

    public String getLabel() {
        return label;
    }

    public String getItemType() {
        return itemType;
    }

    public String getDescription() {
        return description;
    }

    public URI getConfigDescriptionURI() {
        return configDescriptionURI;
    }

    public StateDescription getState() {
        return state;
    }
}
