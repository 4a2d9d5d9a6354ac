/*
 * Turns the lights and groups known to one bridge handler into discovery results under that
 * bridge. The constructor registers this service as a light listener, so lights and groups added
 * later are reported as they arrive, in addition to those walked by startScan. A light's type code
 * picks its thing type, and its normalized address forms the thing ID. Each group becomes an
 * extended color light, with its index as ID and the GROUP property set. Lights with an unknown
 * type code are only logged.
 */
package de.eq3.esh.binding.lightify.internal.discovery;

import de.eq3.esh.binding.lightify.LightifyBindingConstants;
import de.eq3.esh.binding.lightify.handler.LightStatusListener;
import de.eq3.esh.binding.lightify.handler.LightifyBridgeHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.smarthome.config.discovery.AbstractDiscoveryService;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.config.discovery.DiscoveryResultBuilder;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.m7n.lightify.Connection;
import se.m7n.lightify.Group;
import se.m7n.lightify.Light;

public class LightifyLightDiscovery extends AbstractDiscoveryService implements LightStatusListener {
    private LightifyBridgeHandler bridgeHandler;
    private Logger logger = LoggerFactory.getLogger(LightifyLightDiscovery.class);

    public LightifyLightDiscovery(LightifyBridgeHandler bridgeHandler) {
        super(new HashSet<ThingTypeUID>(Arrays.asList(LightifyBindingConstants.THING_TYPE_WHITE_DIMMER_LIGHT,
                LightifyBindingConstants.THING_TYPE_ON_OFF_LIGHT,
                LightifyBindingConstants.THING_TYPE_COLOR_DIMMER_LIGHT,
                LightifyBindingConstants.THING_TYPE_DIMMER_LIGHT, LightifyBindingConstants.THING_TYPE_EXT_COLOR_LIGHT,
                LightifyBindingConstants.THING_TYPE_PLUG)), 2);
        this.bridgeHandler = bridgeHandler;
        // Because registration happens in the constructor, results can arrive before any scan is
        // started.
        bridgeHandler.registerLightListener(this);
    }

    @Override
    protected void startScan() {
        logger.debug("Start Scan");

        // A null map is logged and skipped, and so is a null group map below; an empty map simply
        // yields no results.
        HashMap<Light.Address, Light> lights = bridgeHandler.getPairedLights();

        if (lights != null) {
            logger.debug("found {} lights", lights.size());
            for (Map.Entry<Light.Address, Light> entry : lights.entrySet()) {
                Light light = entry.getValue();
                onLightAddedInternal(light);
            }
        } else {
            logger.debug("no lights found");
        }

        HashMap<String, Group> groups = bridgeHandler.getGroups();

        if (groups != null) {
            logger.debug("found {} groups", groups.size());
            for (Map.Entry<String, Group> entry : groups.entrySet()) {
                Group group = entry.getValue();
                onGroupAddedInternal(group);
            }
        } else {
            logger.debug("no groups found");
        }

    }

    @Override
    public void onLightStateChanged(Connection connection, Light light) {

    }

    @Override
    public void onLightRemoved(Connection connection, Light light) {

    }

    @Override
    public void onLightAdded(Connection connection, Light light) {
        onLightAddedInternal(light);
    }

    private void onLightAddedInternal(Light light) {
        ThingUID thingUID = getThingUID(light);

        ThingTypeUID thingTypeUID = getThingTypeUID(light);

        // Both are null for an unsupported type code, because getThingUID derives its type in the
        // same way.
        if ((thingUID != null) && (thingTypeUID != null)) {

            ThingUID bridgeUID = bridgeHandler.getThing().getUID();
            Map<String, Object> properties = new HashMap<>(1);
            // The raw address object is stored, not the normalized ID.
            properties.put(LightifyBindingConstants.LIGHT_ADDRESS, light.addr());

            logger.debug("add discover result for uid {} ", thingUID);

            DiscoveryResult discoveryResult = DiscoveryResultBuilder.create(thingUID).withThingType(thingTypeUID)
                    .withProperties(properties).withBridge(bridgeUID).withLabel(getNormalizedLabel(light)).build();

            thingDiscovered(discoveryResult);
        } else {
            logger.debug("discovered unsupported light of type '{}' with id {}", light.type(), light.name());
        }
    }

