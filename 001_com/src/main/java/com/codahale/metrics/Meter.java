/*
 * Meter whose mark call does nothing and records no events.
 */
package com.codahale.metrics;

public class Meter {

    public void mark() {

    }

}
