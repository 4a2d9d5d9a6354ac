/*
 * Connects one Lightify lamp, plug or group thing to its bridge handler and turns commands on the
 * switch, color, brightness and temperature channels into bridge calls, either for a group or for
 * a single lamp. The thing's status follows the bridge: initialization and each bridge status
 * change set it online or offline. While the bridge is online, the handler keeps the bridge
 * handler and registers itself as a light listener. Commands are ignored until that happens, and
 * each one runs under a 2000 ms limit whose timeout or failure is only logged.
 */
package de.eq3.esh.binding.lightify.handler;

import com.google.common.collect.Sets;

import de.eq3.esh.binding.lightify.LightifyBindingConstants;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.eclipse.smarthome.core.common.SafeMethodCaller;
import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.HSBType;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.types.Command;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.m7n.lightify.Connection;
import se.m7n.lightify.Group;
import se.m7n.lightify.Light;

public class LightifyLightHandler extends BaseThingHandler implements LightStatusListener {

    private final Logger logger = LoggerFactory.getLogger(LightifyLightHandler.class);

    /**
     * Thing types this handler serves; they are the same six types that light discovery produces,
     * and groups are among them under the extended color type.
     */
    public static final Set<ThingTypeUID> SUPPORTED_THING_TYPES = Sets.newHashSet(
            LightifyBindingConstants.THING_TYPE_ON_OFF_LIGHT, LightifyBindingConstants.THING_TYPE_WHITE_DIMMER_LIGHT,
            LightifyBindingConstants.THING_TYPE_DIMMER_LIGHT, LightifyBindingConstants.THING_TYPE_COLOR_DIMMER_LIGHT,
            LightifyBindingConstants.THING_TYPE_EXT_COLOR_LIGHT, LightifyBindingConstants.THING_TYPE_PLUG);

    private String name;

    /**
     * Set only when initializeThing sees the bridge online; while it is null, handleCommand does
     * nothing.
     */
    private LightifyBridgeHandler bridgeHandler;

    public LightifyLightHandler(Thing thing) {
        super(thing);
    }

    @Override
    public void initialize() {
        logger.debug("Initializing lightify light handler.");
        // A thing without a bridge passes null, which sets it plain OFFLINE with no detail.
        initializeThing((this.getBridge() == null) ? null : this.getBridge().getStatus());
    }

    @Override
    public void bridgeStatusChanged(ThingStatusInfo bridgeStatusInfo) {
        logger.debug("bridgeStatusChanged {}", bridgeStatusInfo);
        initializeThing(bridgeStatusInfo.getStatus());
    }

    /**
     * With a non-null status, the bridge thing's own current status decides: ONLINE stores the
     * bridge handler and registers this listener, anything else gives OFFLINE with BRIDGE_OFFLINE;
     * a null status gives plain OFFLINE.
     */
    private void initializeThing(ThingStatus bridgeStatus) {
        logger.debug("initializeThing thing {} bridge {}", getThing().getUID(), getBridge());
        if (bridgeStatus != null) {
            logger.debug("bridge status {}, bridge handler {}", getBridge().getStatus(), getBridge().getHandler());
            if (getBridge().getStatus() == ThingStatus.ONLINE) {
                updateStatus(ThingStatus.ONLINE);
                // This runs on every online report, so registration repeats each time the bridge
                // comes back online.
                bridgeHandler = ((LightifyBridgeHandler) getBridge().getHandler());
                bridgeHandler.registerLightListener(this);

            } else {
                updateStatus(ThingStatus.OFFLINE, ThingStatusDetail.BRIDGE_OFFLINE);
            }
        } else {
            updateStatus(ThingStatus.OFFLINE);
        }
    }

