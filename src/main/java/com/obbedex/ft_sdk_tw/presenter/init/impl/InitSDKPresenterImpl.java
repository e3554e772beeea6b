/*
 * Sends the SDK start-up requests through the model and interprets each response by its sequence
 * number, passing itself as the listener so that results return through onSuccess and onError. A
 * response tagged 37 stores the raw body, runs the domain check and then calls
 * initSDKModel.initSDK. A response tagged 1 saves the uuid, checks the trial key, copies the
 * returned switches and URLs into AppInfoData and AppGameInfo, and posts event 1 on success or
 * event 2 on failure. A response tagged 2 either shows success or opens the update view. If
 * parsing fails, or a tag-37 request fails, the config request is sent again while FirstDomainUtil
 * still holds queued URLs, and event 2 is posted only once that queue is empty.
 */
package com.obbedex.ft_sdk_tw.presenter.init.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.AreaInfo;
import com.jalvivel.foundation.bean.UpdateBean;
import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.FirstDomainUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IInitSDKModel;
import com.obbedex.ft_sdk_tw.model.impl.InitSDKModelImpl;
import com.obbedex.ft_sdk_tw.presenter.init.IInitPresenter;
import com.obbedex.ft_sdk_tw.ui.view.init.IInitView;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.http.bean.BackResultBean;
import okhttp3.Call;

import java.util.List;
import java.util.Map;

public class InitSDKPresenterImpl implements IInitPresenter, BaseResultCallbackListener {
    /**
     * Every callback uses this field, which the constructor sets. The Context arguments of the
     * request methods go only to the model.
     */
    Context context;

    /**
     * Receives BaseReceiveEvent 1 on a successful init and 2 on failure; the failure event carries
     * the server message when one exists, and is otherwise empty.
     */
    EventBus eventBus = EventBus.getDefault();
    private final String TAG = InitSDKPresenterImpl.class.getSimpleName();
    private IBaseView iBaseView;

    /**
     * This single model instance issues every request, so all responses come back to this
     * presenter.
     */
    private IInitSDKModel initSDKModel = new InitSDKModelImpl();

    public InitSDKPresenterImpl(Context context, IBaseView iBaseView) {
        this.iBaseView = iBaseView;
        this.context = context;
    }

    @Override
    public void initSDK(Context context) {
        // initSDK and appCollocation send the same getAppCollocation request. initSDKModel.initSDK
        // is called only from the tag-37 branch of onSuccess.
        initSDKModel.getAppCollocation(context, InitSDKPresenterImpl.this);
    }

    @Override
    public void appCheck(Context context) {
        initSDKModel.appCheck(context, this);
    }

    @Override
    public void appCollocation(Context context) {
        initSDKModel.getAppCollocation(context, this);
    }

