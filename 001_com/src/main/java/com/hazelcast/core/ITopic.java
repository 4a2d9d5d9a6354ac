package com.hazelcast.core;

/**
 * A topic for publish/subscribe messaging.
 *
 * @param <V> Message Type
 */
public interface ITopic<V> {

    /**
     * Publishes the message to all subscribers of this topic
     *
     * @param message the message to publish
     */
    void publish(V message);

    /**
     * Subscribes to this topic.
     *
     * @param listener MessageListener
     */
    void addMessageListener(Object listener);
}