    @Override
    public void handleCommand(final ChannelUID channelUID, final Command command) {
        logger.debug("handle command {} for channel {}", command, channelUID);
        if (bridgeHandler != null) {
            try {
                // The action runs under a 2000 ms limit; a slower gateway call arrives as the
                // TimeoutException handled below.
                SafeMethodCaller.call(new SafeMethodCaller.ActionWithException<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The GROUP thing property chooses group calls over lamp calls; a missing
                        // value or any value other than "true" means a single lamp.
                        final boolean group = Boolean
                                .parseBoolean((String) getThing().getProperties().get(LightifyBindingConstants.GROUP));
                        switch (channelUID.getId()) {
                        case LightifyBindingConstants.CHANNEL_SWITCH:
                            if (command instanceof OnOffType) {

                                // Transition value from the SOFTONOFF setting, multiplied by ten
                                // and truncated: 1.5 gives 15 and 0.05 gives 0. A missing or
                                // non-decimal setting also leaves 0.
                                int softonoff = 0;
                                if (LightifyLightHandler.this.thing.getConfiguration()
                                        .get("SOFTONOFF") instanceof BigDecimal) {
                                    double softonValue = ((BigDecimal) LightifyLightHandler.this.thing
                                            .getConfiguration().get("SOFTONOFF")).doubleValue();

                                    softonoff = (int) (softonValue * 10.0);
                                }
                                if (group) {
                                    // Zero means no transition, so a plain on/off call is sent
                                    // instead of a brightness call.
                                    if (softonoff == 0) {
                                        bridgeHandler.setGroupOnOff(channelUID, getThing().getUID().getId(),
                                                (OnOffType) command);
                                    } else {
                                        // Soft switching is sent as a brightness command at full brightness for ON, at 0 for OFF
                                        bridgeHandler.setGroupBrightness(channelUID, getThing().getUID().getId(),
                                                new DecimalType(command == OnOffType.ON ? 100 : 0), softonoff);
                                    }
                                } else {
                                    if (softonoff == 0) {
                                        bridgeHandler.setLampOnOff(channelUID, getThing().getUID().getId(),
                                                (OnOffType) command);
                                    } else {
                                        // Soft switching is sent as a brightness command at full brightness for ON, at 0 for OFF
                                        bridgeHandler.setLampBrightness(channelUID, getThing().getUID().getId(),
                                                new DecimalType(command == OnOffType.ON ? 100 : 0), softonoff);
                                    }
                                }
                            }
                            break;
                        case LightifyBindingConstants.CHANNEL_COLOR:
                            // Only HSB commands are forwarded; other command types on this channel
                            // are dropped without a log entry.
                            if (command instanceof HSBType) {
                                if (group) {
                                    bridgeHandler.setGroupRGBW(channelUID, getThing().getUID().getId(),
                                            (HSBType) command);
                                } else {
                                    bridgeHandler.setLampRGBW(channelUID, getThing().getUID().getId(),
                                            (HSBType) command);
                                }
                            }
                            break;
                        case LightifyBindingConstants.CHANNEL_BRIGHTNESS:
                            if (command instanceof DecimalType) {
                                // Same SOFTONOFF scaling as in the switch case, but here a 0 is
                                // passed through as the transition instead of choosing a different
                                // call.
                                int softonoff = 0;
                                if (LightifyLightHandler.this.thing.getConfiguration()
                                        .get("SOFTONOFF") instanceof BigDecimal) {
                                    double softonValue = ((BigDecimal) LightifyLightHandler.this.thing
                                            .getConfiguration().get("SOFTONOFF")).doubleValue();

                                    softonoff = (int) (softonValue * 10.0);
                                }
                                if (group) {
                                    bridgeHandler.setGroupBrightness(channelUID, getThing().getUID().getId(),
                                            (DecimalType) command, softonoff);

                                } else {
                                    bridgeHandler.setLampBrightness(channelUID, getThing().getUID().getId(),
                                            (DecimalType) command, softonoff);
                                }
                            }
                            break;
                        case LightifyBindingConstants.CHANNEL_TEMPERATURE:
                            // Only DecimalType commands are handled, and the value goes to the
                            // bridge unchanged.
                            if (command instanceof DecimalType) {
                                if (group) {
                                    bridgeHandler.setGroupTemperature(channelUID, getThing().getUID().getId(),
                                            (DecimalType) command);
                                } else {
                                    bridgeHandler.setLampTemperature(channelUID, getThing().getUID().getId(),
                                            (DecimalType) command);
                                }
                            }
                            break;
                        default:
                            logger.error("Unknow channel id  {}", channelUID.getId());
                            break;
                        }
                        return null;
                    }
                }, 2000);

            } catch (TimeoutException ex) {
                // A timeout is only logged as a warning; the command is not retried.
                logger.warn("calling lightify gateway command '{}' for thing '{}' takes more than {}ms.", command,
                        thing.getUID(), 2000);
            } catch (Exception ex) {
                // Any other failure is logged with its stack trace and is not passed on to the
                // framework.
                logger.error(
                        "Exception while calling lightify gateway command '" + command + "' for thing '" + thing.getUID()
                                + "': " + ex.getMessage(),
                        ex);
            }

        }
    }

    @Override
    public void onLightStateChanged(Connection connection, Light light) {
        // Only a light whose name equals the stored name counts as a match, and a match only
        // writes a trace message; no channel state is updated here.
        if (light != null && light.name() != null && light.name().equals(name)) {
            if (logger.isTraceEnabled()) {
                logger.trace("onLightStateChanged() for light " + light.name());
            }
        } else {
            logger.trace("onLightStateChanged - name does not match never assigned name ;-)");
        }
    }

    @Override
    public void onLightRemoved(Connection connection, Light light) {
    }

    @Override
    public void onLightAdded(Connection connection, Light light) {
        // A newly added light whose name equals this thing's label sets the thing ONLINE, whatever
        // the bridge status is.
        if (light.name().equals(thing.getLabel())) {
            updateStatus(ThingStatus.ONLINE);
        }
    }

    @Override
    public void onGroupAdded(Connection connection, Group group) {
        // Same label match for groups, so a group thing goes ONLINE when the bridge reports that
        // group.
        if (group.name().equals(thing.getLabel())) {
            updateStatus(ThingStatus.ONLINE);
        }
    }
}
