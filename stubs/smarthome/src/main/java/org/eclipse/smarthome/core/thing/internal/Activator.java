/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.internal), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.internal;

import org.eclipse.smarthome.config.core.ConfigDescriptionRegistry;
import org.eclipse.smarthome.core.thing.type.ChannelTypeRegistry;
import org.eclipse.smarthome.core.thing.type.ThingTypeRegistry;

/**
 * Holds the type registries the handler factories create things from.
 */
public class Activator {
    private static ThingTypeRegistry thingTypeRegistry;
    private static ChannelTypeRegistry channelTypeRegistry;
    private static ConfigDescriptionRegistry configDescriptionRegistry;

    public static void bindThingTypeRegistry(ThingTypeRegistry registry) {
        thingTypeRegistry = registry;
    }

    public static void bindChannelTypeRegistry(ChannelTypeRegistry registry) {
        channelTypeRegistry = registry;
    }

    public static void bindConfigDescriptionRegistry(ConfigDescriptionRegistry registry) {
        configDescriptionRegistry = registry;
    }

    public static ThingTypeRegistry getThingTypeRegistry() {
        return thingTypeRegistry;
    }

    public static ChannelTypeRegistry getChannelTypeRegistry() {
        return channelTypeRegistry;
    }

    public static ConfigDescriptionRegistry getConfigDescriptionRegistry() {
        return configDescriptionRegistry;
    }
}
