/*
 * Acts as the single entry point a game calls into the SDK. It holds one shared instance, keeps
 * the host Activity, and reacts to account and SDK events that arrive through an EventBus.
 * Initialization is asynchronous: the public initSdk asks for storage permissions, and every
 * permission outcome leads into interruptInit. That method fills the static AppInfoData, starts
 * the login helpers, registers for events and may show the first dialog. Login needs mIsSdkInit,
 * which is set only when event 15 arrives. Logout, exit and dock state are driven both by direct
 * calls and by events posted back onto the bus. Google, Facebook and Twitter callbacks and
 * lifecycle calls are passed on to their helpers.
 */
package com.obbedex.ft_sdk_tw.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.utils.UpLoadUtils;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.jalvivel.cs.app.CSHelper;
import com.jalvivel.cs.model.entity.CSConfig;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.UserInfo;
import com.jalvivel.foundation.config.EnvConstants;
import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.event.SdkListenter;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.FileUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.accountsdk.app.FtAccountSdk;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.fb.FBHelper;
import com.obbedex.fb.callback.FBRequestLoginCallback;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools;
import com.obbedex.ft_sdk_tw.com.qihoo.replugin.utils.WebViewResourceHelper;
import com.obbedex.ft_sdk_tw.presenter.init.impl.InitSDKPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFExDialog;
import com.obbedex.ft_sdk_tw.ui.dialog.WelComeDialog;
import com.obbedex.ft_sdk_tw.ui.dock.DockManagerBeta;
import com.dratetor.react.component.sdk.mys.AccountSDUtil;
import com.obbedex.ft_tipsdialog.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkUtils;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.ft_sdk_tw.utils.WarnUtil;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;
import com.obbedex.sdk.language.LanguageHelper;
import com.dratetor.language.loader.LanguageLoader;
import com.dratetor.sdkpermission.EasyPermission;
import com.dratetor.sdkpermission.PermissionResultCallBack;
import com.twitter.sdk.ShareCallBackListener;
import com.twitter.sdk.TwitterCallBackListener;
import com.twitter.sdk.TwitterLoginUtil;
import com.zhihu.matisse.internal.entity.SelectionSpec;

/**
 * Keeps per-process state on one instance: the current Activity, the last shown dialog, the init
 * flag and the Facebook callback. Most methods read the activity field, so initSdk must run before
 * them.
 */
public class BJMGFSdk {
    /**
     * Created lazily by getDefault under the block lock; it is never reset, so the instance lives
     * until the process is killed in exitApp.
     */
    private static BJMGFSdk instance;
    private static final Object block = new Object();
    private final String TAG = BJMGFSdk.class.getSimpleName();
    /**
     * Request code sent with the Wi-Fi settings intent in event 6; onActivityResult has no branch
     * for it, so that result is only logged.
     */
    private final int NETWORK_REQUESTCODE = 100;
    /**
     * Suffix that getTryPassportPostfix cuts from the end of the current passport, two characters
     * long.
     */
    public static final String TRY_LOGIN_PASSPORT_POSTFIX = "@t";
    /**
     * Both onEventMainThread methods receive events from this bus after the private initSdk
     * registers the instance; closeSdk unregisters it.
     */
    EventBus eventBus = EventBus.getDefault();
    /**
     * The most recent SDK dialog. Each new login, try-change or quit dialog replaces it, and it is
     * passed to checkDialogType and showTryChangeDialog.
     */
    private BJMGFDialog bjmgfDialog;
    /**
     * Set by interruptInit and the private initSdk, and used by many methods and event branches
     * without a null check; it must be set before those run.
     */
    public Activity activity;
    private SdkListenter mSdkListenter;
    private BJMGFSDKTools tools = BJMGFSDKTools.getInstance();
    private DockManagerBeta dockManager = new DockManagerBeta();
    /**
     * Becomes true only when event 15 is handled; login and tryChange do nothing useful while it
     * is false.
     */
    private boolean mIsSdkInit = false;

    private UserInfo userPersonalData;

    /**
     * Given to initSdk and reused for every share and inviteFriend call, so those calls need init
     * to have run first.
     */
    private FacebookCallback mFacebookCallback;
    private String mGameCode;

