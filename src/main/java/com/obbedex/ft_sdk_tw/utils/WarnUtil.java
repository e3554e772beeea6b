package com.obbedex.ft_sdk_tw.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetor.language.loader.LanguageLoader;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.Random;

/**
 * The warning to a guest player that a guest account can be lost, with the offer to turn it into a
 * regular account.
 */
public class WarnUtil {
    /**
     * One Random is shared by all calls.
     */
    private static final Random RANDOM = new Random();

    /**
     * For a guest whose role has reached minLevel, true in rate percent of the calls.
     */
    public static boolean isShowTryWarn(Activity activity, int minLevel, int rate) {
        if (!BaseSdkTools.getInstance().isCurrUserTryPlay(activity)) {
            return false;
        }
        String level = AppGameInfo.getInstance().getRoleLevel();
        try {
            // nextInt(100) gives 0..99, so a rate of 0 never shows the warning and a rate of 100
            // always does; with rate 30, about 30 in 100 calls show it. A missing or non-numeric
            // level gives false.
            return !TextUtils.isEmpty(level) && Integer.parseInt(level) >= minLevel && RANDOM.nextInt(100) < rate;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void showTryWarnDialog(final Activity activity) {
        // The bind text is passed as the negative button and the cancel text as the positive one,
        // so negativeChoice is the bind answer.
        TipsDialogUtil.getInstance().showBaseDialog(activity,
                LanguageLoader.getInstance().getString("bjmgf_sdk_warn_title"),
                LanguageLoader.getInstance().getString("bjmgf_sdk_try_warn_message"),
                LanguageLoader.getInstance().getString("bjmgf_sdk_try_warn_bind"),
                LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));
        // This must come right after showBaseDialog: TipsDialogUtil answers to whichever
        // ChoiceButton was set last.
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {
            }

            @Override
            public void negativeChoice() {
                // The delay is 0 and no current dialog is passed, so only the type 8 check of the
                // open dialog stops it.
                SdkUtils.showTryChangeDialog(activity, 0, null);
            }
        });
    }
}
