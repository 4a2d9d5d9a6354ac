/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.internal), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.internal;

import org.eclipse.smarthome.core.thing.Thing;

/**
 * Follows the things of a thing registry.
 */
public interface ThingTracker {

    enum ThingTrackerEvent {
        THING_ADDED,
        THING_REMOVING,
        THING_REMOVED,
        TRACKER_ADDED
    }

    void thingAdded(Thing thing, ThingTrackerEvent thingTrackerEvent);

    void thingRemoving(Thing thing, ThingTrackerEvent thingTrackerEvent);

    void thingRemoved(Thing thing, ThingTrackerEvent thingTrackerEvent);
}
