/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.events;

import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;

public class ThingStatusInfoEvent extends ThingEvent {
    private final ThingStatusInfo statusInfo;

    public ThingStatusInfoEvent(Thing thing, ThingStatusInfo statusInfo) {
        super("smarthome/things/" + thing.getUID() + "/status", statusInfo.toString(), thing);
        this.statusInfo = statusInfo;
    }

    public ThingStatusInfo getStatusInfo() {
        return statusInfo;
    }
}
