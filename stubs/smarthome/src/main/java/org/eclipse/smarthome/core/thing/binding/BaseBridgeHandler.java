/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing.binding), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing.binding;

import org.eclipse.smarthome.core.thing.Bridge;

public abstract class BaseBridgeHandler extends BaseThingHandler {

    public BaseBridgeHandler(Bridge bridge) {
        super(bridge);
    }

    @Override
    public Bridge getThing() {
        return (Bridge) super.getThing();
    }
}
