/*
 * A task that, when a worker runs it, calls unloadSync on the stored Dockable with the stored
 * routine number and arguments.
 */
package com.obbedex.bugfly.core;

public class Relavation implements Runnable {

    private Dockable mDockable;

    private int mType;

    private Object[] mObjects;

    public Relavation(Dockable dockable, int type, Object... objects) {
        mDockable = dockable;
        mType = type;
        mObjects = objects;
    }

    @Override
    public void run() {
        mDockable.unloadSync(mType, mObjects);
    }

}