    @Override
    public void onGroupAdded(Connection connection, Group group) {
        onGroupAddedInternal(group);
    }

    private void onGroupAddedInternal(Group group) {
        // Each group gets the extended color type, whatever its members support.
        ThingTypeUID thingTypeUID = LightifyBindingConstants.THING_TYPE_EXT_COLOR_LIGHT;
        ThingUID thingUID = getThingUID(group, thingTypeUID);

        if ((thingUID != null) && (thingTypeUID != null)) {

            ThingUID bridgeUID = bridgeHandler.getThing().getUID();
            Map<String, Object> properties = new HashMap<>(1);
            // Marks the thing as a group; the light handler reads the GROUP property to choose
            // group calls.
            properties.put(LightifyBindingConstants.GROUP, true);

            logger.debug("add discover result for uid {} ", thingUID);

            DiscoveryResult discoveryResult = DiscoveryResultBuilder.create(thingUID).withThingType(thingTypeUID)
                    .withProperties(properties).withBridge(bridgeUID).withLabel(getNormalizedLabel(group)).build();

            thingDiscovered(discoveryResult);
        } else {
            logger.debug("discovered unsupported group; id; '{}' with name {}", group.idx(), group.name());
        }
    }

    private ThingUID getThingUID(Light light) {
        ThingUID bridgeUID = bridgeHandler.getThing().getUID();
        ThingTypeUID thingTypeUID = getThingTypeUID(light);

        // Only types this service declared as supported produce a UID.
        if ((thingTypeUID != null) && (this.getSupportedThingTypes().contains(thingTypeUID))) {
            return new ThingUID(thingTypeUID, bridgeUID, getNormalizedAddr(light));
        }
        return null;
    }

    private ThingUID getThingUID(Group group, ThingTypeUID thingTypeUID) {
        ThingUID bridgeUID = bridgeHandler.getThing().getUID();

        if ((thingTypeUID != null) && (this.getSupportedThingTypes().contains(thingTypeUID))) {
            // The group index becomes the ID, so groups with the same index under one bridge get
            // the same thing UID.
            return new ThingUID(thingTypeUID, bridgeUID, String.valueOf(group.idx()));
        }
        return null;
    }

    /**
     * Maps the gateway's type code to a thing type: 1 on/off, 2 white dimmer, 4 dimmer, 8 color
     * dimmer, 10 extended color and 16 plug. Any other code gives null.
     */
    public static ThingTypeUID getThingTypeUID(Light light) {
        ThingTypeUID ret = null;
        switch (light.type()) {
        case 1:
            ret = LightifyBindingConstants.THING_TYPE_ON_OFF_LIGHT;
            break;
        case 2:
            ret = LightifyBindingConstants.THING_TYPE_WHITE_DIMMER_LIGHT;
            break;
        case 4:
            ret = LightifyBindingConstants.THING_TYPE_DIMMER_LIGHT;
            break;
        case 8:
            ret = LightifyBindingConstants.THING_TYPE_COLOR_DIMMER_LIGHT;
            break;
        case 10:
            ret = LightifyBindingConstants.THING_TYPE_EXT_COLOR_LIGHT;
            break;
        case 16:
            ret = LightifyBindingConstants.THING_TYPE_PLUG;
            break;
        }
        return ret;
    }

    public static String getNormalizedAddr(Light light) {
        // Removes each match of NORMALIZE_ID_REGEX from the address text and lower-cases the
        // result; a null address becomes the text "null" first.
        return String.valueOf(light.addr()).replaceAll(LightifyBindingConstants.NORMALIZE_ID_REGEX, "").toLowerCase();
    }

    private String getNormalizedLabel(Light light) {
        // Here matches of the regex become underscores instead of being removed. String.valueOf
        // turns a null name into "null", so the fallback to the address applies when the name is
        // empty.
        String label = String.valueOf(light.name()).replaceAll(LightifyBindingConstants.NORMALIZE_ID_REGEX, "_").toLowerCase();
        if ((label == null) || (label.length() == 0)) {
            label = getNormalizedAddr(light);
        }
        return label;
    }

    private String getNormalizedLabel(Group group) {
        // Groups have no fallback, so an empty group name gives an empty label.
        return String.valueOf(group.name()).replaceAll(LightifyBindingConstants.NORMALIZE_ID_REGEX, "_").toLowerCase();
    }

}
