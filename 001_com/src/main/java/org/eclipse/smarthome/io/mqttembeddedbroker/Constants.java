/*
 * Holds the client id constant for the embedded MQTT broker.
 */
package org.eclipse.smarthome.io.mqttembeddedbroker;

public class Constants {
    public static final String CLIENTID = "embedded-mqtt-broker";
}
