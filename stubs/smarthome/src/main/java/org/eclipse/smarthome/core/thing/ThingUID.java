/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

import java.util.ArrayList;
import java.util.List;

/**
 * binding:type:[bridge ids:]id
 */
public class ThingUID extends AbstractUID {

    public ThingUID(String uid) {
        super(uid);
    }

    public ThingUID(ThingTypeUID thingTypeUID, String id) {
        super(thingTypeUID.getBindingId(), thingTypeUID.getId(), id);
    }

    public ThingUID(ThingTypeUID thingTypeUID, ThingUID bridgeUID, String id) {
        super(join(thingTypeUID.getBindingId(), thingTypeUID.getId(), bridgeUID, id));
    }

    public ThingUID(String bindingId, String thingTypeId, String id) {
        super(bindingId, thingTypeId, id);
    }

    private static List<String> join(String bindingId, String typeId, ThingUID bridgeUID, String id) {
        List<String> segments = new ArrayList<>();
        segments.add(bindingId);
        segments.add(typeId);
        if (bridgeUID != null) {
            segments.addAll(bridgeUID.getAllSegments().subList(2, bridgeUID.getAllSegments().size()));
        }
        segments.add(id);
        return segments;
    }

    public String getId() {
        List<String> segments = getAllSegments();
        return segments.get(segments.size() - 1);
    }

    public String getThingTypeId() {
        return getSegment(1);
    }
}
