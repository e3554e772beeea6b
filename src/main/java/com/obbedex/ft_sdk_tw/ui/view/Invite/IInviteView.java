/*
 * Defines the callbacks through which the invite presenter hands invite and award results back to
 * a page, on top of the base view methods.
 */
package com.obbedex.ft_sdk_tw.ui.view.Invite;

import com.jalvivel.foundation.ui.IBaseView;

public interface IInviteView extends IBaseView{
    void onInviteInfoSuccess(String data , String act, String more,String have);
    void onInviteActiveSuccess(String data);
    /**
     * AwardView stores these four strings as the invite count, the award entry, the description
     * and the invite award.
     */
    void onAwardIndoSuccess(String data , String act, String more,String have);
    void onTakeAwardSuccess(String data , String act, String more,String have);
}
