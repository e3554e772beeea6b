package com.jalvivel.sdkrule

import android.content.Context
import com.alibaba.fastjson.JSON
import com.dratetor.language.loader.LanguageLoader
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.ToastUtil

/**
 * The password rule of the account screens: the length a password may have, from the domain
 * configuration's "accountAndPasswordRule" ({"pwdMinLength":6,"pwdMaxLength":20}); a check that
 * fails shows why in a toast.
 */
object AccountAndPassportRuleHelper {
    private var pwdMinLength = 6
    private var pwdMaxLength = 20

    /**
     * Starts from the default rule and the one of the domain configuration kept from the last run.
     */
    fun init(context: Context) {
        pwdMinLength = 6
        pwdMaxLength = 20
        setAccountAndPasswordRule(BaseDomainUtility.getInstance().getAccountAndPasswordRule(context))
    }

    fun setAccountAndPasswordRule(rule: String?) {
        if (rule.isNullOrEmpty()) return
        try {
            val json = JSON.parseObject(rule)
            pwdMinLength = json.getIntValue("pwdMinLength").takeIf { it > 0 } ?: pwdMinLength
            pwdMaxLength = json.getIntValue("pwdMaxLength").takeIf { it > 0 } ?: pwdMaxLength
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The new password must be filled in, as long as the rule says, equal to its confirmation,
     * other than the old one, and other than the account and its mobile.
     */
    fun checkPasswordValidForModify(
        context: Context, oldPwd: String, newPwd: String, confirmPwd: String, pp: String?, mobile: String?
    ): Boolean {
        val key = when {
            oldPwd.isEmpty() || newPwd.isEmpty() -> "bjmgf_sdk_rule_password_empty"
            newPwd.length < pwdMinLength || newPwd.length > pwdMaxLength -> "bjmgf_sdk_rule_password_length"
            newPwd != confirmPwd -> "bjmgf_sdk_rule_password_confirm"
            newPwd == oldPwd -> "bjmgf_sdk_rule_password_same"
            newPwd == pp || newPwd == mobile -> "bjmgf_sdk_rule_password_account"
            else -> return true
        }
        ToastUtil.showMessage(context, LanguageLoader.getInstance().getString(key), true)
        return false
    }
}
