/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.util.Collection;

public interface ChannelTypeProvider {

    Collection<ChannelType> getChannelTypes();

    ChannelType getChannelType(ChannelTypeUID channelTypeUID);
}
