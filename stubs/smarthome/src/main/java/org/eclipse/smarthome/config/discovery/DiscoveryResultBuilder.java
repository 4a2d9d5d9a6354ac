/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;

public class DiscoveryResultBuilder {
    private final ThingUID thingUID;
    private ThingTypeUID thingTypeUID;
    private ThingUID bridgeUID;
    private final Map<String, Object> properties = new HashMap<>();
    private String label;

    private DiscoveryResultBuilder(ThingUID thingUID) {
        this.thingUID = thingUID;
    }

    public static DiscoveryResultBuilder create(ThingUID thingUID) {
        return new DiscoveryResultBuilder(thingUID);
    }

    public DiscoveryResultBuilder withThingType(ThingTypeUID thingTypeUID) {
        this.thingTypeUID = thingTypeUID;
        return this;
    }

    public DiscoveryResultBuilder withProperties(Map<String, Object> properties) {
        if (properties != null) {
            this.properties.putAll(properties);
        }
        return this;
    }

    public DiscoveryResultBuilder withBridge(ThingUID bridgeUID) {
        this.bridgeUID = bridgeUID;
        return this;
    }

    public DiscoveryResultBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Without a thing type, the type is the binding and type segments of the thing UID.
     */
    public DiscoveryResult build() {
        ThingTypeUID type = thingTypeUID != null ? thingTypeUID
                : new ThingTypeUID(thingUID.getBindingId(), thingUID.getThingTypeId());
        return new DiscoveryResult(thingUID, type, bridgeUID, properties, label);
    }
}
