/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.events;

import org.eclipse.smarthome.core.events.AbstractEvent;
import org.eclipse.smarthome.core.thing.Thing;

/**
 * An event about a thing, which it carries.
 */
public abstract class ThingEvent extends AbstractEvent {
    private final Thing thing;

    protected ThingEvent(String topic, String payload, Thing thing) {
        super(topic, payload, null);
        this.thing = thing;
    }

    public Thing getThing() {
        return thing;
    }
}
