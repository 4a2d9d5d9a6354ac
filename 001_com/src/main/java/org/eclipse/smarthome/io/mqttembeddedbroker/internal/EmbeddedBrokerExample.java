package org.eclipse.smarthome.io.mqttembeddedbroker.internal;

import org.eclipse.smarthome.io.transport.mqtt.MqttBrokerConnection;

/**
 * Does the hosting framework's part: starts the service on the port given as argument (user and
 * password optional), prints whether its connection is up and runs until stopped.
 */
public class EmbeddedBrokerExample {
    public static void main(String[] args) throws Exception {
        Integer port = args.length > 0 ? Integer.valueOf(args[0]) : null;
        String user = args.length > 1 ? args[1] : null;
        String password = args.length > 2 ? args[2] : null;
        EmbeddedBrokerService service = new EmbeddedBrokerServiceImpl();
        service.startEmbeddedServer(port, user != null, user, password, "embedded-mqtt-broker");
        Runtime.getRuntime().addShutdownHook(new Thread(service::stopEmbeddedServer));
        MqttBrokerConnection connection = service.getConnection();
        System.out.println("Broker on port " + (port == null ? 1883 : port) + ", connection "
                + (connection == null ? "none" : connection.connectionState()));
        Thread.currentThread().join();
    }
}
