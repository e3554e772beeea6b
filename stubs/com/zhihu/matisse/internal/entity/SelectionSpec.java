// Stand-in for Matisse (com.zhihu.matisse, an image picker AAR): the picker's shared settings, of which the
// SDK sets only the orientation of the picker's screens.
package com.zhihu.matisse.internal.entity;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int orientation;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
