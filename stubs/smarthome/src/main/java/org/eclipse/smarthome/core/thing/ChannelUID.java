/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

public class ChannelUID extends AbstractUID {
    private final ThingUID thingUID;
    private final String id;

    public ChannelUID(ThingUID thingUID, String id) {
        super(thingUID.getAsString() + ":" + id);
        this.thingUID = thingUID;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ThingUID getThingUID() {
        return thingUID;
    }
}
