package com.hazelcast.core;

/**
 * Indicates that the HazelcastInstance is not active anymore.
 */
public class HazelcastInstanceNotActiveException extends Exception {

    /**
     * Fixed serial version keeps serialized forms compatible across builds.
     */
    static final long serialVersionUID = 123456687;
}
