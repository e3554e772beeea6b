package com.obbedex.ft_tipsdialog;

/**
 * Whether a tips dialog of the SDK is up.
 */
public class FTDialogUtil {
    private static final FTDialogUtil INSTANCE = new FTDialogUtil();

    /**
     * A plain field, read and written without synchronization.
     */
    private boolean show;

    public static FTDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * True once FTDialog.Builder.create() has run, until setShow(false).
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
