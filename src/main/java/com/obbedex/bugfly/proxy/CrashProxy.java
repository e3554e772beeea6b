/*
 * Groups the crash handlers: plan establishes the Java crash, native crash, ANR and custom
 * exception proxies, and a principle received on SET_PRINCIPLE is shipped onward on the same
 * routine.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Principle;

public class CrashProxy extends Dockable{

    public static final int EXCEPTION_JAVA_CRASH     = 0;
    public static final int EXCEPTION_NATIVE_CRASH   = 1;
    public static final int EXCEPTION_JAVA_CATCH     = 2;

    public CrashProxy(){
    }

    @Override
    protected void plan() {
        establish(JavaCrashProxy.class);
        establish(NativeCrashProxy.class);
        establish(AnrProxy.class);
        establish(CustomExceptionProxy.class);
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        ship(Routine.SET_PRINCIPLE,principle);
    }

}
