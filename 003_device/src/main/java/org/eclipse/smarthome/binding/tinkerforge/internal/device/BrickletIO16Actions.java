/*
 * Exposes rule actions for a 16-pin IO bricklet, so automation rules can write port values, start
 * monoflops and read port state, edge counts and identity through the device object of the bound
 * handler. The framework hands in a handler via setThingHandler. Every instance action then casts
 * handler.getDevice() to BrickletIO16Wrapper and calls the matching device method. Write actions
 * and the edge-count read follow the device call with REFRESH commands, sent back through the same
 * handler to each listed channel the Thing defines, so channel states follow the change. Read
 * actions pack the device result into a HashMap keyed by the declared output names, and each
 * instance action has a static twin that takes a ThingActions, checks its type and forwards or
 * throws IllegalArgumentException.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.TinkerforgeException;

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
 * Groups these actions under the tinkerforge scope. NonNullByDefault makes every unannotated
 * field, parameter and return non-null for the null analysis, which is why the handler field,
 * setThingHandler and the ThingActions parameters of the static wrappers are each marked Nullable
 * explicitly.
 */
@ThingActionsScope(name = "tinkerforge")
@NonNullByDefault
public class BrickletIO16Actions implements ThingActions {

    /**
     * Shared by every instance action below and set only through setThingHandler, so it holds
     * whichever handler was assigned last. Each action dereferences it with no null check, so
     * actions may be called only after a non-null handler has been set.
     */
    private @Nullable DeviceHandler handler;

    /**
     * Called by the framework to bind this action object to a handler. A handler could be replaced
     * later by another call, and every subsequent action then works on the new device and Thing.
     */
    @Override
    public void setThingHandler(@Nullable ThingHandler handler) {
        // Casting null succeeds in Java, so null clears the field. A non-null handler that is not
        // a DeviceHandler makes the cast throw ClassCastException before the assignment, which
        // leaves the previous handler in place.
        this.handler = (DeviceHandler) handler;
    }

    /**
     * Lets the framework read back the binding made in setThingHandler.
     */
    @Override
    public @Nullable ThingHandler getThingHandler() {
        // Returns the stored reference as it is: null before any assignment, or after null was
        // passed in.
        return handler;
    }

