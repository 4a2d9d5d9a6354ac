/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

import java.util.Collection;

import org.eclipse.smarthome.core.common.registry.RegistryChangeListener;

public interface ThingRegistry {

    Collection<Thing> getAll();

    Thing get(ThingUID uid);

    Thing add(Thing thing);

    Thing remove(ThingUID uid);

    void addRegistryChangeListener(RegistryChangeListener<Thing> listener);
}
