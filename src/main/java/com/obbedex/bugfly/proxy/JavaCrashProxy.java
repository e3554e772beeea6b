/*
 * Handles uncaught Java exceptions reported on CRASH_OCCURRED. It checks how recently the same
 * thread failed, refreshes system properties, builds an Error from the thread and throwable, logs
 * it and ships it synchronously for upload. It then decrements the ExitManager count and calls
 * waitEmpty. The principle's Java switch turns the exception listener on or off.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.core.listen.BugflyExceptionListener;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.DeviceToolkit;

import java.util.Hashtable;

public class JavaCrashProxy extends Dockable {

    private final static long MIN_TIME_SPAN_BETWEEN_EXCEPTION_PER_THREAD = 1000L;
    /**
     * Maps a thread id to the time of that thread's last reported exception; Hashtable
     * synchronizes updates from threads crashing at the same time.
     */
    private final Hashtable<Long,Long> mThreadExceptionHappenedTime;

    public JavaCrashProxy(){
        mThreadExceptionHappenedTime = new Hashtable<>();
    }
    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        BugflyExceptionListener.enable(principle.JavaEnabled);
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }

    @ImportPoint(routine = Routine.CRASH_OCCURRED)
    public void onCrashOccurred(Thread thread, Throwable throwable){
        // A repeat within a second only adds a warning; the crash is still processed and uploaded.
        if(!checkExceptionTime(thread)){
            Logger.w("UE of %s happened too often",thread.getName());
        }

        DeviceToolkit.updateSystemProperties();

        com.obbedex.bugfly.entity.Error error = com.obbedex.bugfly.entity.Error.fromJavaCrash(thread,throwable,
                true,null,null);

        log(error.toString());
        shipSync(Routine.UPLOAD_ERROR,error);

        ExitManager.global().dec();
        ExitManager.global().waitEmpty();
    }

    private boolean checkExceptionTime(Thread thread){
        long currentTime = System.currentTimeMillis();
        Long lastTime = mThreadExceptionHappenedTime.put(thread.getId(),currentTime);
        // A first exception finds no entry and is compared against 0, so it always passes. A
        // second one 500 ms after the first gives 500 < 1000 and returns false.
        return (currentTime - (null == lastTime ? 0L : lastTime)) >=
                MIN_TIME_SPAN_BETWEEN_EXCEPTION_PER_THREAD;
    }
}
