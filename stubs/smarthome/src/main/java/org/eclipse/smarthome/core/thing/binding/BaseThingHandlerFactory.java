/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;

/**
 * Creates the handlers of the thing types a binding supports and keeps them per thing.
 */
public abstract class BaseThingHandlerFactory {
    private final Map<ThingUID, ThingHandler> handlers = new ConcurrentHashMap<>();

    public abstract boolean supportsThingType(ThingTypeUID thingTypeUID);

    protected abstract ThingHandler createHandler(Thing thing);

    public ThingHandler registerHandler(Thing thing) {
        ThingHandler handler = createHandler(thing);
        if (handler == null) {
            throw new IllegalStateException("No handler created for thing " + thing.getUID());
        }
        handlers.put(thing.getUID(), handler);
        return handler;
    }

    public void unregisterHandler(Thing thing) {
        ThingHandler handler = handlers.remove(thing.getUID());
        if (handler != null) {
            removeHandler(handler);
        }
    }

    protected void removeHandler(ThingHandler thingHandler) {
    }
}
