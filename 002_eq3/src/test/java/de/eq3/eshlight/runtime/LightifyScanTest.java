/*
 * Scans for a gateway that announces itself, using its own storage folder and a gateway name of
 * its own, after first checking that a scan which fails ends at once and adds nothing. The probe
 * address property is changed only for that failing scan and then restored, so the second scan
 * uses the previous value. The gateway is stopped after the class.
 */
package de.eq3.eshlight.runtime;

import static de.eq3.eshlight.runtime.TestSupport.*;
import static org.junit.Assert.*;

import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.junit.AfterClass;
import org.junit.Test;

import de.eq3.esh.binding.lightify.internal.LightifyHandlerFactory;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyGatewayDiscovery;

public class LightifyScanTest {

	@AfterClass
	public static void stop() throws Exception {
		gateway.stop();
	}

	@Test
	public void aFailedScanEndsAndAScanFindsTheAnnouncedGatewayAndScansUntilItsThingsHaveSettled() throws Exception {
		setUp(LightifyScanTest.class, "127.0.0.1", "Lightify-0002");
		// The gateway announces itself before any scan, so that discovery can find it.
		gateway.announce();
		ESHLightRuntime runtime = ESHLightRuntime.getInstance();
		LightifyHandlerFactory factory = new LightifyHandlerFactory();
		runtime.addBinding("lightify", factory, new LightifyGatewayDiscovery());
		runtime.initialize(event -> {
		});

		// a scan that fails, here on a link-local probe address without its interface, ends at once
		String probe = System.setProperty(LightifyGatewayDiscovery.PROBE_ADDRESS, "fe80::1");
		runtime.scan("lightify");
		assertFalse(runtime.isScanning());
		assertTrue(runtime.getThings().isEmpty());
		System.setProperty(LightifyGatewayDiscovery.PROBE_ADDRESS, probe);

		runtime.scan("lightify");
		assertTrue(runtime.isScanning());
		// This scan takes longer because it continues until the gateway's things have settled,
		// hence 40 seconds instead of 20.
		waitFor(() -> !runtime.isScanning(), 40000);

		Thing bridge = runtime.getThing("lightify:bridge:Lightify-0002");
		assertNotNull(bridge);
		assertEquals("Lightify-0002", bridge.getProperties().get("serialNumber"));
		assertTrue(bridge.getProperties().get("uRL").contains("127.0.0.1"));
		waitFor(() -> bridge.getStatus() == ThingStatus.ONLINE, 20000);
		// The bridge and its two lamps and one group make four things; the lamp of an unknown type
		// is left out.
		assertEquals(4, runtime.getThings("lightify").size());
	}
}
