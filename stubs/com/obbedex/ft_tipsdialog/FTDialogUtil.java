// Stand-in for com.obbedex.ft_tipsdialog.FTDialogUtil (the ft_tipsdialog library, not in this tree):
// whether a tips dialog is up.
package com.obbedex.ft_tipsdialog;

public class FTDialogUtil {
    private static final FTDialogUtil INSTANCE = new FTDialogUtil();

    private boolean show;

    public static FTDialogUtil getInstance() {
        return INSTANCE;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
