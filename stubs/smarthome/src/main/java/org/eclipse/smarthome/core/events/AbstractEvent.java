/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.events;

public abstract class AbstractEvent implements Event {
    private final String topic;
    private final String payload;
    private final String source;

    protected AbstractEvent(String topic, String payload, String source) {
        this.topic = topic;
        this.payload = payload;
        this.source = source;
    }

    @Override
    public String getType() {
        return getClass().getSimpleName();
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return getType() + " " + topic + ": " + payload;
    }
}
