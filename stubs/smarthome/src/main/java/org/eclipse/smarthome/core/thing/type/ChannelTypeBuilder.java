/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.net.URI;

import org.eclipse.smarthome.core.types.StateDescription;

public class ChannelTypeBuilder {
    private final ChannelTypeUID uid;
    private final String label;
    private final String itemType;
    private String description;
    private URI configDescriptionURI;
    private StateDescription stateDescription;

    private ChannelTypeBuilder(ChannelTypeUID uid, String label, String itemType) {
        this.uid = uid;
        this.label = label;
        this.itemType = itemType;
    }

    /**
     * This stub accepts any label and item type, even null or empty ones, while the framework's
     * builder rejects an empty label with an exception.
     */
    public static ChannelTypeBuilder state(ChannelTypeUID uid, String label, String itemType) {
        return new ChannelTypeBuilder(uid, label, itemType);
    }

    public ChannelTypeBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public ChannelTypeBuilder withConfigDescriptionURI(URI configDescriptionURI) {
        this.configDescriptionURI = configDescriptionURI;
        return this;
    }

    public ChannelTypeBuilder withStateDescription(StateDescription stateDescription) {
        this.stateDescription = stateDescription;
        return this;
    }

    public ChannelType build() {
        return new ChannelType(uid, label, itemType, description, configDescriptionURI, stateDescription);
    }
}
