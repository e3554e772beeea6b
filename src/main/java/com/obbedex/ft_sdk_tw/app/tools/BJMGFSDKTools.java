package com.obbedex.ft_sdk_tw.app.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.facebook.AccessToken;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.bean.UserInfo;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.LoginInitView;
import com.zaltador.collect.info.impl.GameLoginInfo;

/**
 * The account SDK's state of the session: whether a user is online and in the game, the kind of
 * the current account, the Facebook token, and helpers of the login screens.
 */
public class BJMGFSDKTools {
    /**
     * Made lazily in the synchronized getInstance. The fields themselves have no lock.
     */
    private static BJMGFSDKTools instance;

    public int clickPositionForExpired;
    public boolean isRegister;
    public boolean isShowUserName;

    private boolean currUserStatusOnLine;
    private boolean gameLoginStatus;
    private boolean offlineMsgFlag;
    private int wapRecharge;
    private String fbAccessToken;
    private UserInfo currUserData;
    private GameLoginInfo gameLoginInfo;

    public static synchronized BJMGFSDKTools getInstance() {
        if (instance == null) {
            instance = new BJMGFSDKTools();
        }
        return instance;
    }

    public boolean isCurrUserStatusOnLine() {
        return currUserStatusOnLine;
    }

    public void setCurrUserStatusOnLine(boolean currUserStatusOnLine) {
        this.currUserStatusOnLine = currUserStatusOnLine;
    }

    public void setGameLoginStatus(boolean gameLoginStatus) {
        this.gameLoginStatus = gameLoginStatus;
    }

    /**
     * Whether the dock shows a notice for offline messages.
     */
    public boolean getOfflineMsgFlag() {
        return offlineMsgFlag;
    }

    public void setWapRecharge(int wapRecharge) {
        this.wapRecharge = wapRecharge;
    }

    public String getFBAccessToken() {
        return fbAccessToken;
    }

    public void setFBAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }

    public void setCurrUserData(UserInfo currUserData) {
        this.currUserData = currUserData;
    }

    public GameLoginInfo getGameLoginInfo() {
        return gameLoginInfo;
    }

    public void setGameLoginInfo(GameLoginInfo gameLoginInfo) {
        this.gameLoginInfo = gameLoginInfo;
    }

    public boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * With googleOnly, whether the current account is a Google account ("@gg"); otherwise whether
     * it is a Google, Facebook ("@fb") or Twitter ("@wt") account.
     */
    public boolean isCurrUserGoogleOrFacebookOrTwitter(boolean googleOnly) {
        // These are substring tests, so "@gg" anywhere in the pp counts. An empty pp, as with no
        // current passport, matches none of them.
        String pp = currentPp();
        if (googleOnly) {
            return pp.contains("@gg");
        }
        return pp.contains("@gg") || pp.contains("@fb") || pp.contains("@wt");
    }

    /**
     * The login type that the game is told, by the kind of the current account.
     */
    public String getLoginType() {
        return loginType(currentPp());
    }

    private static String loginType(String pp) {
        if (pp.endsWith("@t")) {
            return "guest";
        } else if (pp.contains("@fb")) {
            return "facebook";
        } else if (pp.contains("@gg")) {
            return "google";
        } else if (pp.contains("@wt")) {
            return "twitter";
        }
        return "account";
    }

    private static String currentPp() {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // A missing passport or pp reads as "", so callers never get null and loginType answers
        // "account".
        return passPort == null || passPort.getPp() == null ? "" : passPort.getPp();
    }

    public boolean checkDialogType(BJMGFDialog dialog, int pageType) {
        // False for a null or hidden dialog, whatever its page type.
        return dialog != null && dialog.isShowing() && dialog.getPageType() == pageType;
    }

    /**
     * The close button of the login pages is shown: the game can open the login again.
     */
    public void isShowCloseDialogView(View closeDialogView, Context context) {
        closeDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the login's first page.
     */
    public void switchIndexView(Context context, PageManager manager, BJMGFDialog dialog) {
        // With a page behind the current one, it goes back to the "login" page. Otherwise a new
        // first page is built and handed to clearTopPage.
        if (manager.getPreviousPage() != null) {
            manager.backToTopPage("login");
        } else {
            manager.clearTopPage(new LoginInitView(context, manager, dialog, BJMGFSdk.getDefault().getActivity()));
        }
    }

    /**
     * A saved account's row: its kind's icon, and for a guest account a "Guest" title.
     */
    public void setAccountLoginListIconAndTitle(Context context, PassPort passPort, TextView title, ImageView icon) {
        String pp = passPort.getPp() == null ? "" : passPort.getPp();
        String type = loginType(pp);
        if ("guest".equals(type)) {
            // A guest pp ends in "@t", so an "@" is always found. For example, "1234@t" shows the
            // role name, a space and "1234".
            title.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_account_role_try_name") + " " + pp.substring(0, pp.indexOf("@")));
        }
        // The drawable is found by name, e.g. "bjmgf_sdk_icon_google". An id of 0 means there is
        // no such drawable, and the icon is left as it was.
        int iconId = context.getResources().getIdentifier("bjmgf_sdk_icon_" + type, "drawable", context.getPackageName());
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
    }
}
