/*
 * Base type for exceptions reported by game engines, holding the name, message, stack, thread,
 * time and exit flag. The static get factory picks the engine-specific subclass from a type code.
 * Each subclass supplies its category label.
 */
package com.obbedex.bugfly.entity.exception;

public abstract class CustomException {

    /**
     * Type codes understood by get; 7 and 8 are not listed, so they produce no exception.
     */
    public static final int EXCEPTION_UNITY3D           = 4;
    public static final int EXCEPTION_COCOS2DX_JS       = 5;
    public static final int EXCEPTION_COCOS2DX_LUA      = 6;
    public static final int EXCEPTION_UE4               = 9;
    public static final int EXCEPTION_UE5               = 10;

    protected String exception;
    protected String message;
    protected String stack;
    public String thread;
    public int type;
    public long time;
    public boolean exit;

    /**
     * Leaves every field at its default so a subclass can assign them itself, as the Lua subclass
     * does after cleaning the stack.
     */
    public CustomException() {

    }

    public CustomException(int type, String exception, String message, String stack, String thread, long time, boolean exit) {
        this.type       = type;
        this.time       = time;
        this.thread     = thread;
        this.exception  = exception;
        this.message    = message;
        this.stack      = stack;
        this.exit       = exit;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getStack() {
        return stack;
    }

    public abstract String getCategory();

    /**
     * Maps the type code to a subclass: 4 gives Unity3d, 5 Cocos2dx JS, 6 Cocos2dx Lua, and 9 or
     * 10 Unreal. Any other code returns null, so callers must check the result.
     */
    public static CustomException get(int type, String exception, String message, String stack, String thread, long time, boolean exit) {
        switch (type) {
            case EXCEPTION_UNITY3D:
                return new Unity3dException(type, exception, message, stack, thread, time, exit);

            case EXCEPTION_COCOS2DX_JS:
                return new Cocos2dxJsException(type, exception, message, stack, thread, time, exit);

            case EXCEPTION_COCOS2DX_LUA:
                return new Cocos2dxLuaException(type, exception, message, stack, thread, time, exit);

            case EXCEPTION_UE4:
            case EXCEPTION_UE5:
                return new UnrealException(type, exception, message, stack, thread, time, exit);

            default:
                return null;
        }
    }

    /**
     * The base version returns an empty string and no subclass here overrides it.
     */
    public String getStackTop() {
        return "";
    }

}
