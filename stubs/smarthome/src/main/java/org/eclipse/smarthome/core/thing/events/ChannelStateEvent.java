/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.events), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.events;

import org.eclipse.smarthome.core.events.AbstractEvent;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.types.State;

/**
 * A state a handler reported for a channel.
 */
public class ChannelStateEvent extends AbstractEvent {
    private final ChannelUID channelUID;
    private final State state;

    public ChannelStateEvent(ChannelUID channelUID, State state) {
        super("smarthome/channels/" + channelUID + "/state", state.toFullString(), null);
        this.channelUID = channelUID;
        this.state = state;
    }

    public ChannelUID getChannelUID() {
        return channelUID;
    }

    public State getState() {
        return state;
    }
}
