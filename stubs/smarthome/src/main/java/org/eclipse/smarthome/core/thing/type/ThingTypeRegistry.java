/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class ThingTypeRegistry {
    private final List<ThingTypeProvider> providers = new CopyOnWriteArrayList<>();

    public void addThingTypeProvider(ThingTypeProvider provider) {
        providers.add(provider);
    }

    public List<ThingType> getThingTypes() {
        List<ThingType> result = new ArrayList<>();
        providers.forEach(p -> result.addAll(p.getThingTypes()));
        return result;
    }

    public ThingType getThingType(ThingTypeUID thingTypeUID) {
        for (ThingTypeProvider provider : providers) {
            ThingType type = provider.getThingType(thingTypeUID);
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}
