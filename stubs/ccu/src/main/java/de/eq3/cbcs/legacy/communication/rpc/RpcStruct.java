/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.util.HashMap;

/**
 * A structure of named values as the host's RPC carries it.
 */
public class RpcStruct extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
