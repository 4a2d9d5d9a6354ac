package com.hazelcast.core;

import com.hazelcast.config.Config;

/**
 * Factory for {@link com.hazelcast.core.HazelcastInstance} objects.
 */
public class Hazelcast {
    /**
     * Creates a new HazelcastInstance.
     *
     * @return the new HazelcastInstance
     */
    public static HazelcastInstance newHazelcastInstance() {
        // Every call yields a distinct instance; none is shared or cached.
        return new HazelcastInstance();
    }

    /**
     * Creates a new HazelcastInstance; the given config is not used.
     *
     * @param config configuration for the new HazelcastInstance
     * @return the new HazelcastInstance
     */
    public static HazelcastInstance newHazelcastInstance(Config config) {
        return new HazelcastInstance();
    }
}
