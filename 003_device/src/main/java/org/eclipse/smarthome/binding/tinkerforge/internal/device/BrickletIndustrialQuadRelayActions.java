/*
 * Exposes an industrial quad relay bricklet to openHAB rules as a set of actions under the
 * "tinkerforge" scope. Each instance reaches the hardware through the DeviceHandler stored by
 * setThingHandler, so the framework must attach a handler before any action runs. The three write
 * actions pass their masks to the device wrapper and then ask the handler to refresh every relay
 * and monoflop channel the thing actually has, so channel states follow the new hardware state.
 * The three read actions copy the wrapper's result into a map keyed by the declared output names.
 * Each instance action has a static twin that checks and casts a ThingActions reference before
 * delegating to it.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.BrickletIndustrialQuadRelay;
import com.tinkerforge.Device;
import com.tinkerforge.TinkerforgeException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.smarthome.binding.tinkerforge.internal.handler.DeviceHandler;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.binding.ThingActions;
import org.eclipse.smarthome.core.thing.binding.ThingActionsScope;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;
import org.eclipse.smarthome.core.types.RefreshType;
import org.openhab.core.automation.annotation.ActionInput;
import org.openhab.core.automation.annotation.ActionOutput;
import org.openhab.core.automation.annotation.ActionOutputs;
import org.openhab.core.automation.annotation.RuleAction;

/**
 * The scope name groups these actions with the binding's other action classes, and the
 * NonNullByDefault annotation makes every unmarked parameter and return non-null for the null
 * checker.
 */
@ThingActionsScope(name = "tinkerforge")
@NonNullByDefault
public class BrickletIndustrialQuadRelayActions implements ThingActions {

    /**
     * Set by the framework through setThingHandler and read by every action; it stays null until a
     * handler is attached.
     */
    private @Nullable DeviceHandler handler;

    /**
     * The incoming handler is cast to DeviceHandler, so a handler of any other type raises
     * ClassCastException here, while null passes the cast and simply clears the field.
     */
    @Override
    public void setThingHandler(@Nullable ThingHandler handler) {
        this.handler = (DeviceHandler) handler;
    }

    @Override
    public @Nullable ThingHandler getThingHandler() {
        return handler;
    }

