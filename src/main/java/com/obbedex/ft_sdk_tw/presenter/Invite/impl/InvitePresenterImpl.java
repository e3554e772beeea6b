/*
 * Bridges the invite view and the invite model: each presenter method hands the call to
 * InviteModelImpl and passes itself as the callback listener. Replies arrive in onSuccess or
 * onError and are routed by the request code the model attached. A successful body is parsed as a
 * BackResultBean envelope, whose code chooses between view success callbacks, token-expiry
 * handling and an error message. Failures also record a network error through AcquisitionTools.
 */
package com.obbedex.ft_sdk_tw.presenter.Invite.impl;

import android.content.Context;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.ui.IAuthView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.alibaba.fastjson.JSON;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IInviteModel;
import com.obbedex.ft_sdk_tw.model.entity.AwardInfoData;
import com.obbedex.ft_sdk_tw.model.entity.InviteInfoData;
import com.obbedex.ft_sdk_tw.model.impl.InviteModelImpl;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.http.bean.BackResultBean;
import okhttp3.Call;

public class InvitePresenterImpl implements IInvitePresenter,
		BaseResultCallbackListener {
	private final String TAG = InvitePresenterImpl.class.getSimpleName();

	private Context mContext;
	private IInviteView iInviteView;
	private IInviteModel iInviteModel;

	/**
	 * The view must also implement IAuthView and INetExceptionView, because both interfaces are
	 * reached by casting iInviteView.
	 */
	public InvitePresenterImpl(Context context, IInviteView iInviteView) {
		this.mContext = context;
		this.iInviteView = iInviteView;
		iInviteModel = new InviteModelImpl();
	}

	@Override
	public void onSuccess(Object result, int requestCode, String requestUrl) {
		try {
			// The raw string from the model is read as an envelope: getCode gives the status and
			// getObj gives the payload as a JSON string.
			BackResultBean backResult = JSON.parseObject((String) result,
					BackResultBean.class);

			switch (backResult.getCode()) {
			case 0:// 请求接口成功

				// Dispatch uses the model's request code. Any code other than 53 to 56 is ignored
				// without a view call.
				switch (requestCode) {
				case 53:

					// The obj string is parsed a second time into the entity type. A null obj
					// makes data null, so the call below throws and is caught further down.
					InviteInfoData data = JSON.parseObject(backResult.getObj(),
							InviteInfoData.class);

					iInviteView.onInviteInfoSuccess(data.getMyInviteCode(),
							data.getActiveInviteCode(), data.getDesc(),
							data.getShareDesc());

					break;

				case 54:

					iInviteView.onInviteActiveSuccess(backResult.getObj());

					break;

				case 55:

					// Codes 55 and 56 both decode AwardInfoData with the same four fields, and
					// differ only in which view method receives them.
					AwardInfoData awardinfoData = JSON.parseObject(
							backResult.getObj(), AwardInfoData.class);

					iInviteView.onAwardIndoSuccess(awardinfoData.getNum(),
							awardinfoData.getActive(), awardinfoData.getDesc(),
							awardinfoData.getInvite());

					break;

				case 56:

					AwardInfoData takeawardData = JSON.parseObject(
							backResult.getObj(), AwardInfoData.class);

					iInviteView.onTakeAwardSuccess(takeawardData.getNum(),
							takeawardData.getActive(), takeawardData.getDesc(),
							takeawardData.getInvite());

					break;
				}

				break;

			// On code 1616 the stored token is cleared and the expiry flag is saved as "1" before
			// the view's tokenExpired is told.
			case 1616: // 用户凭证过期
				BJMGFSDKTools.getInstance().isShowUserName = true;
				SpUtil.setStringValue(
						mContext,
						"CURR_PASSPORT_IS_EXPIRED", "1");
				SpUtil.setStringValue(
						mContext,
						"CURRENT_USERA_TOKEN", "");

				((IAuthView) iInviteView).tokenExpired(backResult.getMsg());

				break;

			default:
				// Any other server code shows the server's message and logs the code and message
				// against the request URL.
				iInviteView.showError(backResult.getMsg());
				AcquisitionTools.getInstance().collectNetWorkError(mContext,
						requestUrl, "3",
						String.valueOf(backResult.getCode()),
						backResult.getMsg());
				break;
			}

		} catch (Exception e) {
			// Parse failures, null payloads and a failed IAuthView cast all end here, and the
			// exception message is shown as the error.
			iInviteView.showError(e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onError(Call call, String response, Exception e,
			int requestCode, String requestUrl) {

		((INetExceptionView) iInviteView).showNetExceptionView();

		// The response string is either the HTTP status or "001", as set by the model.
		// String.valueOf turns a null into "null".
		AcquisitionTools.getInstance().collectNetWorkError(mContext,
				requestUrl, "3",
				String.valueOf(response),
				e.getMessage());
	}

	@Override
	public void getInviteInfo(Context context, String UID, String gamcode,
			String roleId) {
		// Passing this as the listener sends the reply back to this presenter's onSuccess or
		// onError.
		iInviteModel.getInviteInfo(context, UID, gamcode, roleId, this);
	}

	@Override
	public void activeInviteEvent(Context context, String UID, String gamcode,
			String roleId, String invitecode, String grade, String rolename) {
		iInviteModel.activeInviteEvent(context, UID, gamcode, roleId,
				invitecode, grade, rolename, this);
	}

	@Override
	public void getAwardInfo(Context context, String UID, String gamcode,
			String roleId) {
		iInviteModel.getAwardInfo(context, UID, gamcode, roleId, this);
	}
	
	@Override
	public void takeAwardEvent(Context context, String UID, String gamcode,
			String roleId, String taskId) {
		iInviteModel.takeAwardEvent(context, UID, gamcode, roleId, taskId, this);
	}
}
