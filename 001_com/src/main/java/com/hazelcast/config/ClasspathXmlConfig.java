package com.hazelcast.config;

/**
 * Configuration named by a classpath resource.
 */
public class ClasspathXmlConfig extends Config {

    /**
     * The resource name is neither stored nor read here.
     */
    public ClasspathXmlConfig(String resource) {

    }
}
