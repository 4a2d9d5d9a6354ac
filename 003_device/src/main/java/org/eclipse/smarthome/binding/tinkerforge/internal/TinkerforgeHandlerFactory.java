/*
 * Maps thing type UIDs to handlers. The brick daemon type gets a BrickDaemonHandler, and a type of
 * this binding whose id equals some DEVICES entry's deviceType gets a DeviceHandler built from
 * that entry. supportsThingType and createHandler apply the same two tests, so every supported
 * type yields a handler.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal;

import static org.eclipse.smarthome.binding.tinkerforge.internal.TinkerforgeBindingConstants.THING_TYPE_BRICK_DAEMON;

import java.util.Arrays;
import java.util.List;

import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIO16Wrapper;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletIndustrialQuadRelayWrapper;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.BrickletRealTimeClockWrapper;
import org.eclipse.smarthome.binding.tinkerforge.internal.device.DeviceInfo;
import org.eclipse.smarthome.binding.tinkerforge.internal.handler.BrickDaemonHandler;
import org.eclipse.smarthome.binding.tinkerforge.internal.handler.DeviceHandler;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandlerFactory;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;

/**
 * Creates the brick daemon's handler and a device handler for each device thing type; a device's
 * thing type id is the device type of its DEVICE_INFO.
 */
public class TinkerforgeHandlerFactory extends BaseThingHandlerFactory {

    /**
     * Adding a device type means adding its DEVICE_INFO here; if two entries share a deviceType,
     * findFirst picks the earlier one.
     */
    private static final List<DeviceInfo> DEVICES = Arrays.asList(BrickletIO16Wrapper.DEVICE_INFO,
            BrickletIndustrialQuadRelayWrapper.DEVICE_INFO, BrickletRealTimeClockWrapper.DEVICE_INFO);

    /**
     * Returns null when the binding id differs or no entry matches; for example,
     * tinkerforge:brickletio16 finds BrickletIO16Wrapper.DEVICE_INFO.
     */
    private static DeviceInfo getDeviceInfo(ThingTypeUID thingTypeUID) {
        if (!TinkerforgeBindingConstants.BINDING_ID.equals(thingTypeUID.getBindingId())) {
            return null;
        }
        return DEVICES.stream().filter(info -> info.deviceType.equals(thingTypeUID.getId())).findFirst()
                .orElse(null);
    }

    @Override
    public boolean supportsThingType(ThingTypeUID thingTypeUID) {
        return THING_TYPE_BRICK_DAEMON.equals(thingTypeUID) || getDeviceInfo(thingTypeUID) != null;
    }

    @Override
    protected ThingHandler createHandler(Thing thing) {
        if (THING_TYPE_BRICK_DAEMON.equals(thing.getThingTypeUID())) {
            return new BrickDaemonHandler((Bridge) thing);
        }
        DeviceInfo info = getDeviceInfo(thing.getThingTypeUID());
        // Null for a type that no entry matches.
        return info == null ? null : new DeviceHandler(thing, info);
    }
}
