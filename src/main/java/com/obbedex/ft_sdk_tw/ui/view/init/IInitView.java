package com.obbedex.ft_sdk_tw.ui.view.init;

import com.jalvivel.foundation.bean.UpdateBean;
import com.jalvivel.foundation.ui.IBaseView;

/**
 * The init screen: besides success and failure, a forced update to offer.
 */
public interface IInitView extends IBaseView {
    /**
     * Called for a forced update; the view offers the update's address.
     */
    void openUpdateView(UpdateBean updateBean);
}
