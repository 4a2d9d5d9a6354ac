package com.hazelcast.config;

/**
 * Configuration named by a file system path.
 */
public class FileSystemXmlConfig extends Config {

    /**
     * The path is neither stored nor opened; nothing is loaded.
     */
    public FileSystemXmlConfig(String path) {

    }

}