    private static final String SP_LANGUAGE_KEY = "SP_LANGUAGE_KEY";

    /**
     * The constructor is private, so getDefault is the only way to get an instance; it also sets
     * the logger prefix once.
     */
    private BJMGFSdk() {
        LogProxy.setPrefixName("BJMGFSdk");
        LogProxy.i(TAG, "BJMGFSdk created");
    }

    /**
     * Double-checked creation: the outer check avoids taking the lock on every call, and the inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static BJMGFSdk getDefault() {
        if (instance == null) {
            synchronized (block) {
                if (instance == null) {
                    instance = new BJMGFSdk();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
        LogProxy.i(TAG, "onPause");
    }

    /**
     * Passes the resumed activity to LanguageHelper, so language changes made elsewhere are
     * applied when the game returns to the foreground.
     */
    public void onResume(Activity activity) {
        LogProxy.i(TAG, "onResume");
        LanguageHelper.getInstance().onResume(activity);
    }

    /**
     * Passes the activity stored at init to LanguageHelper, not the configuration argument, so it
     * needs init to have set that field.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogProxy.i(TAG, "onConfigurationChanged");
        LanguageHelper.getInstance().onConfigurationChanged(activity);
    }

    public void onDestroy(Activity activity) {
        LogProxy.i(TAG, "onDestroy");
        GoogleHelpSDK.getInstance().onDestroy();
    }

    /**
     * Uses the stored activity and not a parameter, so it assumes init has already run.
     */
    public void onStart() {
        GoogleHelpSDK.getInstance().onStart(activity);
    }

    public void onStop() {
        GoogleHelpSDK.getInstance().onStop();
    }


    /**
     * Static, so logging can be switched before getDefault creates the instance and logs its
     * creation.
     */
    public static void setDebugMode(boolean isDebugModel) {
        LogProxy.setDebugMode(isDebugModel);
    }

    public static String getTryPassportPostfix() {
        String passport = BaseSdkTools.getInstance().getCurrentPassPort().getPp();
        return passport.substring(passport.length() - TRY_LOGIN_PASSPORT_POSTFIX.length(), passport.length());
    }

