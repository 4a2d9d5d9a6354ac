/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelTypeRegistry {
    private final List<ChannelTypeProvider> providers = new CopyOnWriteArrayList<>();

    public void addChannelTypeProvider(ChannelTypeProvider provider) {
        providers.add(provider);
    }

    public ChannelType getChannelType(ChannelTypeUID channelTypeUID) {
        for (ChannelTypeProvider provider : providers) {
            ChannelType type = provider.getChannelType(channelTypeUID);
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}
