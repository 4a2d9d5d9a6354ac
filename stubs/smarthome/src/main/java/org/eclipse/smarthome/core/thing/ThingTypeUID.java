/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

public class ThingTypeUID extends AbstractUID {

    public ThingTypeUID(String uid) {
        super(uid);
    }

    public ThingTypeUID(String bindingId, String thingTypeId) {
        super(bindingId, thingTypeId);
    }

    public String getId() {
        return getSegment(1);
    }
}
