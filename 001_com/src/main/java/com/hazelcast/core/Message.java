package com.hazelcast.core;

/**
 * Message for Hazelcast Topic.
 *
 * @param <V> type of the message object
 */
public class Message<V> {

    /**
     * Both getters always return null; callers must handle null.
     */
    public V getMessageObject() {
        return null;
    }

    public Object getPublishingMember() {
        return null;
    }
}
