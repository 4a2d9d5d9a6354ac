package de.eq3.esh.binding.lightify.handler;

import se.m7n.lightify.Connection;
import se.m7n.lightify.Group;
import se.m7n.lightify.Light;

/**
 * Callback for lights and groups the bridge sees appear or change.
 */
public interface LightStatusListener {

    public void onLightStateChanged(Connection connection, Light light);

    public void onLightRemoved(Connection connection, Light light);

    public void onLightAdded(Connection connection, Light light);

    public void onGroupAdded(Connection connection, Group group);
}
