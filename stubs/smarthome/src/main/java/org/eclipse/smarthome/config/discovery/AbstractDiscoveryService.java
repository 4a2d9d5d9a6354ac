/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

/**
 * A discovery service whose scan ends when its timeout has passed.
 */
public abstract class AbstractDiscoveryService implements DiscoveryService {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "discovery");
        thread.setDaemon(true);
        return thread;
    });

    private final Set<ThingTypeUID> supportedThingTypes;
    private final int timeout;
    private final List<DiscoveryListener> listeners = new CopyOnWriteArrayList<>();

    public AbstractDiscoveryService(Set<ThingTypeUID> supportedThingTypes, int timeout) {
        this.supportedThingTypes = Collections.unmodifiableSet(new HashSet<>(supportedThingTypes));
        this.timeout = timeout;
    }

    @Override
    public Set<ThingTypeUID> getSupportedThingTypes() {
        return supportedThingTypes;
    }

    @Override
    public int getScanTimeout() {
        return timeout;
    }

    @Override
    public void addDiscoveryListener(DiscoveryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Runs the scan in the caller's thread; the listener hears either of its end once the timeout
     * has passed, or of the exception it threw.
     */
    @Override
    public void startScan(ScanListener listener) {
        ScheduledFuture<?> end = SCHEDULER.schedule(() -> {
            if (listener != null) {
                listener.onFinished();
            }
        }, timeout, TimeUnit.SECONDS);
        try {
            startScan();
        } catch (RuntimeException e) {
            end.cancel(false);
            if (listener != null) {
                listener.onErrorOccurred(e);
            }
        }
    }

    protected abstract void startScan();

    protected void thingDiscovered(DiscoveryResult discoveryResult) {
        listeners.forEach(l -> l.thingDiscovered(this, discoveryResult));
    }
}
