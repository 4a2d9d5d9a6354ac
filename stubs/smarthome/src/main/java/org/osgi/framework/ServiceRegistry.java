/*
 * Stand-in for the OSGi service registry, in the form the light runtime calls it (not the real OSGi type) (org.osgi.framework), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.osgi.framework;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * A process-wide registry of services: a listener is told of every service registered before and
 * after it joins.
 */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final List<Object[]> services = new ArrayList<>();
    private final List<ServiceTrackerCustomizer> listeners = new ArrayList<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        List<ServiceTrackerCustomizer> current;
        synchronized (this) {
            services.add(new Object[] { clazz, service });
            current = new ArrayList<>(listeners);
        }
        current.forEach(l -> l.addingService(service));
    }

    public void addListener(ServiceTrackerCustomizer listener) {
        List<Object[]> current;
        synchronized (this) {
            listeners.add(listener);
            current = new ArrayList<>(services);
        }
        current.forEach(s -> listener.addingService(s[1]));
    }
}
