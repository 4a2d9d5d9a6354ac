package com.hazelcast.core;

/**
 * Listener that is notified when a message is published to a topic.
 *
 * @param <V> type of the message
 */
public interface MessageListener<V> {

    /**
     * Invoked when a message is received for the described topic
     *
     * @param message published message in the channel
     */
    void onMessage(Message<V> message);
}
