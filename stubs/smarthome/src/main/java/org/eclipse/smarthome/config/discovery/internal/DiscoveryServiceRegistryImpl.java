/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery.internal), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.smarthome.config.discovery.DiscoveryListener;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.config.discovery.DiscoveryService;
import org.eclipse.smarthome.config.discovery.ScanListener;

/**
 * The discovery services, whose results it hands on to its listeners.
 */
public class DiscoveryServiceRegistryImpl implements DiscoveryListener {
    private final List<DiscoveryService> services = new CopyOnWriteArrayList<>();
    private final List<DiscoveryListener> listeners = new CopyOnWriteArrayList<>();

    public void addDiscoveryService(DiscoveryService service) {
        if (!services.contains(service)) {
            services.add(service);
            service.addDiscoveryListener(this);
        }
    }

    public void addDiscoveryListener(DiscoveryListener listener) {
        listeners.add(listener);
    }

    @Override
    public void thingDiscovered(DiscoveryService source, DiscoveryResult result) {
        listeners.forEach(l -> l.thingDiscovered(source, result));
    }

    /**
     * Runs the scans of the binding's services one after the other; the listener hears once all
     * have ended, of the error when the last one to end failed. False when the binding has no service.
     */
    public boolean startScan(String bindingId, ScanListener listener) {
        List<DiscoveryService> scanned = new CopyOnWriteArrayList<>();
        for (DiscoveryService service : services) {
            if (service.getSupportedThingTypes().stream().anyMatch(t -> t.getBindingId().equals(bindingId))) {
                scanned.add(service);
            }
        }
        if (scanned.isEmpty()) {
            return false;
        }
        AtomicInteger running = new AtomicInteger(scanned.size());
        ScanListener aggregate = new ScanListener() {
            @Override
            public void onFinished() {
                if (running.decrementAndGet() == 0 && listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onErrorOccurred(Exception exception) {
                if (running.decrementAndGet() == 0 && listener != null) {
                    listener.onErrorOccurred(exception);
                }
            }
        };
        scanned.forEach(service -> service.startScan(aggregate));
        return true;
    }
}
