/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.events;

public interface EventPublisher {

    void post(Event event);
}
