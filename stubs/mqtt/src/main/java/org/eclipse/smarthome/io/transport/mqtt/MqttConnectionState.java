/*
 * Stand-in for the framework's MQTT transport (org.eclipse.smarthome.io.transport.mqtt), which
 * can't be had: the state of a broker connection.
 */
package org.eclipse.smarthome.io.transport.mqtt;

public enum MqttConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
