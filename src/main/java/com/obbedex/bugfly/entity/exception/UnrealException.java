/*
 * Exception reported from Unreal Engine; its category depends on the engine version code it was
 * created with.
 */
package com.obbedex.bugfly.entity.exception;

public class UnrealException extends CustomException {

    public UnrealException(int type, String exception, String message, String stack, String thread, long time, boolean exit) {
        super(type, exception, message, stack, thread, time, exit);
    }

    @Override
    public String getCategory() {
        // Only code 9 gives "Unreal 4"; any other type, including 10, gives "Unreal 5".
        return (this.type == Unity3dException.EXCEPTION_UE4 ? "Unreal 4" : "Unreal 5");
    }
}
