package com.obbedex.bugfly.core;

/**
 * One delivery queued by ship: the destination runs its import point for the routine, then the
 * shipper's homeward point for that routine gets what the import point returned (null for void).
 */
public class Box implements Runnable {

    private final Dockable mSource;

    private final Dockable mDestination;

    private final int mRoutineNo;

    private final Object[] mArgs;

    public Box(Dockable source, Dockable destination, int routineNo, Object... args) {
        mSource = source;
        mDestination = destination;
        mRoutineNo = routineNo;
        // The varargs array is kept as given, not copied.
        mArgs = args;
    }

    @Override
    public void run() {
        // Runs on whatever thread runs this box. The result goes back to the source under the same
        // routine number, even when it is null.
        Object result = mDestination.unloadSync(mRoutineNo, mArgs);
        mSource.homeward(mRoutineNo, result);
    }

}
