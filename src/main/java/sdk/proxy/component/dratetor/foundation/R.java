package sdk.proxy.component.dratetor.foundation;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bg_color;
        public static final int text_view = 2131100310;
        public static final int white = 2131100363;

        private color() {
        }

        static {
            bg_color = 2131099678;
        }
    }

    public static final class drawable {
        public static final int bjmgf_sdk_btn_gray_close_normal = 2131230867;
        public static final int bjmgf_sdk_btn_gray_close_pressed = 2131230868;
        public static final int bjmgf_sdk_button_gray_close;
        public static final int bjmgf_sdk_facebook_login = 2131230924;
        public static final int bjmgf_sdk_textview_shape = 2131231083;
        public static final int edittext_cursor = 2131231173;
        public static final int ft_foundation_sdk_hide_pwd;
        public static final int progress_indeterminate_horizontal;
        public static final int progressbar_indeterminate_1 = 2131231359;
        public static final int progressbar_indeterminate_2 = 2131231360;
        public static final int progressbar_indeterminate_3 = 2131231361;
        public static final int progressbar_indeterminate_4 = 2131231362;
        public static final int progressbar_indeterminate_5 = 2131231363;
        public static final int progressbar_indeterminate_6 = 2131231364;
        public static final int progressbar_indeterminate_7 = 2131231365;
        public static final int progressbar_indeterminate_8 = 2131231366;

        private drawable() {
        }

        static {
            bjmgf_sdk_button_gray_close = 2131230880;
            ft_foundation_sdk_hide_pwd = 2131231242;
            progress_indeterminate_horizontal = 2131231358;
        }
    }

    public static final class id {
        public static final int rnTagId = 2131297536;

        private id() {
        }
    }

    public static final class string {
        public static final int bjmgf_sdk_edittext_digits_email = 2131755233;
        public static final int bjmgf_sdk_edittext_new_digits = 2131755234;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820554;
        public static final int DialogTheme;
        public static final int Theme_FullScreenDialogCus = 2131820926;

        private style() {
        }

        static {
            DialogTheme = 2131820762;
        }
    }

    public static final class xml {
        public static final int update_provider_paths = 2131951622;

        private xml() {
        }
    }
}
