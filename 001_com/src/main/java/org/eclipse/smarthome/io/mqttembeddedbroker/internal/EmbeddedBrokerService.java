/*
 * Contract to start and stop an embedded MQTT broker and expose an MqttBrokerConnection, where
 * types are non-null unless marked Nullable.
 */
package org.eclipse.smarthome.io.mqttembeddedbroker.internal;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.smarthome.io.transport.mqtt.MqttBrokerConnection;

@NonNullByDefault
public interface EmbeddedBrokerService {
    /**
     * Port, user and password may be null while publishAs may not, and starting can fail with
     * IOException.
     */
    void startEmbeddedServer(@Nullable Integer port, boolean clientsMustAuthenticate, @Nullable String user,
            @Nullable String password, String publishAs) throws IOException;

    void  stopEmbeddedServer();

    /**
     * The returned connection may be null.
     */
    @Nullable MqttBrokerConnection getConnection();
}
