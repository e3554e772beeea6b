package com.GF.imagepicker.picker;

/**
 * One outcome of an image pick: the chosen images, or the reason for a cancel.
 */
public interface PickerCallback {
    /**
     * Resolve passes one value; reject passes the code, then the message.
     */
    void invoke(Object... args);
}