    /**
     * Sends the whole mask to the device wrapper unchanged, then refreshes up to eight channels,
     * four relay and four monoflop. The write must come first so that each refresh reads the state
     * the device has after the change.
     */
    @RuleAction(label = "Set Value")
    public void brickletIndustrialQuadRelaySetValue(
            @ActionInput(name = "valueMask") int valueMask) throws TinkerforgeException {
        ((BrickletIndustrialQuadRelayWrapper) handler.getDevice()).setValue(valueMask);
        // getChannel returns null for a channel the thing does not define, so this check skips
        // handleCommand for absent channels and only refreshes those present. A thing with just
        // the four relay channels gets four refreshes here, not eight.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3"), RefreshType.REFRESH);
        }
        // Monoflop channels are refreshed as well, because a plain value write can change relays
        // that a monoflop is driving.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3"), RefreshType.REFRESH);
        }
    }

    /**
     * Static entry point for rule scripts that hold only a ThingActions reference. instanceof is
     * false for null, so a null or foreign actions object falls through to the exception and never
     * reaches the device.
     */
    public static void brickletIndustrialQuadRelaySetValue(@Nullable ThingActions actions, int valueMask)
            throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            ((BrickletIndustrialQuadRelayActions) actions)
                    .brickletIndustrialQuadRelaySetValue(valueMask);
            return;
        }
        // Reached for null as well as for any actions object of another class.
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }

    /**
     * Passes the selection mask, value mask and time to the wrapper in one call, then runs the
     * same eight-channel refresh as Set Value, so relay and monoflop channels both report the
     * state after the monoflop has been armed.
     */
    @RuleAction(label = "Set Monoflop")
    public void brickletIndustrialQuadRelaySetMonoflop(
            @ActionInput(name = "selectionMask") int selectionMask,
            @ActionInput(name = "valueMask") int valueMask, @ActionInput(name = "time") long time)
            throws TinkerforgeException {
        ((BrickletIndustrialQuadRelayWrapper) handler.getDevice()).setMonoflop(selectionMask,
                valueMask, time);
        // Each refresh builds a fresh ChannelUID from the thing UID and a fixed channel id, and
        // the id must match the channel ids the thing defines, or the channel is skipped without
        // notice.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3"), RefreshType.REFRESH);
        }
    }

    /**
     * Same guard-then-delegate pattern as the other static helpers, with the arguments forwarded
     * in the order selectionMask, valueMask, time.
     */
    public static void brickletIndustrialQuadRelaySetMonoflop(@Nullable ThingActions actions, int selectionMask,
            int valueMask, long time) throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            ((BrickletIndustrialQuadRelayActions) actions).brickletIndustrialQuadRelaySetMonoflop(
                    selectionMask, valueMask, time);
            return;
        }
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }

    /**
     * Unlike Set Value, this hands the wrapper a selection mask alongside the value mask, and
     * afterwards refreshes all present channels rather than only the selected ones.
     */
    @RuleAction(label = "Set Selected Values")
    public void brickletIndustrialQuadRelaySetSelectedValues(
            @ActionInput(name = "selectionMask") int selectionMask,
            @ActionInput(name = "valueMask") int valueMask) throws TinkerforgeException {
        ((BrickletIndustrialQuadRelayWrapper) handler.getDevice()).setSelectedValues(selectionMask,
                valueMask);
        // The refresh sequence does not look at selectionMask, so relays left out of the selection
        // are refreshed too. This keeps the order and coverage the same across all three write
        // actions.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayRelay3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(), "BrickletIndustrialQuadRelayMonoflopRelay3"), RefreshType.REFRESH);
        }
    }

    /**
     * Delegates to the instance action only when the reference has this exact class or a subclass,
     * and throws IllegalArgumentException otherwise.
     */
    public static void brickletIndustrialQuadRelaySetSelectedValues(@Nullable ThingActions actions, int selectionMask,
            int valueMask) throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            ((BrickletIndustrialQuadRelayActions) actions).brickletIndustrialQuadRelaySetSelectedValues(
                    selectionMask, valueMask);
            return;
        }
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }

    /**
     * Reads the current mask from the wrapper and returns it under the key "valueMask", which must
     * match the ActionOutput name for the rule engine to map it. For example, a wrapper result of
     * 5 yields the map {valueMask=5}.
     */
    @RuleAction(label = "Get Value")
    @ActionOutput(name = "valueMask", type = "int")
    public Map<String, Object> brickletIndustrialQuadRelayGetValue() throws TinkerforgeException {
        // A new map is built on every call, so callers may keep or change the result without
        // affecting later calls.
        Map<String, Object> result = new HashMap<String, Object>();
        // The int is boxed with Integer.valueOf because the map holds Objects, matching the
        // declared output type "int".
        int value = ((BrickletIndustrialQuadRelayWrapper) handler.getDevice()).getValue();
        result.put("valueMask", Integer.valueOf(value));
        return result;
    }

    /**
     * Returns the instance result as is and adds no conversion of its own.
     */
    public static Map<String, Object> brickletIndustrialQuadRelayGetValue(@Nullable ThingActions actions)
            throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            return ((BrickletIndustrialQuadRelayActions) actions).brickletIndustrialQuadRelayGetValue();
        }
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }

    /**
     * Reads the monoflop state of one pin and turns the three fields of the library's Monoflop
     * result into map entries named value, time and timeRemaining, the same names as the
     * ActionOutputs list.
     */
    @RuleAction(label = "Get Monoflop")
    @ActionOutputs({ @ActionOutput(name = "value", type = "int"), @ActionOutput(name = "time", type = "long"),
            @ActionOutput(name = "timeRemaining", type = "long") })
    public Map<String, Object> brickletIndustrialQuadRelayGetMonoflop(
            @ActionInput(name = "pin") short pin) throws TinkerforgeException {
        Map<String, Object> result = new HashMap<String, Object>();
        // The pin is forwarded unchanged, and any range check or error for it comes from the
        // wrapper or the library as a TinkerforgeException.
        BrickletIndustrialQuadRelay.Monoflop value = ((BrickletIndustrialQuadRelayWrapper) handler.getDevice())
                .getMonoflop(pin);
        // The int and long fields are boxed explicitly so their map types agree with the declared
        // "int" and "long" outputs; a value of 1 with time 1000 and timeRemaining 400 becomes
        // {value=1, time=1000, timeRemaining=400}.
        result.put("value", Integer.valueOf(value.value));
        result.put("time", Long.valueOf(value.time));
        result.put("timeRemaining", Long.valueOf(value.timeRemaining));
        return result;
    }

    /**
     * The short pin parameter keeps the static and instance signatures matched, so scripts must
     * pass a short, not an int.
     */
    public static Map<String, Object> brickletIndustrialQuadRelayGetMonoflop(@Nullable ThingActions actions, short pin)
            throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            return ((BrickletIndustrialQuadRelayActions) actions).brickletIndustrialQuadRelayGetMonoflop(pin);
        }
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }

    /**
     * Returns the six identity fields of the bricklet, all taken from one getIdentity call, so the
     * values describe a single reading of the device.
     */
    @RuleAction(label = "Get Identity")
    @ActionOutputs({ @ActionOutput(name = "uid", type = "String"),
            @ActionOutput(name = "connectedUid", type = "String"), @ActionOutput(name = "position", type = "char"),
            @ActionOutput(name = "hardwareVersion", type = "short[]"),
            @ActionOutput(name = "firmwareVersion", type = "short[]"),
            @ActionOutput(name = "deviceIdentifier", type = "int") })
    public Map<String, Object> brickletIndustrialQuadRelayGetIdentity() throws TinkerforgeException {
        Map<String, Object> result = new HashMap<String, Object>();
        // Device.Identity is the generic identity type of the Tinkerforge library, which is why
        // this action looks the same for every device type apart from the wrapper cast.
        Device.Identity value = ((BrickletIndustrialQuadRelayWrapper) handler.getDevice()).getIdentity();
        result.put("uid", value.uid);
        result.put("connectedUid", value.connectedUid);
        // position is a char and is boxed as Character to match the declared "char" output.
        result.put("position", Character.valueOf(value.position));
        // The version arrays go into the map as short arrays without boxing, matching the declared
        // "short[]" output type.
        result.put("hardwareVersion", value.hardwareVersion);
        result.put("firmwareVersion", value.firmwareVersion);
        result.put("deviceIdentifier", Integer.valueOf(value.deviceIdentifier));
        return result;
    }

    /**
     * Follows the same guard as the other static helpers and adds nothing to the identity map.
     */
    public static Map<String, Object> brickletIndustrialQuadRelayGetIdentity(@Nullable ThingActions actions)
            throws TinkerforgeException {
        if (actions instanceof BrickletIndustrialQuadRelayActions) {
            return ((BrickletIndustrialQuadRelayActions) actions).brickletIndustrialQuadRelayGetIdentity();
        }
        // Every static helper throws the same message, so the exception alone does not show which
        // action was called.
        throw new IllegalArgumentException("Instance is not an BrickletIndustrialQuadRelayActions class.");
    }
}
