/*
 * Tells the framework which thing types it handles and builds the handler for a thing. The gateway
 * type gets a bridge handler plus a light discovery tied to that handler. Each light type gets a
 * light handler, and any other type gets null.
 */
package de.eq3.esh.binding.lightify.internal;

import de.eq3.esh.binding.lightify.handler.LightifyBridgeHandler;
import de.eq3.esh.binding.lightify.handler.LightifyLightHandler;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyLightDiscovery;

import org.eclipse.smarthome.config.discovery.DiscoveryService;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandlerFactory;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;

/**
 * Creates the handlers of the Lightify gateway and its lights. Each gateway gets a light discovery,
 * registered as a discovery service so that its results reach the inbox.
 */
public class LightifyHandlerFactory extends BaseThingHandlerFactory {

    @Override
    public boolean supportsThingType(ThingTypeUID thingTypeUID) {
        return LightifyBridgeHandler.SUPPORTED_THING_TYPES.contains(thingTypeUID)
                || LightifyLightHandler.SUPPORTED_THING_TYPES.contains(thingTypeUID);
    }

    @Override
    protected ThingHandler createHandler(Thing thing) {
        ThingTypeUID thingTypeUID = thing.getThingTypeUID();
        if (LightifyBridgeHandler.SUPPORTED_THING_TYPES.contains(thingTypeUID)) {
            LightifyBridgeHandler handler = new LightifyBridgeHandler((Bridge) thing);
            LightifyLightDiscovery discovery = new LightifyLightDiscovery(handler);
            // Registering the discovery under the DiscoveryService name lets its results reach
            // listeners such as the inbox; a new discovery is registered each time a gateway
            // handler is created.
            org.osgi.framework.ServiceRegistry.getInstance().registerService(DiscoveryService.class.getName(),
                    discovery, null);
            return handler;
        } else if (LightifyLightHandler.SUPPORTED_THING_TYPES.contains(thingTypeUID)) {
            return new LightifyLightHandler(thing);
        }
        // Null means no handler; supportsThingType already reports such types as unsupported.
        return null;
    }
}
