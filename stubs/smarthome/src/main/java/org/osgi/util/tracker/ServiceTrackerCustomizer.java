/*
 * Stand-in for the OSGi service tracker customizer, in the form the light runtime calls it (not the real OSGi type) (org.osgi.util.tracker), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.osgi.util.tracker;

public interface ServiceTrackerCustomizer {

    void addingService(Object service);
}
