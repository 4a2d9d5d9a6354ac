/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

public class ChannelDefinition {
    private final String id;
    private final ChannelTypeUID channelTypeUID;
    private final String label;

    public ChannelDefinition(String id, ChannelTypeUID channelTypeUID, String label) {
        this.id = id;
        this.channelTypeUID = channelTypeUID;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public ChannelTypeUID getChannelTypeUID() {
        return channelTypeUID;
    }

    public String getLabel() {
        return label;
    }
}
