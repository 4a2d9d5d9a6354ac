/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.internal), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.core.common.registry.Provider;
import org.eclipse.smarthome.core.common.registry.ProviderChangeListener;
import org.eclipse.smarthome.core.common.registry.RegistryChangeListener;
import org.eclipse.smarthome.core.events.EventPublisher;
import org.eclipse.smarthome.core.thing.ManagedThingProvider;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingRegistry;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.events.ThingAddedEvent;
import org.eclipse.smarthome.core.thing.events.ThingRemovedEvent;
import org.eclipse.smarthome.core.thing.internal.ThingTracker.ThingTrackerEvent;

/**
 * All things of its providers; things are added and removed through the managed provider.
 */
public class ThingRegistryImpl implements ThingRegistry, ProviderChangeListener<Thing> {
    private final Map<ThingUID, Thing> things = new ConcurrentHashMap<>();
    private final List<ThingTracker> trackers = new CopyOnWriteArrayList<>();
    private final List<RegistryChangeListener<Thing>> listeners = new CopyOnWriteArrayList<>();
    private ManagedThingProvider managedProvider;
    private EventPublisher eventPublisher;

    public void setManagedProvider(ManagedThingProvider managedProvider) {
        this.managedProvider = managedProvider;
    }

    public void addProvider(Provider<Thing> provider) {
        provider.addProviderChangeListener(this);
        for (Thing thing : provider.getAll()) {
            added(provider, thing);
        }
    }

    public void setEventPublisher(EventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    public void addThingTracker(ThingTracker tracker) {
        trackers.add(tracker);
        for (Thing thing : getAll()) {
            tracker.thingAdded(thing, ThingTrackerEvent.TRACKER_ADDED);
        }
    }

    @Override
    public void addRegistryChangeListener(RegistryChangeListener<Thing> listener) {
        listeners.add(listener);
    }

    @Override
    public Collection<Thing> getAll() {
        return new ArrayList<>(things.values());
    }

    @Override
    public Thing get(ThingUID uid) {
        return things.get(uid);
    }

    @Override
    public Thing add(Thing thing) {
        managedProvider.add(thing);
        return thing;
    }

    /**
     * This stub removes the thing from the managed provider at once. The framework's registry only
     * tells trackers here and leaves the real removal to forceRemove once the handler has
     * finished.
     */
    @Override
    public Thing remove(ThingUID uid) {
        Thing thing = things.get(uid);
        if (thing != null) {
            trackers.forEach(t -> t.thingRemoving(thing, ThingTrackerEvent.THING_REMOVING));
        }
        return managedProvider.remove(uid);
    }

    @Override
    public void added(Provider<Thing> provider, Thing thing) {
        things.put(thing.getUID(), thing);
        trackers.forEach(t -> t.thingAdded(thing, ThingTrackerEvent.THING_ADDED));
        listeners.forEach(l -> l.added(thing));
        if (eventPublisher != null) {
            eventPublisher.post(new ThingAddedEvent(thing));
        }
    }

    @Override
    public void removed(Provider<Thing> provider, Thing thing) {
        things.remove(thing.getUID());
        trackers.forEach(t -> t.thingRemoved(thing, ThingTrackerEvent.THING_REMOVED));
        listeners.forEach(l -> l.removed(thing));
        if (eventPublisher != null) {
            eventPublisher.post(new ThingRemovedEvent(thing));
        }
    }
}
