package com.zyt.common;

/**
 * A Runnable with a name and the object that scheduled it, so a pending task can be told apart in
 * logs.
 */
public abstract class NamedRunnable implements Runnable {

    private final String name;
    private final Object owner;

    public NamedRunnable(String name, Object owner) {
        this.name = name;
        this.owner = owner;
    }

    @Override
    public String toString() {
        return name + "@" + owner;
    }
}
