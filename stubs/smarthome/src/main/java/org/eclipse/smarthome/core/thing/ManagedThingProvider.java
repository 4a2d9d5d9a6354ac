/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.common.registry.Provider;
import org.eclipse.smarthome.core.common.registry.ProviderChangeListener;
import org.eclipse.smarthome.core.storage.Storage;
import org.eclipse.smarthome.core.storage.StorageService;
import org.eclipse.smarthome.core.thing.binding.builder.BridgeBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ChannelBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ThingBuilder;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;

/**
 * The things added at run time, kept in the storage of the storage service so that they are there
 * in the next run.
 */
public class ManagedThingProvider implements Provider<Thing> {

    /**
     * What is stored of a thing.
     */
    static class StoredThing implements Serializable {
        private static final long serialVersionUID = 1L;
        String thingTypeUID;
        String uid;
        String bridgeUID;
        String label;
        boolean bridge;
        HashMap<String, Object> configuration = new HashMap<>();
        HashMap<String, String> properties = new HashMap<>();
        ArrayList<String[]> channels = new ArrayList<>();
        ArrayList<HashMap<String, Object>> channelConfigurations = new ArrayList<>();
    }

    private final Map<ThingUID, Thing> things = new LinkedHashMap<>();
    private final List<ProviderChangeListener<Thing>> listeners = new CopyOnWriteArrayList<>();
    private Storage<StoredThing> storage;

    public synchronized void setStorageService(StorageService storageService) {
        storage = storageService.getStorage(Thing.class.getName());
        for (StoredThing stored : storage.getValues()) {
            Thing thing = fromStored(stored);
            things.put(thing.getUID(), thing);
        }
    }

    @Override
    public synchronized Collection<Thing> getAll() {
        return new ArrayList<>(things.values());
    }

    public synchronized Thing get(ThingUID uid) {
        return things.get(uid);
    }

    @Override
    public void addProviderChangeListener(ProviderChangeListener<Thing> listener) {
        listeners.add(listener);
    }

    public void add(Thing thing) {
        synchronized (this) {
            if (things.containsKey(thing.getUID())) {
                throw new IllegalArgumentException("Thing " + thing.getUID() + " exists already");
            }
            things.put(thing.getUID(), thing);
            if (storage != null) {
                storage.put(thing.getUID().toString(), toStored(thing));
            }
        }
        listeners.forEach(l -> l.added(this, thing));
    }

    /**
     * This stores even a thing that was never added, tells no listener and returns nothing, unlike
     * the framework, whose update changes only an existing element, notifies listeners of the
     * update and returns the old one.
     */
    public synchronized void update(Thing thing) {
        things.put(thing.getUID(), thing);
        if (storage != null) {
            storage.put(thing.getUID().toString(), toStored(thing));
        }
    }

    public Thing remove(ThingUID uid) {
        Thing thing;
        synchronized (this) {
            thing = things.remove(uid);
            if (storage != null) {
                storage.remove(uid.toString());
            }
        }
        if (thing != null) {
            listeners.forEach(l -> l.removed(this, thing));
        }
        return thing;
    }

    private static StoredThing toStored(Thing thing) {
        StoredThing stored = new StoredThing();
        stored.thingTypeUID = thing.getThingTypeUID().toString();
        stored.uid = thing.getUID().toString();
        stored.bridgeUID = thing.getBridgeUID() == null ? null : thing.getBridgeUID().toString();
        stored.label = thing.getLabel();
        stored.bridge = thing instanceof Bridge;
        thing.getConfiguration().getProperties().forEach((k, v) -> stored.configuration.put(k, storable(v)));
        stored.properties.putAll(thing.getProperties());
        for (Channel channel : thing.getChannels()) {
            // Only a channel's id, item type, channel type and label are kept with its
            // configuration; the framework's stored form keeps more, such as the channel kind,
            // description and properties.
            stored.channels.add(new String[] { channel.getUID().getId(), channel.getAcceptedItemType(),
                    channel.getChannelTypeUID() == null ? null : channel.getChannelTypeUID().toString(),
                    channel.getLabel() });
            HashMap<String, Object> configuration = new HashMap<>();
            channel.getConfiguration().getProperties().forEach((k, v) -> configuration.put(k, storable(v)));
            stored.channelConfigurations.add(configuration);
        }
        return stored;
    }

    /**
     * A value other than a String, BigDecimal or Boolean, such as a list, is kept as its text and
     * comes back as a String, while the framework's stored form keeps lists as lists.
     */
    private static Object storable(Object value) {
        return value instanceof String || value instanceof BigDecimal || value instanceof Boolean ? value
                : String.valueOf(value);
    }

    private static Thing fromStored(StoredThing stored) {
        ThingTypeUID type = new ThingTypeUID(stored.thingTypeUID);
        ThingUID uid = new ThingUID(stored.uid);
        ThingBuilder builder = stored.bridge ? BridgeBuilder.create(type, uid) : ThingBuilder.create(type, uid);
        builder.withLabel(stored.label).withConfiguration(new Configuration(stored.configuration))
                .withProperties(stored.properties);
        if (stored.bridgeUID != null) {
            builder.withBridge(new ThingUID(stored.bridgeUID));
        }
        for (int i = 0; i < stored.channels.size(); i++) {
            String[] channel = stored.channels.get(i);
            builder.withChannel(ChannelBuilder.create(new ChannelUID(uid, channel[0]), channel[1])
                    .withType(channel[2] == null ? null : new ChannelTypeUID(channel[2])).withLabel(channel[3])
                    .withConfiguration(new Configuration(stored.channelConfigurations.get(i))).build());
        }
        return builder.build();
    }
}
