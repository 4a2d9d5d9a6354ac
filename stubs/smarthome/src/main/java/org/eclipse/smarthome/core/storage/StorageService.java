/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.storage), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.storage;

public interface StorageService {

    <T> Storage<T> getStorage(String name);
}
