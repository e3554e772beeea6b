/*
 * Turns each non-null CustomException received on CUSTOM_EXCEPTION into an Error and ships it
 * synchronously on UPLOAD_ERROR; a null one is only logged.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.exception.CustomException;

public class CustomExceptionProxy extends Dockable{

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }

    @ImportPoint(routine = Routine.CUSTOM_EXCEPTION)
    public void onCustomException(CustomException exception){
        if(null == exception){
            log("empty custom exception");
            return;
        }
        com.obbedex.bugfly.entity.Error error = com.obbedex.bugfly.entity.Error.fromCustomException(exception);
        // Uses shipSync rather than ship, the same way launch does, so the upload routine is
        // processed before this handler returns.
        shipSync(Routine.UPLOAD_ERROR,error);
    }
}