    /**
     *
     * To control the pins of an IO-16 Bricklet from your smart home you can
     * use this action instead of an channel. Afterwards the output and monoflop
     * channels of the thing are refreshed.
     *
     * @param port to set (a or b)
     * @param valueMask setting the output value for all 'a'/'b' pins
     *
     */
    @RuleAction(label = "Set Port")
    public void brickletIO16SetPort(
            @ActionInput(name = "port") char port,
            @ActionInput(name = "valueMask") short valueMask
    ) throws TinkerforgeException {
        ((BrickletIO16Wrapper) handler.getDevice()).setPort(port,valueMask);
        // The setPort write above runs first. If it throws TinkerforgeException, the exception
        // leaves the method and none of the refreshes below run. Each block builds the channel UID
        // from the Thing UID plus a fixed channel id, and sends REFRESH only when getChannel finds
        // that channel on the Thing. A Thing defined without some of these pin channels is
        // therefore passed over quietly instead of being sent commands for ids it does not have.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0")) != null) {
            // REFRESH goes through the handler's ordinary handleCommand path, so the state the
            // channel ends up with is whatever that handler reports for the pin after the write
            // just made.
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4"), RefreshType.REFRESH);
        }
        // The list covers all sixteen output pins, 0 to 15, and the port argument is not used to
        // narrow it. A write to port 'a' therefore also re-reads the channels of the pins on port
        // 'b', and each refresh costs one existence lookup plus one handleCommand call.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9"), RefreshType.REFRESH);
        }
        // Channel ids are plain literals that must match the ids the Thing is defined with; a
        // mismatch makes getChannel return null and the refresh for that pin is silently skipped.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15"), RefreshType.REFRESH);
        }
        // After the sixteen output channels, the same existence check and REFRESH are applied to
        // the sixteen monoflop channels in pin order 0 to 15, so both channel groups are re-read
        // after the port write.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15"), RefreshType.REFRESH);
        }
    }

    /**
     * Static entry point for scripts that hold only a ThingActions reference. It adds no behaviour
     * of its own: on a match, the arguments go unchanged to the instance method, so that method's
     * write and full refresh pass apply, and any TinkerforgeException passes through.
     */
    public static void brickletIO16SetPort(
            @Nullable ThingActions actions,
            char port,
            short valueMask
    ) throws com.tinkerforge.TinkerforgeException {
        // The instanceof test is false for null as well as for any other ThingActions class, so
        // both cases reach the else branch.
        if (actions instanceof BrickletIO16Actions) {
            ((BrickletIO16Actions) actions).brickletIO16SetPort(port, valueMask);
        } else {
            // IllegalArgumentException is unchecked, so it reaches the caller even though only
            // TinkerforgeException is declared.
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * This action allows you to set the value of 1 or more pins of a port (a or b) of an IO-16
     * Bricklet, instead of setting all pins of a port. Parameters to set are
     * the port ('a' or 'b'), the selection mask to apply which pins should
     * be manipulated, and the value mask to set the desired values to the
     * selected pins.
     * For example:
     * brickletIO16SetSelectedValues('a',15,0)
     * selectionMask = 15 = "00001111" so it will select pin 0,1,2 and 3
     * valueMask = 0 = "00000000" so it will set the selected pins 0,1,2 and 3 to low/"0"
     *
     * @param port to set (a or b)
     * @param selectionMask to apply
     * @param valueMask to set
     *
     */
    @RuleAction(label = "Set Selected Values")
    public void brickletIO16SetSelectedValues(
            @ActionInput(name = "port") char port,
            @ActionInput(name = "selectionMask") short selectionMask,
            @ActionInput(name = "valueMask") short valueMask
    ) throws TinkerforgeException {
        ((BrickletIO16Wrapper) handler.getDevice()).setSelectedValues(port,selectionMask,valueMask);
        // Only the pins whose bit is set in selectionMask are meant to change, yet the refresh
        // list is the same full set of thirty-two channels as in brickletIO16SetPort. For example,
        // selectionMask 3 with valueMask 1 on port 'a' selects pins 0 and 1 and sets pin 0 high
        // and pin 1 low, but every existing output and monoflop channel is still refreshed. If
        // setSelectedValues throws, no refresh runs.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4"), RefreshType.REFRESH);
        }
        // Pins outside the selection are re-read as well; their channels simply receive the
        // unchanged state again.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15"), RefreshType.REFRESH);
        }
        // The monoflop pass mirrors the one in brickletIO16SetPort, with each missing channel
        // skipped without error.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15"), RefreshType.REFRESH);
        }
    }

    /**
     * Static twin for scripts; it checks the type and then forwards port and both masks unchanged,
     * so the selected-values write and the full refresh pass happen exactly as in the instance
     * method.
     */
    public static void brickletIO16SetSelectedValues(
            @Nullable ThingActions actions,
            char port,
            short selectionMask,
            short valueMask
    ) throws com.tinkerforge.TinkerforgeException {
        // Null and foreign action objects both fail this test and end in the
        // IllegalArgumentException below.
        if (actions instanceof BrickletIO16Actions) {
            ((BrickletIO16Actions) actions).brickletIO16SetSelectedValues(port, selectionMask, valueMask);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * To control the pins of an IO-16 Bricklet from your smart home you can
     * use this action instead of an channel. Afterwards the output and monoflop
     * channels of the thing are refreshed.
     *
     * @param port to set (a or b)
     * @param selectionMask to apply
     * @param valueMask to set
     * @param time until (de)activation
     *
     */
    @RuleAction(label = "Set Port Monoflop")
    public void brickletIO16SetPortMonoflop(
            @ActionInput(name = "port") char port,
            @ActionInput(name = "selectionMask") short selectionMask,
            @ActionInput(name = "valueMask") short valueMask,
            @ActionInput(name = "time") long time
    ) throws TinkerforgeException {
        ((BrickletIO16Wrapper) handler.getDevice()).setPortMonoflop(port,selectionMask,valueMask,time);
        // The monoflop is started on the device before any refresh, so the channels below are read
        // right after it begins. Nothing in this method schedules another refresh for when the
        // time runs out, and time is passed through as a long with no range check here.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin4"), RefreshType.REFRESH);
        }
        // The order of writing first and refreshing afterwards matters here too: refreshing before
        // the device call would publish the pin states from before the monoflop.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin9"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16OutputPin15"), RefreshType.REFRESH);
        }
        // These monoflop channels are re-read immediately after the start, so each existing one
        // reflects the device state at this moment, including pins outside selectionMask.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin1"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin2"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin3"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin4"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin5"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin6"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin7"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin8"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin9"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin10"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin11"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin12"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin13"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin14"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16MonoflopPin15"), RefreshType.REFRESH);
        }
    }

    /**
     * Static twin for scripts. It forwards all four arguments unchanged, so the caller gets the
     * same write-then-refresh sequence and the same exceptions as with the instance method.
     */
    public static void brickletIO16SetPortMonoflop(
            @Nullable ThingActions actions,
            char port,
            short selectionMask,
            short valueMask,
            long time
    ) throws com.tinkerforge.TinkerforgeException {
        // A failed check throws before any device call, so nothing is written to the bricklet in
        // that case.
        if (actions instanceof BrickletIO16Actions) {
            ((BrickletIO16Actions) actions).brickletIO16SetPortMonoflop(port, selectionMask, valueMask, time);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * This function allows you to read the pin values for a desired port.
     *
     * @param port to read (a or b)
     *
     * @return valueMask value mask of the desired port as bitmask.
     */
    @RuleAction(label = "Get Port")
    @ActionOutput(name = "valueMask", type = "short")
    public java.util.Map<String, Object> brickletIO16GetPort(
            @ActionInput(name = "port") char port
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // The read touches no channel and sends no REFRESH, unlike the write actions. The short is
        // autoboxed to Short when stored, so map readers get a Short, not an Integer.
        short value = ((BrickletIO16Wrapper) handler.getDevice()).getPort(port);
        // The key must equal the name in the ActionOutput annotation above, because the map is the
        // only carrier of the output; renaming only one side breaks the pairing.
        result.put("valueMask", value);
        return result;
    }

    /**
     * Static read wrapper; it returns the very map built by the instance method, so callers look
     * up "valueMask" in it.
     */
    public static java.util.Map<String, Object> brickletIO16GetPort(
            @Nullable ThingActions actions,
            char port
    ) throws com.tinkerforge.TinkerforgeException {
        // Returning directly means any TinkerforgeException from the device read passes through
        // unchanged.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetPort(port);
        } else {
            // Reached for null as well as for any other ThingActions class.
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * This function allows you to read the pin configuration for a desired port.
     *
     * @param port to read (a or b)
     *
     * @return directionMask a bitmask of the pin directions of the desired port, valueMask
     * a bitmask of the desired port
     */
    @RuleAction(label = "Get Port Configuration")
    @ActionOutputs({ @ActionOutput(name = "directionMask", type = "short"), @ActionOutput(name = "valueMask", type = "short") })
    public java.util.Map<String, Object> brickletIO16GetPortConfiguration(
            @ActionInput(name = "port") char port
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // Direction and value come from one device call, so both masks in the result belong to the
        // same read rather than two separate ones.
        com.tinkerforge.BrickletIO16.PortConfiguration value = ((BrickletIO16Wrapper) handler.getDevice()).getPortConfiguration(port);
        // Both keys mirror the names in the ActionOutputs annotation; each short field is
        // autoboxed to Short as it is stored.
        result.put("directionMask", value.directionMask);
        result.put("valueMask", value.valueMask);
        return result;
    }

    /**
     * Static twin that forwards the port and hands back the two-entry map unchanged.
     */
    public static java.util.Map<String, Object> brickletIO16GetPortConfiguration(
            @Nullable ThingActions actions,
            char port
    ) throws com.tinkerforge.TinkerforgeException {
        // The type check gates the only path to the device, so a wrong argument never reaches the
        // bricklet.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetPortConfiguration(port);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * This function reads the current count of the edges detected on the given pin.
     * You can reset the counter by passing true for resetCounter. Afterwards the
     * edge count channels of the thing are refreshed.
     *
     * @param pin to get value
     * @param resetCounter true to reset counter
     *
     * @return count the number of pin edges detected
     */
    @RuleAction(label = "Get Edge Count")
    @ActionOutput(name = "count", type = "long")
    public java.util.Map<String, Object> brickletIO16GetEdgeCount(
            @ActionInput(name = "pin") short pin,
            @ActionInput(name = "resetCounter") boolean resetCounter
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // resetCounter goes straight to the device. The count is taken before the channel refresh
        // below, so the value returned is the one from this call, read before any reset takes
        // effect.
        long value = ((BrickletIO16Wrapper) handler.getDevice()).getEdgeCount(pin,resetCounter);
        // Only the edge-count channels named for pins 0 and 1 are refreshed, each only if the
        // Thing defines it, whatever pin was passed in. A pin argument of 2, for example,
        // refreshes channels 0 and 1 and none for pin 2.
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16EdgeCountPin0")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16EdgeCountPin0"), RefreshType.REFRESH);
        }
        if (handler.getThing().getChannel(new ChannelUID(handler.getThing().getUID(),"BrickletIO16EdgeCountPin1")) != null) {
            handler.handleCommand(new ChannelUID(handler.getThing().getUID(),"BrickletIO16EdgeCountPin1"), RefreshType.REFRESH);
        }
        // The long count is autoboxed to Long and added only after both refreshes, so a
        // TinkerforgeException from the device read leaves no partial map behind.
        result.put("count", value);
        return result;
    }

    /**
     * Static twin; it forwards pin and resetCounter, so a reset requested through it also happens
     * on the device.
     */
    public static java.util.Map<String, Object> brickletIO16GetEdgeCount(
            @Nullable ThingActions actions,
            short pin,
            boolean resetCounter
    ) throws com.tinkerforge.TinkerforgeException {
        // Forwarding returns the instance method's map unchanged.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetEdgeCount(pin, resetCounter);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * Returns the current value as well as the remaining time until the current monoflop
     * ends of one pin of the given port.
     *
     * @param port to get value ('a' or 'b')
     * @param pin to get the value
     *
     * @return value the current value, time the time the monoflop was initially set and timeRemaining the time the monoflop has left
     */
    @RuleAction(label = "Get Port Monoflop")
    @ActionOutputs({ @ActionOutput(name = "value", type = "short"), @ActionOutput(name = "time", type = "long"), @ActionOutput(name = "timeRemaining", type = "long") })
    public java.util.Map<String, Object> brickletIO16GetPortMonoflop(
            @ActionInput(name = "port") char port,
            @ActionInput(name = "pin") short pin
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // Port and pin go to the device in one call. The returned object carries value, time and
        // timeRemaining from that single read, so timeRemaining refers to the same moment as
        // value. No channels are refreshed here.
        com.tinkerforge.BrickletIO16.PortMonoflop value = ((BrickletIO16Wrapper) handler.getDevice()).getPortMonoflop(port,pin);
        // The three keys match the three ActionOutputs names. Value is boxed as Short, while time
        // and timeRemaining are boxed as Long.
        result.put("value", value.value);
        result.put("time", value.time);
        result.put("timeRemaining", value.timeRemaining);
        return result;
    }

    /**
     * Static twin that forwards port and pin and returns the three-entry map.
     */
    public static java.util.Map<String, Object> brickletIO16GetPortMonoflop(
            @Nullable ThingActions actions,
            char port,
            short pin
    ) throws com.tinkerforge.TinkerforgeException {
        // A non-matching or null argument throws before the device is queried.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetPortMonoflop(port, pin);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * Returns the edge type and debounce time for the selected pin.
     *
     * @param pin to get the configuration
     *
     * @return edgeType the edge type used for edge counting and debounce the debounce time
     */
    @RuleAction(label = "Get Edge Count Config")
    @ActionOutputs({ @ActionOutput(name = "edgeType", type = "short"), @ActionOutput(name = "debounce", type = "short") })
    public java.util.Map<String, Object> brickletIO16GetEdgeCountConfig(
            @ActionInput(name = "pin") short pin
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // Edge type and debounce come from a single call for the given pin, so the two map entries
        // always describe the same configuration read. This action only reads and changes no
        // channel.
        com.tinkerforge.BrickletIO16.EdgeCountConfig value = ((BrickletIO16Wrapper) handler.getDevice()).getEdgeCountConfig(pin);
        // Both values are autoboxed to Short, as the declared output types expect.
        result.put("edgeType", value.edgeType);
        result.put("debounce", value.debounce);
        return result;
    }

    /**
     * Static twin forwarding only the pin number.
     */
    public static java.util.Map<String, Object> brickletIO16GetEdgeCountConfig(
            @Nullable ThingActions actions,
            short pin
    ) throws com.tinkerforge.TinkerforgeException {
        // The same guard as the other static wrappers, so a null ThingActions throws
        // IllegalArgumentException instead of failing inside the instance method.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetEdgeCountConfig(pin);
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

    /**
     *
     * Returns the UID, the UID where the device is connected to,
     * the position, the hardware and firmware version as well as the
     * device identifier.
     *
     * @return uid the UID, connectedUid the UID where the device is connected to, position the position, hardwareVersion  array
    of 3 unsigned, firmwareVersion  array of 3 unsigned and deviceIdentifier
     */
    @RuleAction(label = "Get Identity")
    @ActionOutputs({ @ActionOutput(name = "uid", type = "String"), @ActionOutput(name = "connectedUid", type = "String"), @ActionOutput(name = "position", type = "char"), @ActionOutput(name = "hardwareVersion", type = "short[]"), @ActionOutput(name = "firmwareVersion", type = "short[]"), @ActionOutput(name = "deviceIdentifier", type = "int") })
    public java.util.Map<String, Object> brickletIO16GetIdentity(
            
    ) throws TinkerforgeException {
    java.util.Map<String, Object> result = new java.util.HashMap<String, Object>();
        // getIdentity takes no arguments, which is why this action declares no ActionInput. All
        // six outputs come from this one response.
        com.tinkerforge.Device.Identity value = ((BrickletIO16Wrapper) handler.getDevice()).getIdentity();
        result.put("uid", value.uid);
        result.put("connectedUid", value.connectedUid);
        // The char position is autoboxed to Character.
        result.put("position", value.position);
        // put stores the array references themselves, so the map shares the version arrays held by
        // the response object rather than copies.
        result.put("hardwareVersion", value.hardwareVersion);
        result.put("firmwareVersion", value.firmwareVersion);
        // The device identifier is autoboxed to Integer, matching the int output type.
        result.put("deviceIdentifier", value.deviceIdentifier);
        return result;
    }

    /**
     * Static twin with the ThingActions reference as its only argument; it returns the six-entry
     * identity map from the instance method.
     */
    public static java.util.Map<String, Object> brickletIO16GetIdentity(
            @Nullable ThingActions actions
    ) throws com.tinkerforge.TinkerforgeException {
        // The instanceof test again covers both null and foreign action classes.
        if (actions instanceof BrickletIO16Actions) {
            return ((BrickletIO16Actions) actions).brickletIO16GetIdentity();
        } else {
            throw new IllegalArgumentException("Instance is not an BrickletIO16Actions class.");
        }
    }

}
