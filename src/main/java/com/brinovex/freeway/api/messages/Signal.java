package com.brinovex.freeway.api.messages;

/**
 * A message jobs send each other through IContainer.signal.
 */
public class Signal {
    public final String name;

    public Signal(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "signal " + name;
    }
}
