package com.hazelcast.config;

/**
 * Base class of the hazelcast configuration holders.
 */
public class Config {
}
