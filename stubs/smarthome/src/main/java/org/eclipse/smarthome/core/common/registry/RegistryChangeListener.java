/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.common.registry), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.common.registry;

public interface RegistryChangeListener<E> {

    void added(E element);

    void removed(E element);

    void updated(E oldElement, E element);
}
