/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host's loggers, handing on to slf4j.
 */
public class EQ3LoggerFactory {

    public static IEQ3Logger getLogger(Class<?> type) {
        Logger logger = LoggerFactory.getLogger(type);
        return new IEQ3Logger() {
            @Override
            public void debug(String message) {
                logger.debug(message);
            }

            @Override
            public void debug(String message, Throwable throwable) {
                logger.debug(message, throwable);
            }
        };
    }
}
