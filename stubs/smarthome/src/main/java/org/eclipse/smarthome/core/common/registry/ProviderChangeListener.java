/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.common.registry), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.common.registry;

public interface ProviderChangeListener<E> {

    void added(Provider<E> provider, E element);

    void removed(Provider<E> provider, E element);
}
