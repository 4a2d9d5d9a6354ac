/*
 * Connects a battery-backed real-time clock bricklet to the smart home framework as a thing with
 * two channels: a date-time and a timestamp in seconds. Both channels are fed either by one
 * periodic device callback or by direct getter reads in refreshValue. Date-time commands set the
 * clock after converting the command to UTC. initialize must run before dispose: it records every
 * listener it adds through reg so that dispose can remove them, and it starts the callback with
 * the configured period. The static methods describe the thing type, channel types and
 * configuration parameters for the framework.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import com.tinkerforge.BrickletRealTimeClock;
import com.tinkerforge.IPConnection;
import com.tinkerforge.TinkerforgeException;

import java.net.URI;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.smarthome.binding.tinkerforge.internal.TinkerforgeBindingConstants;
import org.eclipse.smarthome.config.core.ConfigDescription;
import org.eclipse.smarthome.config.core.ConfigDescriptionBuilder;
import org.eclipse.smarthome.config.core.ConfigDescriptionParameter;
import org.eclipse.smarthome.config.core.ConfigDescriptionParameterBuilder;
import org.eclipse.smarthome.config.core.ConfigDescriptionParameterGroup;
import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.DateTimeType;
import org.eclipse.smarthome.core.library.types.QuantityType;
import org.eclipse.smarthome.core.library.unit.SmartHomeUnits;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandler;
import org.eclipse.smarthome.core.thing.type.ChannelDefinitionBuilder;
import org.eclipse.smarthome.core.thing.type.ChannelType;
import org.eclipse.smarthome.core.thing.type.ChannelTypeBuilder;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;
import org.eclipse.smarthome.core.thing.type.ThingType;
import org.eclipse.smarthome.core.thing.type.ThingTypeBuilder;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.eclipse.smarthome.core.types.StateDescriptionFragmentBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for Bricklet Real-Time Clock
 */
