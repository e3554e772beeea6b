/*
 * Groups resource names as String constants, nested by resource kind (string, color, layout,
 * drawable, id), for the about page. Each value is exactly its own field name. Unlike the int ids
 * in the account module's R class, these hold names rather than numeric ids.
 */
package com.obbedex.aboutpagesdk.utils;

public final class Resource {
    /**
     * The nested class names are lowercase, matching Android resource type names. Any new constant
     * should keep its value identical to its field name, as every existing one does.
     */
    public static final class string {
        public static final String ft_component_about_page_aboutCompanyPopularizeStr_domestic = "ft_component_about_page_aboutCompanyPopularizeStr_domestic";
        public static final String ft_component_about_page_aboutCopyRightStr_domestic = "ft_component_about_page_aboutCopyRightStr_domestic";
    }

    public static final class color {
        public static final String ft_component_about_page_title_textcolor = "ft_component_about_page_title_textcolor";
    }

    public static final class layout {
        public static final String ft_component_about_page = "ft_component_about_page";
    }

    public static final class drawable {
        public static final String ft_component_about_page_about_icon_domestic = "ft_component_about_page_about_icon_domestic";
    }

    /**
     * Names for the six views of the about page layout.
     */
    public static final class id {
        public static final String ft_component_about_page_about_closeLlId = "ft_component_about_page_about_closeLlId";
        public static final String ft_component_about_page_about_logoId = "ft_component_about_page_about_logoId";
        public static final String ft_component_about_page_about_popularize = "ft_component_about_page_about_popularize";
        public static final String ft_component_about_page_messageTextViewId = "ft_component_about_page_messageTextViewId";
        public static final String ft_component_about_page_version_TvId = "ft_component_about_page_version_TvId";
        public static final String ft_component_about_page_aboutCopyRightShowId = "ft_component_about_page_aboutCopyRightShowId";
    }

}
