/*
 * Finds a Lightify gateway on the local network over mDNS and reports it as a bridge discovery
 * result. A scan first learns the local interface address by pointing a UDP socket at a probe
 * address. It then opens mDNS on that address, listens to HTTP services for the whole scan
 * timeout, closes mDNS and reads what the listener collected. At most one gateway is reported per
 * scan, with its service name as thing ID, label and serial number. I/O and unknown-host errors
 * are printed and end the scan without a result.
 */
package de.eq3.esh.binding.lightify.internal.discovery;

import de.eq3.esh.binding.lightify.LightifyBindingConstants;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

import org.eclipse.smarthome.config.discovery.AbstractDiscoveryService;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.config.discovery.DiscoveryResultBuilder;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightifyGatewayDiscovery extends AbstractDiscoveryService {
    
    private Logger logger = LoggerFactory.getLogger(LightifyGatewayDiscovery.class);
    /**
     * mDNS service type that is browsed; the gateway is then picked out of the HTTP services by
     * its name prefix.
     */
    private static String type = "_http._tcp.local.";
    /**
     * Setting: the address a probe socket is pointed at to learn the local interface.
     */
    public static final String PROBE_ADDRESS = "lightify.discovery.probeAddress";

    public LightifyGatewayDiscovery() {
        // Scan timeout of 10 seconds, which startScan also uses as its listening time.
        super(new HashSet<ThingTypeUID>(Arrays.asList(LightifyBindingConstants.THING_TYPE_BRIDGE)), 10);
    }

    @Override
    protected void startScan() {
        try {
            InetAddress addr = null;

            // Determine the local address used for outgoing traffic
            try (DatagramSocket socket = new DatagramSocket()) {
                // Connecting a UDP socket sends no packet; it only makes the system pick the
                // outgoing interface, whose address is read next. The PROBE_ADDRESS system
                // property overrides the default target.
                socket.connect(InetAddress.getByName(System.getProperty(PROBE_ADDRESS, "8.8.8.8")), 10002);
                String ip = socket.getLocalAddress().getHostAddress();

                logger.debug("Use DatagramSocket {}",ip );

                addr = InetAddress.getByName(ip);
            }

            if (addr != null) {

                JmDNS jmdns = JmDNS.create(addr);
                GatewayListener listener = new GatewayListener();
                try {
                    jmdns.addServiceListener(type, listener);
                    // Blocks the scan thread for the whole timeout while resolved services accumulate,
                    // then closes mDNS, also when interrupted, before reading the result.
                    Thread.sleep(getScanTimeout() * 1000);
                } finally {
                    jmdns.close();
                }
                // The name is null when no service with the prefix was resolved during the wait,
                // and then nothing is reported.
                if (listener.getName() != null) {

                    Map<String, Object> properties = new HashMap<String, Object>(2);

                    properties.put(LightifyBindingConstants.URL, listener.getURL());
                    properties.put(LightifyBindingConstants.SERIAL_NUMBER, listener.getName());

                    DiscoveryResult discoveryResult = DiscoveryResultBuilder
                            .create(new ThingUID(LightifyBindingConstants.THING_TYPE_BRIDGE, listener.getName()))
                            .withLabel(listener.getName()).withProperties(properties).build();
                    thingDiscovered(discoveryResult);
                }
            }

        } catch (UnknownHostException e) {
            System.out.println(e.getMessage());
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so that the code running the scan can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Keeps the last resolved service whose name starts with "Lightify-". A later match overwrites
     * an earlier one, so with several gateways only one is kept. The fields are written by mDNS
     * callbacks and read by the scan thread after close.
     */
    private static class GatewayListener implements ServiceListener {
        String bridgeName = null;
        String bridgeURL = null;

        @Override
        public void serviceAdded(ServiceEvent event) {
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            if (event.getName().startsWith("Lightify-")) {
                bridgeName = event.getName();
                // Only the first advertised URL is kept.
                bridgeURL = event.getInfo().getURLs()[0];
            }
        }

        public String getName() {
            return bridgeName;
        }

        public String getURL() {
            return bridgeURL;
        }
    }

}
