/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

public class ChannelDefinitionBuilder {
    private final String id;
    private final ChannelTypeUID channelTypeUID;
    private String label;

    public ChannelDefinitionBuilder(String id, ChannelTypeUID channelTypeUID) {
        this.id = id;
        this.channelTypeUID = channelTypeUID;
    }

    public ChannelDefinitionBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    public ChannelDefinition build() {
        return new ChannelDefinition(id, channelTypeUID, label);
    }
}
