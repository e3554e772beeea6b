/*
 * Holds resource names as plain strings, grouped by resource type, for the bind-email component.
 * Each constant's value equals its own name; for example, layout.ft_component_bind_email_bindemail
 * holds "ft_component_bind_email_bindemail". Renaming a constant without changing its value, or
 * the reverse, breaks that match.
 */
package com.obbedex.bindemailsdk.utils;

/**
 * Only constants are defined here; the nested classes act as namespaces keyed by resource type,
 * matching the grouping used in R.
 */
public final class Resource {


    /**
     * Names of two drawables: a disabled small red button background and a violet button selector.
     */
    public static final class drawable {
        public static final String ft_component_bind_email_btn_red_not_enable_small = "ft_component_bind_email_btn_red_not_enable_small";
        public static final String ft_component_bind_email_button_violet_selector = "ft_component_bind_email_button_violet_selector";
    }


    /**
     * Eight string resource names, covering email input errors, the bind title, verification-code
     * prompts, resend, send confirmations and the verification error.
     */
    public static final class string {
        public static final String ft_component_bind_email_InputEmailErrorStr = "ft_component_bind_email_InputEmailErrorStr";
        public static final String ft_component_bind_email_InputEmailNullStr = "ft_component_bind_email_InputEmailNullStr";
        public static final String ft_component_bind_email_bind_email = "ft_component_bind_email_bind_email";
        public static final String ft_component_bind_email_floatWindow_accountManager_checkPhone_inputCheckCodeStr = "ft_component_bind_email_floatWindow_accountManager_checkPhone_inputCheckCodeStr";
        public static final String ft_component_bind_email_floatWindow_accountManager_resendStr = "ft_component_bind_email_floatWindow_accountManager_resendStr";
        public static final String ft_component_bind_email_floatWindow_accountManager_checkPhone_receiveCodeToastRightStr = "ft_component_bind_email_floatWindow_accountManager_checkPhone_receiveCodeToastRightStr";
        public static final String ft_component_bind_email_floatWindow_accountManager_bindEmail_already_sendCode = "ft_component_bind_email_floatWindow_accountManager_bindEmail_already_sendCode";
        public static final String ft_component_bind_email_register_dialog_checkVerifyCodeErrorStr = "ft_component_bind_email_register_dialog_checkVerifyCodeErrorStr";
    }

    /**
     * Layout names for the two screens of the component, one for binding an email and one for
     * modifying it.
     */
    public static final class layout {
        public static final String ft_component_bind_email_bindemail = "ft_component_bind_email_bindemail";
        public static final String ft_component_bind_email_modifyemail = "ft_component_bind_email_modifyemail";
    }

    /**
     * Ten view id names, covering the email, password and check-code inputs, the back, get-code
     * and confirm controls, and a keyboard view.
     */
    public static final class id {
        public static final String ft_component_bind_email_PwdEditTextId = "ft_component_bind_email_PwdEditTextId";
        public static final String ft_component_bind_email_float_account_manager_bindemail_backLlId = "ft_component_bind_email_float_account_manager_bindemail_backLlId";
        public static final String ft_component_bind_email_float_account_manager_bindemail_editTextId_email = "ft_component_bind_email_float_account_manager_bindemail_editTextId_email";
        public static final String ft_component_bind_email_float_account_manager_bindemail_editTextId_checkcode = "ft_component_bind_email_float_account_manager_bindemail_editTextId_checkcode";
        public static final String ft_component_bind_email_float_account_manager_bindemail_getId = "ft_component_bind_email_float_account_manager_bindemail_getId";
        public static final String ft_component_bind_email_float_account_manager_bindemail_show = "ft_component_bind_email_float_account_manager_bindemail_show";
        public static final String ft_component_bind_email_floatWindow_accountManager_bindEmail_ok = "ft_component_bind_email_floatWindow_accountManager_bindEmail_ok";
        public static final String ft_component_bind_email_float_account_manager_bindemail_ok = "ft_component_bind_email_float_account_manager_bindemail_ok";
        public static final String ft_component_bind_email_float_account_manager_modifyphone_keyboard = "ft_component_bind_email_float_account_manager_modifyphone_keyboard";
        public static final String ft_component_bind_email_ConfirmPwdEditTextId = "ft_component_bind_email_ConfirmPwdEditTextId";
    }
}