    /**
     * Both handled IDs log out through the stored singleton using the event's context; ID 4 also
     * shows a switch-account toast, which needs the activity field to be set. Other IDs are only
     * logged.
     */
    public void onEventMainThread(AccountEvent event) {
        LogProxy.i(TAG, "AccountEvent " + event.getEventID());
        switch (event.getEventID()) {
            case 3:
                getDefault().logout(event.getContext());
                break;
            case 4:
                getDefault().logout(event.getContext());
                Toast.makeText(activity, activity.getResources().getString(ReflectResourceId.getStringId(activity, "bjmgf_sdk_switch_account_success")), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The game's listener hears every event, with its ID and number, before the SDK's own
     * handling; IDs not listed below reach only that listener.
     */
    public void onEventMainThread(BJMGFSdkEvent sdkEvent) {
        LogProxy.i(TAG, "BJMGFSdkEvent " + sdkEvent.getEventId() + "eventValue:" + sdkEvent.getEventNum());
        if (mSdkListenter != null) {
            mSdkListenter.onBJMGFEvent(sdkEvent.getEventId(), sdkEvent.getEventNum());
        }
        switch (sdkEvent.getEventId()) {
            case 3:
                // After a login event the dock's bind-email state is reset and the saved account
                // list is reloaded for the activity.
                dockManager.resetBindEmail();
                LogProxy.i(TAG, "APP_LOGIN_SUCCESS," + sdkEvent.getEventNum());
                AccountSDUtil.Companion.getInstance().updateAccountList(activity);
                break;
            case 7:
                LogProxy.i(TAG, "APP_LOGIN_FAIL");
                break;
            case 8:
                LogProxy.i(TAG, "switch account or logout");
                break;
            case 4:
                LogProxy.i(TAG, "close dock");
                // Clears the Facebook token and game-login flag, closes the dock and then runs a
                // full logout. logoutOnlySDK posts this event.
                clearFacebookInfo();
                BJMGFSDKTools.getInstance().setGameLoginStatus(false);
                dockManager.closeDock();
                this.logout(this.activity);
                break;
            case 15:
                LogProxy.d(TAG, "App init Success");
                // The dock is created before mIsSdkInit is set, and the account and password rules
                // are taken from domain config, so login dialogs opened after this see both.
                createDock();
                mIsSdkInit = true;
                AccountAndPassportRuleHelper.INSTANCE.setAccountAndPasswordRule(BaseDomainUtility.getInstance().getAccountAndPasswordRule(activity));
                break;
            case 2:
                exitApp();
                break;
            case 5:
                // Unlike event 2, the dock is removed before the process exits. sdkExit posts this
                // event.
                dockManager.removeDock();
                exitApp();
                break;
            case 30:
                LogProxy.i(TAG, "token_expired");
                // Logs out using the stored activity as the context for clearing the saved token.
                this.logout(this.activity);
                break;
            case 21:
                LogProxy.i(TAG, "App restart ");
                break;
            case 14:
                LogProxy.d(TAG, "welcome show");
                dockManager.openDock();
                break;
            case 6:
                // open the system Wi-Fi settings
                if (activity != null) {
                    // Opens the system Wi-Fi settings for a result, only when an activity is held.
                    activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), NETWORK_REQUESTCODE);
                }
                break;
            case 13:
                // The dock shows a message notice only while the offline-message flag in
                // BJMGFSDKTools is set.
                if (BJMGFSDKTools.getInstance().getOfflineMsgFlag()) {
                    dockManager.notifyMessage();
                }
                break;
            case 10:
                BJMGFSDKTools.getInstance().isRegister = true;
                LogProxy.i(TAG, "register success");
                break;
            case 19:
                LogProxy.i(TAG, "recharge success");
                break;
            case 20:
                LogProxy.i(TAG, "recharge fail");
                break;
            case 43:
                LogProxy.i(TAG, "Fb only success");
                break;
            case 16:
                LogProxy.i(TAG, "recharge perfect data");
                // Shows the try-change dialog with code 200 and the last dialog, the same call
                // openAccountCenter makes for try-play users.
                SdkUtils.showTryChangeDialog(activity, 200, bjmgfDialog);
                break;
            case 44:
                new WelComeDialog(activity).show();
                break;
            case 46:
                LogProxy.i(TAG, "get first  prefs");
                break;
            case 42:
                LogProxy.d(TAG, "try change success," + sdkEvent.getEventNum());
                break;
        }
    }

    /**
     * Stores the activity, runs the init presenter and registers for events. It registers only
     * while no user is online, and only if not already registered, so a repeated init does not
     * subscribe twice. If a user is already online here, this instance receives no events.
     */
    private void initSdk(Activity activity, String gameID, String currentChannel, String deviceID, int realServer) {
        this.activity = activity;
        InitSDKPresenterImpl initSDKPresenter = new InitSDKPresenterImpl(activity, null);
        initSDKPresenter.initSDK(activity);
        if (!BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
    }

    /**
     * Stores a permission request on BaseSdkTools and fires it; the method returns before any
     * configuration happens. All three permission callbacks call interruptInit with the same
     * arguments, so init goes on whether storage access is granted, denied or needs a rationale.
     */
    public void initSdk(final Activity activity,
                        final String gameID,
                        final String gameKey,
                        final String currentChannel,
                        final boolean isDevice,
                        final String currentDevice,
                        final int realServer,
                        final SdkListenter sdkListenter,
                        final int userInner,
                        final int reservedA,
                        final int sdkType,
                        final int wapRecharge,
                        final int reservedB,
                        final String gameCode,
                        final FacebookCallback facebookCallback) {
        // Stored first, because the request on the next statement reads the helper back through
        // getPermission.
        BaseSdkTools.getInstance().setPermission(EasyPermission
                .with(activity, new PermissionResultCallBack() {
                    @Override
                    public void onBasicPermissionSuccess() {
                        LogProxy.d(TAG, "onBasicPermissionSuccess");
                        interruptInit(activity, gameID, gameKey,
                                currentChannel, currentDevice,
                                realServer, sdkListenter,
                                userInner, sdkType, wapRecharge, gameCode, facebookCallback);
                    }

                    @Override
                    public void onBasicPermissionFailed() {
                        LogProxy.d(TAG, "onBasicPermissionFailed");
                        interruptInit(activity, gameID, gameKey,
                                currentChannel, currentDevice,
                                realServer, sdkListenter,
                                userInner, sdkType, wapRecharge, gameCode, facebookCallback);
                    }

                    @Override
                    public void onBasicPermissionFailedNeedRational() {
                        LogProxy.d(TAG, "onBasicPermissionFailedNeedRational");
                        interruptInit(activity, gameID, gameKey,
                                currentChannel, currentDevice,
                                realServer, sdkListenter,
                                userInner, sdkType, wapRecharge, gameCode, facebookCallback);
                    }
                }));
        // Asks for external storage read and write with request code 3158; the result arrives in
        // the callbacks above.
        BaseSdkTools.getInstance().getPermission().permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .code(3158)
                .request();

    }


    /**
     * Continues initialization once the storage permission request has finished, whatever its result.
     */
    private void interruptInit(Activity activity,
                               String gameID,
                               String gameKey,
                               String currentChannel,
                               String currentDevice,
                               int realServer,
                               SdkListenter sdkListenter,
                               int userInner,
                               int sdkType,
                               int wapRecharge,
                               String gameCode,
                               FacebookCallback facebookCallback) {
        // Fills the static AppInfoData before any domain lookup or the presenter init reads it.
        // Note the mapping: currentChannel becomes the platform id, currentDevice the channel,
        // realServer the screen orientation, and gameCode both the product id and mGameCode.
        LogProxy.d(TAG, "appId=" + gameID + "platformId=" + currentChannel + "channel=" + currentDevice +
                "screentorientation=" + realServer + "userInner=" + userInner + "sdktype =" + sdkType + "gameCode=" + gameCode);
        this.activity = activity;
        this.mSdkListenter = sdkListenter;
        WebViewResourceHelper.addChromeResourceIfNeeded(activity.getApplicationContext());
        mFacebookCallback = facebookCallback;
        setGameCode(gameCode);
        AppInfoData.setPlatformId(currentChannel);
        AppInfoData.setGameVersion(AppInfoData.gameVersion);
        AppInfoData.setChannel(currentDevice);
        AppInfoData.setAppSecret("YOUR_APP_SECRET");
        AppInfoData.setScreenOrientation(realServer);
        AppInfoData.setAppId(gameID);
        AppInfoData.setAppKey(gameKey);
        AppInfoData.setProductId(gameCode);
        // userInner 1 selects the test environment and any other value production; the language
        // code is always 0 here.
        setServerEnvAndLocalLanguage(userInner, 0);
        DockTypeTools.getInstance().setSdkType(sdkType);
        BJMGFSDKTools.getInstance().setWapRecharge(wapRecharge);
        TwitterLoginUtil.getInstance().initTwitter(activity, "", "");
        LogProxy.d(TAG, "init google business");
        // The service domain is fetched here only to be logged; Google login is then set up with
        // the activity.
        String googlePayUrl = BaseDomainUtility.getInstance().getServiceSDKDomain
                (activity);
        LogProxy.d(TAG, "googlePayUrl =" + googlePayUrl);
        GoogleHelpSDK.getInstance().initGoogleLogin(activity);
        AccountAndPassportRuleHelper.INSTANCE.init(activity);
        // Runs after AppInfoData and the helpers are set up, so the presenter and the event
        // registration see the new configuration.
        this.initSdk(activity, gameID, currentChannel, currentDevice, realServer);
        // Opens dialog type 1 only if no user is online and the current dialog is not already type
        // 1, which keeps repeated init calls from stacking a second copy.
        if (!BJMGFSDKTools.getInstance().isCurrUserStatusOnLine() && !BJMGFSDKTools.getInstance().checkDialogType(bjmgfDialog, 1)) {
            bjmgfDialog = new BJMGFExDialog(activity, activity, 1);
            bjmgfDialog.show();
        }

        AccountSDUtil.Companion.getInstance().initAccountInfo(activity);

        // Removes unneeded files under the app's private language folder once init has finished.
        FileUtil.deleteUselessRes(activity.getFilesDir().getPath() + "/language");
    }

    /**
     * Changes the role level on the login record stored by enterGame; logout sets that record to
     * null.
     */
    public void updateRoleInfo(String level) {
        BJMGFSDKTools.getInstance().getGameLoginInfo().setRoleLevel(level);
    }

    /**
     * The warning is shown only when the level string exactly equals the configured try-change
     * level and the user is on a try-play account. For example, config "10" matches level "10" but
     * not "11", because this is string equality and not a numeric comparison.
     */
    public void updateLevel(String level) {
        String lowLevelMsg = BaseDomainUtility.getInstance().getTryChangeRoleLevel(activity);
        if (!TextUtils.isEmpty(lowLevelMsg) && level.equals(lowLevelMsg) && BaseSdkTools
                .getInstance().isCurrUserTryPlay(activity)) {
            WarnUtil.showTryWarnDialog(activity);
        }
    }

    /**
     * The dock starts open for an online user and closed otherwise; events 14 and 3-side logout
     * later open or close it.
     */
    private void createDock() {
        dockManager.createDock(activity, activity);
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            dockManager.openDock();
        } else {
            dockManager.closeDock();
        }
    }

    public DockManagerBeta getDockManager() {
        return dockManager;
    }

    /**
     * Any env other than 1 falls back to PRODUCE, so an unexpected value never selects the test
     * environment.
     */
    private void setServerEnvAndLocalLanguage(int env, int language) {
        AppInfoData.setGlobalEnv(env == 1 ? EnvConstants.TEST : EnvConstants.PRODUCE);
        AppInfoData.setLanguageCode(language);
        LogProxy.d(TAG, "App Env = " + AppInfoData.getGlobalEnv()
                .toString() + "language code" + AppInfoData.getLanguageCode());
    }

    /**
     * Shows the quit dialog with localized texts. Only the negative choice acts: it closes log
     * upload, posts event 5 and exits the process, while the positive choice does nothing.
     */
    public void sdkExit(final Activity activity) {
        String quitGameStr = LanguageLoader.getInstance().getString("bjmgf_sdk_login_out_quitGameBtnStr");
        String quitGameMessage = LanguageLoader.getInstance().getString("bjmgf_sdk_login_out_quitGameBtnStrMsg");
        String hintYes = LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_ok_str");
        String hintNo = LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_cancel_str");
        TipsDialogUtil.getInstance().showBaseDialog(activity, quitGameStr, quitGameMessage, hintYes,
                hintNo,
                "DIALOG_SDK_EXIT", true);
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {

            }

            @Override
            public void negativeChoice() {
                UpLoadUtils.getInstance().closeXLog();
                eventBus.post(new BJMGFSdkEvent(5));
                exitApp();
            }
        });
    }

    /**
     * Unregisters from the bus first so no event runs during shutdown, finishes the held activity,
     * then kills the process; System.exit follows as a second way to end it.
     */
    private void exitApp() {
        closeSdk();
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Fast double taps are dropped. When a user is already online nothing happens; otherwise, once
     * init has finished, login dialog type 7 opens, and before that a restart hint toast is shown.
     */
    public void login(Context context) {
        LogProxy.i(TAG, "login start ");
        if (Utility.isFastDoubleClick()) {
            return;
        }
        if (!BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {

            if (mIsSdkInit) {
                bjmgfDialog = new BJMGFExDialog(activity, activity, 7);
                bjmgfDialog.show();

            } else {
                String hint = LanguageLoader.getInstance().getString("bjmgf_sdk_init_dialog_restart_TxtViewStr");
                ToastUtil.showMessage(context, hint);
            }

        }
    }

    /**
     * Requests Facebook login on the stored activity, with the permission list read from domain
     * config.
     */
    public void facebookLogin(FBRequestLoginCallback fbRequestCallback) {
        LogProxy.i(TAG, "facebookLogin : ");
        FBHelper.getDefaultInstance().requestFbLoginImmediately(activity,
                BaseDomainUtility.getInstance().getFacebookPermission(activity), fbRequestCallback);
    }


    /**
     * Opens dialog type 8 only after init and only for an online user; in any other case it
     * returns without feedback.
     */
    public void tryChange(Context context) {
        if (mIsSdkInit) {
            if (Utility.isFastDoubleClick()) {
                return;
            }
            if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
                bjmgfDialog = new BJMGFExDialog(activity, activity, 8);
                bjmgfDialog.show();
            }
        }
    }


    /**
     * Unlike login, this does not check init or online state, so dialog type 2 opens whenever the
     * call is not a double tap.
     */
    public void quit(Context context) {
        if (Utility.isFastDoubleClick()) {
            return;
        }
        bjmgfDialog = new BJMGFExDialog(activity, activity, 2);
        bjmgfDialog.show();
    }

    /**
     * Does nothing unless a user is online. Provider sign-outs run first, then all local session
     * state is cleared and the saved token is overwritten with an empty string. Event 8 is posted
     * only after that, so listeners see a logged-out state, and the dock is closed last.
     */
    public void logout(Context context) {
        LogProxy.d(TAG, "sdk is logout");
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            if (BJMGFSDKTools.getInstance().isCurrUserGoogleOrFacebookOrTwitter(true)) { //google登出
                LogProxy.d(TAG, "to in google signout");
                GoogleHelpSDK.getInstance().signOut();
            }
            if (BJMGFSDKTools.getInstance().isFacebookLoggedIn()) {
                LogProxy.d(TAG, "to in facebook signout");
                LoginManager.getInstance().logOut();   //facebook 注销 直接logout
                BJMGFSDKTools.getInstance().setFBAccessToken(null);
                clearFacebookInfo();
            }
            AppGameInfo.getInstance().clearCurrGameInfo();
            BJMGFSDKTools.getInstance().setGameLoginInfo(null);
            TwitterLoginUtil.getInstance().exitTwitter();
            BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
            BJMGFSDKTools.getInstance().setCurrUserData(null);
            BaseSdkTools.getInstance().setCurrentPassPort(null);
            BJMGFSDKTools.getInstance().setGameLoginStatus(false);
            SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");
            eventBus.post(new BJMGFSdkEvent(8));
            dockManager.closeDock();
        }
    }

    /**
     * Role data goes both to AppGameInfo, used by openCustomService, and to a new GameLoginInfo
     * that also carries party, profession, SDK version and user id. The user id stays empty when
     * no passport is set.
     */
    public void enterGame(String serverID, String serverName, String roleID, String roleName,
                          String roleLevel, String partyID, String partyName, String professionId) {
        AppGameInfo.getInstance().setServerId(serverID);
        AppGameInfo.getInstance().setServerName(serverName);
        AppGameInfo.getInstance().setRoleId(roleID);
        AppGameInfo.getInstance().setRoleName(roleName);
        AppGameInfo.getInstance().setRoleLevel(roleLevel);
        LogProxy.d(TAG, "entergame ,server Name = " + serverName + "serverID = " + serverID + "roleId =" + roleID + "roleName=" + roleName + "roleLevel=" + roleLevel + "partyId = " + partyID + "partyName=" + partyName + "professionId =" + professionId);
        GameLoginInfo gameLoginInfo = new GameLoginInfo();
        gameLoginInfo.setServerId(serverID);
        gameLoginInfo.setRoleId(roleID);
        gameLoginInfo.setRoleName(roleName);
        gameLoginInfo.setRoleLevel(roleLevel);
        gameLoginInfo.setUnionId(partyID);
        gameLoginInfo.setUnionName(partyName);
        gameLoginInfo.setSdkVersion(AppInfoData.getVersion());
        gameLoginInfo.setRoleProfession(professionId);
        String userId = "";
        if (BaseSdkTools.getInstance().getCurrentPassPort() != null) {
            userId = BaseSdkTools.getInstance().getCurrentPassPort().getUid();
        }
        gameLoginInfo.setUserId(userId);
        BJMGFSDKTools.getInstance().setGameLoginInfo(gameLoginInfo);
        BJMGFSDKTools.getInstance().setGameLoginStatus(true);

        // Both config values must be numeric text, since parseInt throws otherwise. For example,
        // minLevel "10" and rate "5" call isShowTryWarn(activity, 10, 5).
        String minLevel = BaseDomainUtility.getInstance().getTryChangeRoleLevel(activity);
        String rate = BaseDomainUtility.getInstance().getTryChangeRate(activity);
        if (!TextUtils.isEmpty(minLevel) && !TextUtils.isEmpty(rate) && WarnUtil
                .isShowTryWarn(activity, Integer.parseInt(minLevel), Integer.parseInt(rate))) {
            WarnUtil.showTryWarnDialog(activity);
        }
    }


    /**
     * Needs an online user, since the passport is read without a null check. Role and server
     * fields are turned from null into empty strings, because TextUtils.isEmpty is true for null,
     * before they go into the customer-service config.
     */
    public void openCustomService(Activity activity) {
        if (!BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            String unregLogin = LanguageLoader.getInstance().getString("ft_intl_sdk_please_login_first");
            Toast.makeText(activity, unregLogin, Toast.LENGTH_SHORT).show();
            return;
        }
        BJMGFActivity.canLandscape = true;
        String passport = BaseSdkTools.getInstance().getCurrentPassPort()
                .getPp();
        String faqVer = BaseDomainUtility.getInstance().getFAQVersion(activity);
        String faqUrl = BaseDomainUtility.getInstance().getFAQDomain(activity);
        String serviceDomain = BaseDomainUtility.getInstance().getCustomeServiceDomain(activity);
        String serverName = "";
        String roleName = "";
        String serverId = "";
        String roleId = "";
        if (AppGameInfo.getInstance() != null) {
            serverName = AppGameInfo.getInstance().getServerName();
            roleName = AppGameInfo.getInstance().getRoleName();
            serverId = AppGameInfo.getInstance().getServerId();
            roleId = AppGameInfo.getInstance().getRoleId();
        }
        String gameID = AppInfoData.getAppId();

        if (TextUtils.isEmpty(serverName)) {
            serverName = "";
        }
        if (TextUtils.isEmpty(serverId)) {
            serverId = "";
        }
        if (TextUtils.isEmpty(roleName)) {
            roleName = "";
        }
        if (TextUtils.isEmpty(roleId)) {
            roleId = "";
        }
        String bjmId = BaseSdkTools.getInstance().getCurrentPassPort().getUid();
        String version = AppInfoData.getVersion();
        String gameCode = AppInfoData.getProductId();
        String channel = AppInfoData.getChannel();
        String requestRoleUrl = BaseDomainUtility.getInstance().getQueryRoleUrl(activity);
        // Hot questions are shown only when the config value is exactly "1".
        boolean showRightQuestions = "1".equals(BaseDomainUtility.getInstance().getHotQuestionType(activity));
        // Sets the orientation on the picker's selection spec before the customer-service screen
        // opens.
        SelectionSpec.getInstance().orientation = -1;
        new CSConfig
                .Builder()
                .faqUrl(faqUrl)
                .faqVer(faqVer)
                .gameId(gameID)
                .passport(passport)
                .productId(gameCode)
                .requestGameServerAndRoleUrl(requestRoleUrl)
                .sdkId(channel)
                .sdkVersion(version)
                .userId(bjmId)
                .roleId(roleId)
                .roleName(roleName)
                .serverId(serverId)
                .serverName(serverName)
                .isOversea(true)
                .isShowHotQuestion(showRightQuestions)
                .serviceCustomDomain(serviceDomain)
                .local(activity.getResources().getConfiguration().locale)
                .build();
        // The config is built above and then read back through CSConfig.getInstance for this log
        // line.
        LogProxy.i(TAG, "csconfig:" + CSConfig.getInstance().toString());
        LogProxy.i("Change_Language", "openCustomService local=" + activity.getResources()
                .getConfiguration().locale);
        CSHelper.openCustomerService(activity);
    }

    public void setGameCode(String mGameCode) {
        this.mGameCode = mGameCode;
    }


    public String getGameCode() {
        return mGameCode;
    }


    /**
     * After this, neither event handler runs until the private initSdk registers the instance
     * again.
     */
    public void closeSdk() {
        eventBus.unregister(this);
    }

    /*facebook share*/
    public void share(String contentUrl) {
        // Shares through the stored activity and the callback supplied to initSdk.
        LogProxy.e(TAG, "facebook share");
        LogProxy.d(TAG, "call facebook share ," + "contentUrl:" + contentUrl);
        FBHelper.getDefaultInstance().share(activity, contentUrl, mFacebookCallback);
    }


    /*facebook inviteFriend*/
    public void inviteFriend(String appLinkUrl, String previewImageUrl) {
        // Drops fast repeated taps, so the invite dialog is not opened twice.
        if (Utility.isFastDoubleClick()) {
            return;
        }

        FBHelper.getDefaultInstance().inviteFriend(activity, appLinkUrl, previewImageUrl, mFacebookCallback);
    }


    /**
     * The game must pass its activity results here. Each listed request code goes to the Google,
     * Facebook or Twitter helper, and any other code, including the Wi-Fi request code, is only
     * logged.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        LogProxy.i(TAG, "onActivityResult : requestCode = " + requestCode + "; resultCode = " + resultCode);
        switch (requestCode) {
            case 9001:
                GoogleHelpSDK.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case 64206:
            case 64207:
            case 64213:
                FBHelper.getDefaultInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case 140:
                TwitterLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Signs out of Google and clears the online and game-login flags, then posts event 4, whose
     * handler clears Facebook data, closes the dock and calls logout.
     */
    public void logoutOnlySDK() {
        LogProxy.i(TAG, "logout only sdk");
        loginOutGoogle();
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
        BJMGFSDKTools.getInstance().setGameLoginStatus(false);
        eventBus.post(new BJMGFSdkEvent(4));
    }

    public void loginOutGoogle() {
        GoogleHelpSDK.getInstance().signOut();
    }

    public UserInfo getUserPersonalData() {
        return userPersonalData;
    }

    public void setUserPersonalData(UserInfo userPersonalData) {
        this.userPersonalData = userPersonalData;
    }

    //用于判断是否facebook账号登录
    public boolean isFacebookLogin() {
        return BJMGFSDKTools.getInstance().getFBAccessToken() != null;
    }

    public void clearFacebookInfo() {
        BJMGFSDKTools.getInstance().setFBAccessToken(null);
    }


    public void twitterShare(String content, ShareCallBackListener shareCallBackListener) {
        LogProxy.d(TAG, "call twitter share");
        TwitterLoginUtil.getInstance().share(content, shareCallBackListener);
    }


    public void twitterLogin(Activity activity, TwitterCallBackListener twitterCallBackListener) {
        LogProxy.d(TAG, "call twitter login");
        TwitterLoginUtil.getInstance().twitterLogin(activity, twitterCallBackListener);
    }

    public Activity getActivity() {
        return activity;
    }

    public FacebookCallback getFacebookCallback() {
        return mFacebookCallback;
    }

    /**
     * The dock and its drawer exist only after event 15 has created them, so each is null-checked
     * before the new language reaches the drawer.
     */
    public void setLanguage(Context context, String language) {
        LogProxy.i("Change_Language", "setLanguage :" + language);
        LanguageHelper.getInstance().setLanguage(context, language);
        if (dockManager != null && dockManager.getDock() != null) {
            if (dockManager.getDock().getDrawer() != null) {
                dockManager.getDock().getDrawer().updateLanguage(language);
            }
        }
    }

    /**
     * Returns silently when no passport is set. Try-play users get the try-change dialog and never
     * reach the account page.
     */
    public void openAccountCenter(Activity activity) {
        LogProxy.d(TAG, "call accountcenter");
        if (BaseSdkTools.getInstance().getCurrentPassPort() == null) {
            return;
        }
        if (BaseSdkTools.getInstance().isCurrUserTryPlay(activity)) {
            SdkUtils.showTryChangeDialog(activity, 200, bjmgfDialog);
        } else {
            FtAccountSdk.getInstance().goAccountPage(activity);
        }
    }
}
