/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery;

import java.util.Collections;
import java.util.Map;

import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;

/**
 * A class here, while the framework's DiscoveryResult is an interface that also gives a flag, a
 * representation property and a time to live.
 */
public class DiscoveryResult {
    private final ThingUID thingUID;
    private final ThingTypeUID thingTypeUID;
    private final ThingUID bridgeUID;
    private final Map<String, Object> properties;
    private final String label;

    DiscoveryResult(ThingUID thingUID, ThingTypeUID thingTypeUID, ThingUID bridgeUID, Map<String, Object> properties,
            String label) {
        this.thingUID = thingUID;
        this.thingTypeUID = thingTypeUID;
        this.bridgeUID = bridgeUID;
        this.properties = Collections.unmodifiableMap(properties);
        this.label = label;
    }

    public ThingUID getThingUID() {
        return thingUID;
    }

    public ThingTypeUID getThingTypeUID() {
        return thingTypeUID;
    }

    public String getBindingId() {
        return thingUID.getBindingId();
    }

    public ThingUID getBridgeUID() {
        return bridgeUID;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "DiscoveryResult " + thingUID + " (" + label + ")";
    }
}
