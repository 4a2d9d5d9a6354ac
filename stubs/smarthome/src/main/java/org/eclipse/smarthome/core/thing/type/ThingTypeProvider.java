/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.util.Collection;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public interface ThingTypeProvider {

    Collection<ThingType> getThingTypes();

    ThingType getThingType(ThingTypeUID thingTypeUID);
}
