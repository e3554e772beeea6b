/*
 * Exception reported from Cocos2d-x Lua. When the stack is a Lua traceback, the constructor strips
 * the header and the first frame from it. If no exception name was supplied, it then takes the
 * name from the new top frame.
 */
package com.obbedex.bugfly.entity.exception;

import com.obbedex.bugfly.util.Toolkit;

public class Cocos2dxLuaException extends CustomException {

    public Cocos2dxLuaException(int type, String exception, String message, String stack, String thread, long time, boolean exit) {
        super();
        this.type       = type;
        this.exception  = exception;

        if (message == null) {
            this.message    = "";

        } else {
            this.message    = message;
        }

        // A null stack becomes an empty string, so the prefix checks below never see null.
        if (stack == null) {
            stack = "";
        }

        // Example: "stack traceback:\n a\n[f]:3: x" is trimmed to "a\n[f]:3: x", the first frame
        // is dropped to give "[f]:3: x", and "]:" at index 2 gives the exception "[f]".
        if (stack.startsWith("stack traceback")) {
            if (stack.startsWith("stack traceback")) {
                stack   = stack.substring(stack.indexOf("\n") + 1).trim();
            }

            int index = stack.indexOf("\n");

            if (index > 0) {
                stack  = stack.substring(index + 1);
            }

            index = stack.indexOf("\n");

            String top;

            if (index > 0) {
                top  = stack.substring(0, index);

            } else {
                top = stack;
            }

            index = top.indexOf("]:");

            if (Toolkit.isEmpty(exception)) {
                if (index != -1) {
                    this.exception = top.substring(0, index+1);

                } else {
                    // Falls back to the message argument as it was passed, not to the empty string
                    // that replaces a null message.
                    this.exception = message;
                }
            }
        }

        this.stack  = stack;
        this.thread = thread;
        this.time   = time;
        this.exit   = exit;
    }

    @Override
    public String getCategory() {
        return "COCOS2DX LUA";
    }

}
