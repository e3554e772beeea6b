package com.jalvivel.foundation.event;

/**
 * Clicks in a list row: the row itself, or its icon.
 */
public interface BaseAdapterCalllback {
    /**
     * position is the row's index in the list the adapter shows.
     */
    void onItemClick(int position);

    void onClickIcon(int position);
}
