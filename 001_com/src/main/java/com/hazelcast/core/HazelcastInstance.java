package com.hazelcast.core;

/**
 * A member of the cluster; holds nothing here.
 */
public class HazelcastInstance {
}
