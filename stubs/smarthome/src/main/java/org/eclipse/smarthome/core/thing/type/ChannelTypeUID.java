/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.type), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.type;

import org.eclipse.smarthome.core.thing.AbstractUID;

public class ChannelTypeUID extends AbstractUID {

    public ChannelTypeUID(String uid) {
        super(uid);
    }

    public ChannelTypeUID(String bindingId, String id) {
        super(bindingId, id);
    }

    public String getId() {
        return getSegment(1);
    }
}