public class BrickletRealTimeClockWrapper extends BrickletRealTimeClock
        implements StandardFlashable, DeviceWrapper {

    /**
     * Static device metadata; getThingType reads its minimum_fw_version field to fill the thing
     * property of the same name.
     */
    public static final DeviceInfo DEVICE_INFO = new DeviceInfo(
            "Real-Time Clock Bricklet", "brickletrealtimeclock", 268,
            BrickletRealTimeClockWrapper.class,
            BrickletRealTimeClockActions.class, "2.0.1", false);

    /**
     * Only passes the UID and connection to the library base class; no listeners or callbacks
     * exist until initialize is called.
     */
    public BrickletRealTimeClockWrapper(String uid, IPConnection ipcon) {
        super(uid, ipcon);
    }

    /**
     * Futures for manually scheduled channel updates, cancelled with interruption by
     * cancelManualUpdates.
     */
    private List<ScheduledFuture<?>> manualChannelUpdates = new ArrayList<>();
    /**
     * Every listener added in initialize, paired with the method that removes it, so dispose can
     * undo the registrations.
     */
    private List<ListenerReg> listenerRegs = new ArrayList<>();

    @Override
    public void cancelManualUpdates() {
        // Passing true interrupts a running update as well as preventing pending ones.
        manualChannelUpdates.forEach(f -> f.cancel(true));
    }

    @Override
    public <T> T reg(T listener, Consumer<T> toRemove) {
        // Returning the listener unchanged lets a call wrap the lambda inline, as in
        // addDateTimeListener(reg(...)), so that registering and recording happen in one
        // expression.
        listenerRegs.add(new ListenerReg(listener, toRemove));
        return listener;
    }

    private final Logger logger = LoggerFactory.getLogger(BrickletRealTimeClockWrapper.class);
    /**
     * Separate static logger because the static type and description lookups have no instance to
     * use.
     */
    private static final Logger static_logger = LoggerFactory.getLogger(BrickletRealTimeClockWrapper.class);

    @Override
    public void initialize(Configuration config, Function<String, Configuration> getChannelConfigFn,
            BiConsumer<String, State> updateStateFn, BiConsumer<String, String> triggerChannelFn,
            ScheduledExecutorService scheduler, final BaseThingHandler handler)
            throws TinkerforgeException {
        // Makes every device call wait for an acknowledgement, so a failing call raises a
        // TinkerforgeException instead of being lost silently.
        this.setResponseExpectedAll(true);
        BrickletRealTimeClockConfig cfg = config.as(BrickletRealTimeClockConfig.class);
        // Two listeners on the same date-time callback: each device event updates both channels,
        // one converting the calendar fields and the other the timestamp field.
        this.addDateTimeListener(
                reg((BrickletRealTimeClock.DateTimeListener) (year, month, day, hour, minute, second, centisecond, weekday, timestamp) -> {
                    // The cast to DateTimeListener fixes the generic type T of reg, so the removal
                    // method reference type-checks against that interface.
                    updateStateFn.accept("BrickletRealTimeClockDateTime", transformBrickletRealTimeClockDateTimeCallback0(year, month,
                            day, hour, minute, second, centisecond, weekday, timestamp, cfg));
                }, this::removeDateTimeListener));
        this.addDateTimeListener(
                reg((BrickletRealTimeClock.DateTimeListener) (year, month, day, hour, minute, second, centisecond, weekday, timestamp) -> {
                    updateStateFn.accept("BrickletRealTimeClockTimestamp", transformBrickletRealTimeClockTimestampCallback0(year, month,
                            day, hour, minute, second, centisecond, weekday, timestamp, cfg));
                }, this::removeDateTimeListener));
        // Starts the periodic callback that drives both listeners; with the default of 1000 ms
        // each channel updates once a second, and 0 leaves the callback off.
        this.setDateTimeCallbackPeriod(cfg.dateTimeUpdateInterval);
    }

    @Override
    public void dispose(Configuration config) throws TinkerforgeException {
        // Each listener is removed with the remover it was registered with, so both date-time
        // listeners are unregistered.
        listenerRegs.forEach(reg -> reg.toRemove.accept(reg.listener));
        BrickletRealTimeClockConfig cfg = config.as(BrickletRealTimeClockConfig.class);
        // Setting the period to 0 stops the device from sending further date-time callbacks.
        this.setDateTimeCallbackPeriod(0L);
    }



    @Override
    public List<String> getEnabledChannels(Configuration config) throws TinkerforgeException {
        // Both channels are returned regardless of configuration; the parsed config does not
        // affect the result.
        BrickletRealTimeClockConfig cfg = config.as(BrickletRealTimeClockConfig.class);
        final List<String> result = new ArrayList<>();
        result.add("BrickletRealTimeClockDateTime");
        result.add("BrickletRealTimeClockTimestamp");
        return result;
    }

    /**
     * Builds the channel type for one of the two known IDs; the IDs must match the channel names
     * used in initialize, refreshValue and getThingType.
     */
    public static ChannelType getChannelType(ChannelTypeUID channelTypeUID) {
        switch (channelTypeUID.getId()) {
        case "BrickletRealTimeClockDateTime":
            // The date-time channel has item type DateTime and uses the default state description,
            // so it stays writable and can receive commands in handleCommand.
            return ChannelTypeBuilder
                    .state(new ChannelTypeUID("tinkerforge",
                            "BrickletRealTimeClockDateTime"),
                            "Date Time", "DateTime")
                    .withConfigDescriptionURI(URI.create("channel-type:tinkerforge:BrickletRealTimeClockDateTime")).withDescription(
                            "The real-time clock handles leap year and inserts the 29th of February accordingly. But leap seconds are not handled. The time is stored as UTC on the clock and converted into your system's timezone when accessed by OpenHAB.")
                    .build();
        // The timestamp is a read-only Number:Time shown with two decimals, for example 1234.567 s
        // shown as 1234.57 s.
        case "BrickletRealTimeClockTimestamp":
            return ChannelTypeBuilder
                    .state(new ChannelTypeUID("tinkerforge",
                            "BrickletRealTimeClockTimestamp"),
                            "Timestamp", "Number:Time")
                    .withConfigDescriptionURI(URI.create("channel-type:tinkerforge:BrickletRealTimeClockTimestamp")).withDescription(
                            "the current date and the time of the real-time clock converted to seconds. The timestamp has an effective resolution of hundredths of a second.")
                    .withStateDescription(StateDescriptionFragmentBuilder.create().withPattern("%.2f %unit%").withReadOnly(true).build().toStateDescription())
                    .build();
        }
        // Unknown IDs are only logged at debug level, and null tells the caller that this device
        // has no such channel type.
        static_logger.debug("Unknown channel type ID {}", channelTypeUID.getId());
        return null;
    }

    public static ThingType getThingType(ThingTypeUID thingTypeUID) {
        // A throwaway thing type is built only to obtain the default properties; they are copied
        // into a mutable map because the returned map may not allow changes.
        Map<String, String> thingTypeProperties = ThingTypeBuilder
                .instance(thingTypeUID, "unused").build().getProperties();
        Map<String, String> props = new HashMap<>(thingTypeProperties);
        // putIfAbsent keeps any minimum firmware version already present among the default
        // properties.
        props.putIfAbsent("tinkerforge_minimum_firmware_version",
                DEVICE_INFO.minimum_fw_version);
        // The thing is unlisted and can only sit under a brick daemon bridge; its configuration
        // URI is built from the thing type ID, which getConfigDescription matches only for the ID
        // brickletrealtimeclock.
        return ThingTypeBuilder
                .instance(thingTypeUID, "Tinkerforge Real-Time Clock Bricklet")
                .isListed(false)
                .withSupportedBridgeTypeUIDs(Arrays
                        .asList(TinkerforgeBindingConstants.THING_TYPE_BRICK_DAEMON
                                .toString()))
                .withConfigDescriptionURI(
                        URI.create("thing-type:tinkerforge:" + thingTypeUID.getId()))
                .withDescription("Battery-backed real-time clock")
                .withChannelDefinitions(Arrays.asList(
                        new ChannelDefinitionBuilder("BrickletRealTimeClockDateTime",
                                new ChannelTypeUID("tinkerforge",
                                        "BrickletRealTimeClockDateTime"))
                                .withLabel("Date Time").build(),
                        new ChannelDefinitionBuilder("BrickletRealTimeClockTimestamp",
                                new ChannelTypeUID("tinkerforge",
                                        "BrickletRealTimeClockTimestamp"))
                                .withLabel("Timestamp").build()))
                .withProperties(props).build();

    }

    /**
     * Matches the exact ASCII form of the URI, so any difference in case or prefix returns null
     * after a debug log.
     */
    public static ConfigDescription getConfigDescription(URI uri) {
        String s = uri.toASCIIString();
        switch (s) {
        case "thing-type:tinkerforge:brickletrealtimeclock":
            // The only thing parameter, the update interval in ms with a default of 1000, is the
            // value initialize passes to setDateTimeCallbackPeriod.
            return ConfigDescriptionBuilder.create(uri).withParameters(Arrays.asList(
                    ConfigDescriptionParameterBuilder.create("dateTimeUpdateInterval",
                            ConfigDescriptionParameter.Type.INTEGER).withDefault("1000").withDescription(
                                    "Specifies the update interval for the date time and timestamp in milliseconds. A value of 0 disables automatic updates.")
                            .withGroupName("update_intervals").withLabel("Date Time Update Interval")
                            .withUnit("ms").build()))
                    .withParameterGroups(Arrays.asList(
                            new ConfigDescriptionParameterGroup("update_intervals", "null",
                                    true, "Update Intervals", "Update Intervals")))
                    .build();
        // Both channel types have empty descriptions so that their configuration URIs still
        // resolve.
        case "channel-type:tinkerforge:BrickletRealTimeClockDateTime":
            return ConfigDescriptionBuilder.create(uri)
                    .withParameters(Arrays.asList(
                            ))
                    .withParameterGroups(Arrays.asList())
                    .build();
        case "channel-type:tinkerforge:BrickletRealTimeClockTimestamp":
            return ConfigDescriptionBuilder.create(uri)
                    .withParameters(Arrays.asList(
                            ))
                    .withParameterGroups(Arrays.asList())
                    .build();
        }
        static_logger.debug("Unknown config description URI {}", uri.toASCIIString());
        return null;
    }

    @Override
    public void refreshValue(String channel, Configuration config,
            Configuration channelConfig, BiConsumer<String, State> updateStateFn,
            BiConsumer<String, String> triggerChannelFn) throws TinkerforgeException {
        BrickletRealTimeClockConfig cfg = config.as(BrickletRealTimeClockConfig.class);

        // Each case ends with return, so the warning below is reached only for channel names that
        // no case matches.
        switch (channel) {
        case "BrickletRealTimeClockDateTime": {
            BrickletRealTimeClockDateTimeConfig channelCfg = channelConfig.as(BrickletRealTimeClockDateTimeConfig.class);
            // A direct device read that returns the same fields as the callback, converted by the
            // getter variant of the same transformation.
            BrickletRealTimeClock.DateTime value = this.getDateTime();
            updateStateFn.accept(channel, transformBrickletRealTimeClockDateTimeGetter0(value, cfg));
            return;
        }
        case "BrickletRealTimeClockTimestamp": {
            BrickletRealTimeClockTimestampConfig channelCfg = channelConfig.as(BrickletRealTimeClockTimestampConfig.class);
            long value = this.getTimestamp();
            updateStateFn.accept(channel, transformBrickletRealTimeClockTimestampGetter0(value, cfg));
            return;
        }
        }
        logger.warn("Refresh for unknown channel {}", channel);
    }

    @Override
    public List<SetterRefresh> handleCommand(Configuration config, Configuration channelConfig,
            String channel, Command command) throws TinkerforgeException {
        // An empty immutable list: commands here never ask the caller for follow-up refreshes.
        final List<SetterRefresh> result = Collections.emptyList();
        BrickletRealTimeClockConfig cfg = config.as(BrickletRealTimeClockConfig.class);

        switch (channel) {
        case "BrickletRealTimeClockDateTime":
            // Every branch of this case returns, so a known channel never falls through to the
            // unknown-channel warning.
            if (command instanceof DateTimeType) {
                BrickletRealTimeClockDateTimeConfig channelCfg = channelConfig.as(BrickletRealTimeClockDateTimeConfig.class);
                DateTimeType cmd = (DateTimeType) command;
                // The clock stores UTC, so the command's instant is shifted to UTC before it is
                // split into fields; for example 12:30 at UTC+02:00 is sent as hour 10.
                this.setDateTime(cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getYear(),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getMonth().getValue(),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getDayOfMonth(),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getHour(),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getMinute(),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getSecond(),
                        (short) (cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getNano()/1000/1000/10),
                        (short) cmd.getZonedDateTime().withZoneSameInstant(ZoneId.of("UTC")).getDayOfWeek().getValue());
                return result;
            } else {
                logger.warn("Command type {} not supported for channel {}. Please use one of DateTimeType.", command.getClass().getName(), channel);
                return result;
            }
        }
        logger.warn("Command for unknown channel {}", channel);
        return result;
    }

    /**
     * Treats the device fields as UTC and converts the instant to the system default zone;
     * centiseconds become nanoseconds, for example 37 times 10,000,000 gives 370,000,000. Weekday
     * and timestamp are ignored here.
     */
    private State transformBrickletRealTimeClockDateTimeCallback0(int year, short month, short day, short hour, short minute, short second, short centisecond, short weekday, long timestamp, BrickletRealTimeClockConfig cfg) {
            return
            new DateTimeType(ZonedDateTime.of(year,month,day,hour,minute,second,centisecond*10*1000*1000,ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault()));
    }

    /**
     * Uses only the timestamp field and divides it by 1000 as a double to get seconds, for example
     * 1234567 becomes 1234.567 s.
     */
    private State transformBrickletRealTimeClockTimestampCallback0(int year, short month, short day, short hour, short minute, short second, short centisecond, short weekday, long timestamp, BrickletRealTimeClockConfig cfg) {
            return
            new QuantityType(timestamp/1000.,SmartHomeUnits.SECOND);
    }

    /**
     * Same UTC to local conversion as the callback variant, reading the fields from the getter's
     * DateTime object.
     */
    private State transformBrickletRealTimeClockDateTimeGetter0(BrickletRealTimeClock.DateTime value, BrickletRealTimeClockConfig cfg) {
            return
            new DateTimeType(ZonedDateTime.of(value.year,value.month,value.day,value.hour,value.minute,value.second,value.centisecond*10*1000*1000,ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault()));
    }

    /**
     * Same division by 1000 into seconds as the callback variant; the floating-point divisor keeps
     * the fractional part.
     */
    private State transformBrickletRealTimeClockTimestampGetter0(long value, BrickletRealTimeClockConfig cfg) {
            return
            new QuantityType(value/1000.,SmartHomeUnits.SECOND);
    }

}
