package de.eq3.eshlight.runtime;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import standin.lightify.LightifyGateway;

/**
 * What the tests of this module share: a storage folder of their own, the stand-in gateway with
 * its lamps, and waiting for a condition.
 */
public class TestSupport {
	public static LightifyGateway gateway;
	public static LightifyGateway.Lamp kitchen;
	public static LightifyGateway.Lamp hall;

	/**
	 * Points the storage at a new folder for the test class and starts a gateway at the address
	 * with an extended color lamp "kitchen", a white dimmable lamp "hall", a lamp of an unknown type
	 * and the group "downstairs" of the first two.
	 */
	public static void setUp(Class<?> testClass, String gatewayAddress, String gatewayName) throws Exception {
		File folder = new File("target/userdata/" + testClass.getSimpleName());
		deleteRecursively(folder);
		System.setProperty("smarthome.userdata", folder.getPath());
		gateway = LightifyGateway.start(InetAddress.getByName(gatewayAddress), gatewayName);
		kitchen = gateway.addLamp(0x8418260000d9a1L, "kitchen", 10);
		hall = gateway.addLamp(0x8418260000d9a2L, "hall", 2);
		gateway.addLamp(0x8418260000d9a3L, "strange", 99);
		gateway.addGroup(1, "downstairs", kitchen, hall);
	}

	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in " + millis + " ms", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
