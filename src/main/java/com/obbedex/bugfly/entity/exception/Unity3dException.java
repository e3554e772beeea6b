/*
 * Exception reported from Unity; it stores all arguments through the base constructor and reports
 * category "UNITY".
 */
package com.obbedex.bugfly.entity.exception;

public class Unity3dException extends CustomException {

    public Unity3dException(int type, String exception, String message, String stack, String thread, long time, boolean exit) {
        super(type, exception, message, stack, thread, time, exit);
    }

    @Override
    public String getCategory() {
        return "UNITY";
    }
}