    @Override
    public void onSuccess(Object objResponse, int sequence, String url) {
        try {
            BackResultBean backResultBean = JSON.parseObject((String) objResponse, BackResultBean.class);
            switch (sequence) {
                case 1:
                    // A code of 0 means success. Any other code is reported and posts event 2 with
                    // the server message.
                    if (backResultBean.getCode() == 0) {
                        Map resultBean = JSON.parseObject(backResultBean.getObj(), Map.class);
                        // This is a substring search on the raw obj text, not a key lookup on the
                        // parsed map.
                        if (backResultBean.getObj().indexOf("uuid") > -1) {
                            String uuid = resultBean.get("uuid").toString();
                            SpUtil.setStringValue(context, "uuid", uuid);
                        }
                        // The uuid is read back from SharedPreferences, so a value saved on an
                        // earlier run is used when this response has none. It is "" if none was
                        // ever saved.
                        AppInfoData.setUuid(SpUtil.getStringValue(context, "uuid", ""));
                        // Wrapped on its own so that a failure in trial-key or SD-card handling
                        // does not stop the config values below from being applied.
                        try {
                            //获取当前SD卡下试玩号信息
                            if(SpUtil.getStringValue(context, "trykey", "").equals("") ||
                            AccountSDFileUtil.getInstance().getSDKConfigForKey(context,"trykey").equals("")){
                                LogProxy.i(TAG,"deal trykey info");
                                // A new trial key is requested when either SharedPreferences or
                                // the SD-card config has an empty "trykey".
                                BaseSdkTools.getInstance().getNewTryKey(context);
                            }
                            AccountSDFileUtil.getInstance().compareSPAndSD(context, "uuid", SpUtil.getStringValue(context, "uuid", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An exception at any step skips the remaining fields, but event 1 is
                        // still posted afterwards.
                        try {
                            String rnOpen = "";
                            if (resultBean.containsKey("rn")) {
                                // rnOpen stays "" when the key is absent. It is recorded as an
                                // event first and then applied as the switch.
                                rnOpen = String.valueOf(resultBean.get("rn"));
                            }
                            AcquisitionTools.getInstance().collectEvent(context, ViewConstants.sdk_event_module_id_init,
                                    ViewConstants.sdk_event_id_switch_rn, "", rnOpen);
                            BaseSdkTools.getInstance().setOpenRNModeSwitch(context, rnOpen);

                            if (resultBean.containsKey("currAreaId")) {
                                AppGameInfo.getInstance().setCurrAreaId(resultBean.get("currAreaId") != null ? resultBean.get("currAreaId").toString() : "");
                            }

                            if (resultBean.containsKey("areaList")) {
                                List<AreaInfo> areaList = JSON.parseArray(resultBean.get("areaList") != null ? resultBean.get("areaList").toString() : "", AreaInfo.class);
                                AppGameInfo.getInstance().setAreaInfoList(areaList);
                                // The cached area JSON is cleared after the list is replaced. The
                                // value read back is used only for logging.
                                AppGameInfo.getInstance().setCurrAreaDataJson(null);
                                String currAreaDataJson = AppGameInfo.getInstance().getCurrAreaDataJson();
                                LogProxy.d(TAG, "curr area data:" + currAreaDataJson);
                            }

                            if (resultBean.containsKey("glUrls")) {
                                AppInfoData.setGlUrl(resultBean.get("glUrls") != null ? resultBean.get("glUrls").toString() : "");
                            }

                            if (resultBean.containsKey("fbUrl")) {
                                String fbUrl = String.valueOf(resultBean.get("fbUrl"));
                                // The value "{}" is treated the same as empty, so setFbUrl
                                // receives "" in that case.
                                if (TextUtils.isEmpty(fbUrl) || fbUrl.equals("{}")) {
                                    fbUrl = "";
                                }
                                AppInfoData.setFbUrl(fbUrl);
                            }
                            if (resultBean.containsKey("isShowCS")) {
                                // Only the exact text "1" turns this on. For example, "true", "0"
                                // or a null value all give false.
                                AppInfoData.setIsShowCS(String.valueOf(resultBean.get("isShowCS")).equals("1"));
                            }
                            if (resultBean.containsKey("groupUrl")) {
                                String groupUrl = String.valueOf(resultBean.get("groupUrl"));
                                if (TextUtils.isEmpty(groupUrl) || groupUrl.equals("{}")) {
                                    groupUrl = "";
                                }
                                AppInfoData.setGroupUrl(groupUrl);
                            }
                            if (resultBean.containsKey("isOpenNewLogin")) {
                                // A null value becomes "" rather than the text "null".
                                AppInfoData.setIsOpenNewLogin(resultBean.get("isOpenNewLogin") != null ? String.valueOf(resultBean.get("isOpenNewLogin")) : "");
                            }
                            if (resultBean.containsKey("isOpenSelfSdkEvent")) {
                                String isOpenSelfSdkEvent = String.valueOf(resultBean.get("isOpenSelfSdkEvent"));
                                if (TextUtils.isEmpty(isOpenSelfSdkEvent)) {
                                    isOpenSelfSdkEvent = "";
                                }
                                AppInfoData.setIsOpenSelfSdkEvent(isOpenSelfSdkEvent);
                            }
                            if (resultBean.containsKey("closeSdkEvent")) {
                                String closeSdkEvent = String.valueOf(resultBean.get("closeSdkEvent"));
                                if (TextUtils.isEmpty(closeSdkEvent)) {
                                    closeSdkEvent = "";
                                }
                                AppInfoData.setCloseSdkEvent(closeSdkEvent);
                            }
                            // gcState is passed as "" when the key is absent.
                            ZaltadorCollect.getInstance().init(context, resultBean.containsKey("gcState")?String.valueOf(resultBean.get("gcState")):"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Posted after both inner blocks, whether or not they failed.
                        eventBus.post(new BaseReceiveEvent<>(1, ""));
                    } else {
                        // Error type "3" is reported together with the server code and message.
                        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", backResultBean.getCode().toString(), backResultBean.getMsg());
                        eventBus.post(new BaseReceiveEvent<>(2, backResultBean.getMsg()));
                    }
                    break;
                case 2:
                    switch (sequence) {
                        case 2:
                            //#update apk
                            if (backResultBean.getCode() == 0) {
                                //强制更新 直接弹出对话框
                                UpdateBean updateBean = JSON.parseObject(backResultBean.getObj(), UpdateBean.class);
                                if (updateBean != null) {
                                    // An isForceUpdate of 0 reports success. Any other value opens
                                    // the update view with the parsed bean. A null bean does
                                    // nothing.
                                    if (updateBean.getIsForceUpdate() == 0) {
                                        iBaseView.showSuccess();
                                    } else {
                                        ((IInitView) iBaseView).openUpdateView(updateBean);
                                    }
                                }
                            } else {
                                AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", backResultBean.getCode().toString(), backResultBean.getMsg());

                                ((IInitView) iBaseView).showError(backResultBean.getMsg());

                            }
                            break;
                    }
                    break;
                case 37:
                    // The raw body is saved before the domain check runs, and the init request is
                    // sent only after both steps.
                    SpUtil.setStringValue(context, "BJGMSDK_CDN_JSON", objResponse.toString());
                    ZaltadorCollect.getInstance().checkDomain(context, BaseDomainUtility.getInstance().getIsOpenCheckDomain(this.context), BaseDomainUtility.getInstance().getCheckDomainList(this.context), AppInfoData.getVersion());
                    initSDKModel.initSDK(context, this);
                    break;
            }
        } catch (Exception e) {
            // Reached for any parse or processing failure under any tag. The domain check still
            // runs, error type "98" is reported, and then the config request is retried or event 2
            // is posted.
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
            //激活初始化加载失败
            ZaltadorCollect.getInstance().checkDomain(context, BaseDomainUtility.getInstance().getIsOpenCheckDomain(this.context), BaseDomainUtility.getInstance().getCheckDomainList(this.context), AppInfoData.getVersion());
            AcquisitionTools.getInstance().collectNetWorkError(context, url, "98", "", e.getMessage());
            LogProxy.d(TAG, "current env main domain don't request,check please");
            if (!FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty()) {
                initSDKModel.getAppCollocation(context, InitSDKPresenterImpl.this);
            } else {
                eventBus.post(new BaseReceiveEvent<>(2, ""));
            }
        }
    }

    @Override
    public void onError(Call call, String strErrorCode, Exception e, int sequence, String url) {
            // On a config failure with URLs still queued it retries, but the code below still
            // runs. Event 2 is not posted while that retry is in progress.
            boolean retrying = sequence == 37 && !FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty();
            if (retrying) {
                LogProxy.d(TAG, "current env main domain don't request,check please");
                initSDKModel.getAppCollocation(context, this);
            }
            try {
                ZaltadorCollect.getInstance().checkDomain(context, BaseDomainUtility.getInstance().getIsOpenCheckDomain(this.context), BaseDomainUtility.getInstance().getCheckDomainList(this.context), AppInfoData.getVersion());
                if (!retrying) {
                    eventBus.post(new BaseReceiveEvent<>(2, ""));
                }
                if (sequence != 37) {
                    AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", String.valueOf(strErrorCode), e.getMessage());
                } else {
                    AcquisitionTools.getInstance().collectNetWorkError(context, url, "1", String.valueOf(strErrorCode), e.getMessage());
                }
            } catch (Exception e2) {
                LogProxy.e(TAG, e2.getMessage());
            }
    }
}
