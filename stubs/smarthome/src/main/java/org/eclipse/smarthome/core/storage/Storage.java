/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.storage), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.storage;

import java.util.Collection;

/**
 * Values by key, kept beyond the run.
 */
public interface Storage<T> {

    T put(String key, T value);

    T remove(String key);

    T get(String key);

    Collection<String> getKeys();

    Collection<T> getValues();
}
