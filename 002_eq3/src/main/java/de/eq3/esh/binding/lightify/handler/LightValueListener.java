/*
 * Callback contract for being told that a light's values have changed.
 */
package de.eq3.esh.binding.lightify.handler;

import se.m7n.lightify.Connection;
import se.m7n.lightify.Light;

public interface LightValueListener {
    public void onLightValueChanged(Connection lightifyConnection, Light light);
}
