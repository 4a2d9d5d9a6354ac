/*
 * Owns one IPConnection per bridge and connects it on initialize, using the configured host and
 * port, or localhost and 4223 when a key is missing. Device handlers reach the connection through
 * getIPConnection once the bridge is ONLINE.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal.handler;

import com.tinkerforge.IPConnection;
import com.tinkerforge.NetworkException;

import java.math.BigDecimal;

import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.binding.BaseBridgeHandler;
import org.eclipse.smarthome.core.types.Command;

/**
 * The handler of a brick daemon: holds the connection to the host and port of its configuration.
 */
public class BrickDaemonHandler extends BaseBridgeHandler {
    private final IPConnection ipcon = new IPConnection();

    public BrickDaemonHandler(Bridge bridge) {
        super(bridge);
    }

    public IPConnection getIPConnection() {
        return ipcon;
    }

    @Override
    public void initialize() {
        Object host = getConfig().get("host");
        Object port = getConfig().get("port");
        try {
            ipcon.connect(host == null ? "localhost" : host.toString(),
                    port == null ? 4223 : ((BigDecimal) port).intValue());
            updateStatus(ThingStatus.ONLINE);
        } catch (NetworkException e) {
            updateStatus(ThingStatus.OFFLINE, ThingStatusDetail.COMMUNICATION_ERROR, e.getMessage());
        } catch (com.tinkerforge.AlreadyConnectedException e) {
            updateStatus(ThingStatus.ONLINE);
        }
    }

    @Override
    public void dispose() {
        try {
            ipcon.disconnect();
        } catch (com.tinkerforge.NotConnectedException e) {
            // nothing to close
        }
    }

    @Override
    public void handleCommand(ChannelUID channelUID, Command command) {
    }
}
