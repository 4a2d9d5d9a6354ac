/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class BridgeType extends ThingType {

    public BridgeType(ThingTypeUID uid, String label, String description, boolean listed,
            List<String> supportedBridgeTypeUIDs, URI configDescriptionURI, List<ChannelDefinition> channelDefinitions,
            Map<String, String> properties) {
        super(uid, label, description, listed, supportedBridgeTypeUIDs, configDescriptionURI, channelDefinitions,
                properties);
    }
}
