package de.eq3.eshlight.runtime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the things of a binding while new ones appear (a gateway, then its lamps and groups) and
 * ends the runtime's scanning mode once none has appeared for a while, at the latest after a
 * bounded time.
 */
public class NewThingChecker implements Runnable {
	static final long QUIET_MILLIS = 3000;
	static final long MAX_MILLIS = 60000;
	private static final long POLL_MILLIS = 200;

	private final Logger logger = LoggerFactory.getLogger(NewThingChecker.class);
	private final ESHLightRuntime runtime;
	private final String bindingId;

	public NewThingChecker(ESHLightRuntime runtime, String bindingId) {
		this.runtime = runtime;
		this.bindingId = bindingId;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		long lastChange = start;
		int count = runtime.getThings(bindingId).size();
		try {
			while (System.currentTimeMillis() - lastChange < QUIET_MILLIS
					&& System.currentTimeMillis() - start < MAX_MILLIS) {
				Thread.sleep(POLL_MILLIS);
				int now = runtime.getThings(bindingId).size();
				if (now != count) {
					count = now;
					lastChange = System.currentTimeMillis();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		logger.debug("{} things of binding {}; scan ends", count, bindingId);
		runtime.setScanning(false);
	}
}
