/*
 * Applies the principle's ANR switch to the listener and counts ANR dumps in progress. A GOT_ANR
 * report logs the stack, raises a shared counter and unloads DUMP_ANR with the stack and a
 * timestamp, and the DUMP_ANR import point lowers the counter again.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflyAnrListener;
import com.obbedex.bugfly.entity.Principle;

import java.util.concurrent.atomic.AtomicInteger;

public class AnrProxy extends Dockable{

    /**
     * Static, so every instance shares one count; isAnrDumping is true while the count is nonzero.
     */
    private static final AtomicInteger mDumpingCount = new AtomicInteger(0);

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        BugflyAnrListener.enable(principle.AnrEnabled);
    }

    public boolean isAnrDumping(){
        return mDumpingCount.get() != 0;
    }

    @ImportPoint(routine = Routine.GOT_ANR)
    public void onGotAnr(String anrStack){
        log("anr detected %s",anrStack);
        mDumpingCount.incrementAndGet();
        unload(Routine.DUMP_ANR, anrStack, System.currentTimeMillis());
    }

    @ImportPoint(routine = Routine.DUMP_ANR)
    public void onDumpAnr(String anrStack,long timestamp){
        mDumpingCount.decrementAndGet();
    }
}
