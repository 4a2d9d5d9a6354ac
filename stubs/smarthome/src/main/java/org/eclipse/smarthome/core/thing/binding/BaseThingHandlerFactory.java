/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.builder.BridgeBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ChannelBuilder;
import org.eclipse.smarthome.core.thing.binding.builder.ThingBuilder;
import org.eclipse.smarthome.core.thing.internal.Activator;
import org.eclipse.smarthome.core.thing.type.BridgeType;
import org.eclipse.smarthome.core.thing.type.ChannelDefinition;
import org.eclipse.smarthome.core.thing.type.ChannelType;
import org.eclipse.smarthome.core.thing.type.ThingType;
import org.osgi.service.component.ComponentContext;

/**
 * Creates the things and handlers of the thing types a binding supports and keeps the handlers
 * per thing.
 */
public abstract class BaseThingHandlerFactory {
    private final Map<ThingUID, ThingHandler> handlers = new ConcurrentHashMap<>();
    protected ComponentContext componentContext;

    public void activate(ComponentContext componentContext) {
        this.componentContext = componentContext;
    }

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

    /**
     * A thing of the type the registry in Activator holds, with its channels; null when that
     * registry has no such type.
     */
    public Thing createThing(ThingTypeUID thingTypeUID, Configuration configuration, ThingUID thingUID,
            ThingUID bridgeUID) {
        // A null thingUID is passed on unchanged here, whereas the framework generates a random
        // thing UID for it; default values from the configuration description registry are also
        // not applied to the configuration.
        ThingType thingType = Activator.getThingTypeRegistry() == null ? null
                : Activator.getThingTypeRegistry().getThingType(thingTypeUID);
        if (thingType == null) {
            return null;
        }
        ThingBuilder builder = thingType instanceof BridgeType ? BridgeBuilder.create(thingTypeUID, thingUID)
                : ThingBuilder.create(thingTypeUID, thingUID);
        for (ChannelDefinition definition : thingType.getChannelDefinitions()) {
            ChannelType channelType = Activator.getChannelTypeRegistry() == null ? null
                    : Activator.getChannelTypeRegistry().getChannelType(definition.getChannelTypeUID());
            builder.withChannel(ChannelBuilder.create(new ChannelUID(thingUID, definition.getId()),
                    channelType == null ? null : channelType.getItemType()).withType(definition.getChannelTypeUID())
                    .withLabel(definition.getLabel() != null || channelType == null ? definition.getLabel()
                            : channelType.getLabel())
                    .build());
        }
        return builder.withConfiguration(configuration).withBridge(bridgeUID)
                .withProperties(thingType.getProperties()).withLabel(thingType.getLabel()).build();
    }
}
