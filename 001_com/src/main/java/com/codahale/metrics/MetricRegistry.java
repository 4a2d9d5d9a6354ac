/*
 * Each call returns a new Meter or Counter, ignoring the name.
 */
package com.codahale.metrics;

public class MetricRegistry {

    public Meter meter(String name) {
        return new Meter();
    }

    public Counter counter(String name) {
        return new Counter();
    }
}
