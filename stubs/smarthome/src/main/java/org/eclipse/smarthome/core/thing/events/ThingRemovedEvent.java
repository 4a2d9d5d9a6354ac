/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.events;

import org.eclipse.smarthome.core.thing.Thing;

public class ThingRemovedEvent extends ThingEvent {

    public ThingRemovedEvent(Thing thing) {
        super("smarthome/things/" + thing.getUID() + "/removed", thing.getUID().toString(), thing);
    }
}
