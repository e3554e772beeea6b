package com.jalvivel.foundation.listener;

/**
 * Takes a tap on a dock entry (0 the account centre, 2 the bind page) before the dock does; true
 * when it handled the tap.
 */
public interface OnExtraDockClickListener {
    /**
     * Returning false leaves the tap to the dock's own action for that type.
     */
    boolean onClick(int type);
}
