package com.obbedex.ft_sdk_tw.presenter.Invite;

import android.content.Context;

/**
 * 邀请 功能
 */
public interface IInvitePresenter {
	
	/**
	 * 获取邀请信息
	 * @param UID
	 * @param gamcode
	 * @param roleId
	 */
	void getInviteInfo(Context context, String UID, String gamcode, String roleId);
	
	/**
	 * 激活码分享功能
	 * @param UID
	 * @param gamcode
	 * @param roleId
	 * @param invitecode
	 * @param grade
	 * @param rolename
	 */
	void activeInviteEvent(Context context, String UID, String gamcode, String roleId, String invitecode, String grade, String rolename);

	/**
	 * 获取奖励信息
	 * @param UID
	 * @param gamcode
	 * @param roleId
	 */
	void getAwardInfo(Context context, String UID, String gamcode, String roleId);

	/**
	 * 领取奖励
	 * @param UID
	 * @param gamcode
	 * @param roleId
	 * @param taskId
	 */
	void takeAwardEvent(Context context, String UID, String gamcode,String roleId, String taskId);
}
