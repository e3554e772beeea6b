/*
 * Entry point for starting the client through a lazily created global instance. launch resolves
 * the application context, checks that a Bugfly id is set, runs the LAUNCH routine synchronously
 * and then blocks until ServerProxy reports ready. release calls deinitialize on the global
 * instance.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.util.ApplicationToolkit;
import com.obbedex.bugfly.util.Toolkit;

import java.util.concurrent.atomic.AtomicBoolean;

public class BugflyProxy extends Dockable{

    private static BugflyProxy sGlobalDragonfly;

    public static BugflyProxy global(){
        if(null == sGlobalDragonfly){
            sGlobalDragonfly = instanceOf(BugflyProxy.class);
        }
        return sGlobalDragonfly;
    }

    public static void release(){
        BugflyProxy.global().deinitialize();
    }


    /**
     * Set by a launch attempt; each failure path resets it so that a later launch can try again.
     */
    private final AtomicBoolean mInitialized;

    public BugflyProxy(){
        mInitialized = new AtomicBoolean(false);
    }

    @Override
    protected void plan() {
        establish(PrincipleProxy.class);
    }

    public boolean launch(){
        // getAndSet lets only one caller past this point until a failure clears the flag, so a
        // call after a successful launch logs a warning and returns false.
        if(mInitialized.getAndSet(true)){
            Logger.w("cannot be initialized multiple-times.");
            return false;
        }

        // With no context set beforehand, it falls back to one found by ApplicationToolkit and
        // stores it globally for later use.
        if(null == Context.global().getApplicationContext()){
            Logger.w("APP-CONTEXT not defined. Try to get context of game engines");
            android.content.Context context = ApplicationToolkit.tryGetContext();
            if(null == context){
                Logger.w("search class for game engine failed.");
                Logger.w("[please set application context first]");
                mInitialized.set(false);
                return false;
            }
            Context.global().setApplicationContext(context);
        }

        if(Toolkit.isEmpty(Context.global().getBugflyId())){
            Logger.w("BUG-FLY-ID not defined.");
            mInitialized.set(false);
            return false;
        }

        //trigger launch routine to start bugfly client
        //use sync method make sure the routine process
        //when launch finished.
        shipSync(Routine.LAUNCH);

        //block until the server proxy is ready
        ServerProxy server = instanceOf(ServerProxy.class);
        server.waitReady();

        return true;
    }

    public String version(){
        return "3.0.4";
    }
}
