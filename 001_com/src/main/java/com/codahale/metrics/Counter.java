/*
 * Counter whose inc and dec calls do nothing and keep no count.
 */
package com.codahale.metrics;

public class Counter {

    public void inc() {

    }

    public void dec() {

    }
}
