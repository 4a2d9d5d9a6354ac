/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding;

public interface ThingActions {

    void setThingHandler(ThingHandler handler);

    ThingHandler getThingHandler();
}
