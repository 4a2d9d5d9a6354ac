/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;

public interface Thing {

    ThingUID getUID();

    ThingTypeUID getThingTypeUID();

    String getLabel();

    void setLabel(String label);

    ThingUID getBridgeUID();

    void setBridgeUID(ThingUID bridgeUID);

    Configuration getConfiguration();

    Map<String, String> getProperties();

    String setProperty(String name, String value);

    List<Channel> getChannels();

    Channel getChannel(String channelId);

    Channel getChannel(ChannelUID channelUID);

    ThingStatus getStatus();

    ThingStatusInfo getStatusInfo();

    void setStatusInfo(ThingStatusInfo statusInfo);

    ThingHandler getHandler();

    void setHandler(ThingHandler handler);
}
