package com.codahale.metrics;

/**
 * Registers nothing: each call returns a new metric and ignores the name.
 */
public class MetricRegistry {

    public Meter meter(String s) {
        return new Meter();
    }

    public Counter counter(String s) {
        return new Counter();
    }
}
