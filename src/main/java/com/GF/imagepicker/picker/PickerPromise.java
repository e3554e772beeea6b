package com.GF.imagepicker.picker;

/**
 * The pending answer of one image pick: resolve passes the result to the first callback, reject
 * passes code and message to the second.
 */
public class PickerPromise {
    private final PickerCallback mResolve;
    private final PickerCallback mReject;

    /**
     * The callbacks are fixed for the life of the promise.
     */
    public PickerPromise(PickerCallback resolve, PickerCallback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    /**
     * The resolve callback always gets exactly one argument.
     */
    public void resolve(Object value) {
        mResolve.invoke(value);
    }

    /**
     * The reject callback always gets two arguments, the code first.
     */
    public void reject(String code, String message) {
        mReject.invoke(code, message);
    }
}
