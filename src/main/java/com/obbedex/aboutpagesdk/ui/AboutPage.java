/*
 * Shows the about screen: once the layout is inflated, onCreateView fills in the version, picks
 * domestic or language-based branding and wires the close button. The tag given at construction is
 * shared by the close button and the back key: 2 steps back to the previous page, and anything
 * else quits.
 */
package com.obbedex.aboutpagesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ReflectResourcer;

public class AboutPage extends BaseActivityPage {
    private final String TAG = AboutPage.class.getSimpleName();
    private RelativeLayout mBackLayout = null;
    private TextView mAboutCopyRight, mComanyNameTextView,versionTextView;
    private ImageView logo;
    private int mTag;

    public AboutPage(Context context, PageManager pageManager, BJMGFActivity fullScreenActivity) {
        // Without a tag, mTag stays 0, so close and back always quit.
        super(ReflectResourcer.getLayoutId(context, "ft_component_about_page"),
                context,
                pageManager,
                fullScreenActivity);
    }


    public AboutPage(Context context, PageManager pageManager, BJMGFActivity fullScreenActivity,int tag) {
        super(ReflectResourcer.getLayoutId(context, "ft_component_about_page"),
                context,
                pageManager,
                fullScreenActivity);
        this.mTag = tag;
    }

    @Override
    public void setView() {

    }

    @Override
    public void onCreateView(View view) {
        // Views are looked up by their resource names, matching the ids declared for the
        // ft_component_about_page layout.
        mBackLayout = (RelativeLayout) getView("ft_component_about_page_about_closeLlId");
        versionTextView =(TextView) getView("ft_component_about_page_version_TvId");
        //版权所有
        mComanyNameTextView = (TextView) getView("ft_component_about_page_about_popularize");
        logo = (ImageView) getView("ft_component_about_page_about_logoId");
        //copyRight信息
        mAboutCopyRight = (TextView) getView("ft_component_about_page_aboutCopyRightShowId");
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mTag == 2)
                    manager.previousPage();
                else
                    quit();
            }
        });
        // A version such as "1.2.3" shows as "V 1.2.3"; a null or empty version leaves the text
        // view as the layout set it.
        String version = AppInfoData.getVersion();
        if (!TextUtils.isEmpty(version)) {
            versionTextView.setText("V "+version);
        }
        if (AppInfoData.getGameArea() != null && AppInfoData.getGameArea().equals("cn")) {
            logo.setImageDrawable(context.getResources().getDrawable(ReflectResourcer.getDrawableId(context, "ft_component_about_page_about_icon_domestic")));
            mComanyNameTextView.setText(context.getString(ReflectResourcer.getStringId(context, "ft_component_about_page_aboutCompanyPopularizeStr_domestic")));
            mComanyNameTextView.setTextColor(context.getResources().getColor(ReflectResourcer.getColorId(context, "ft_component_about_page_title_textcolor")));
            mAboutCopyRight.setText(context.getString(ReflectResourcer.getStringId(context, "ft_component_about_page_aboutCopyRightStr_domestic")));
        }else {
            updateView(AppInfoData.getLanguage());
        }
        // Runs after the branding choice, so on any channel other than "tw_googleplay" the company
        // line is hidden even if updateView made it visible.
        if (!AppInfoData.getChannel().equals("tw_googleplay")){
            mComanyNameTextView.setVisibility(View.GONE);
        }
        super.onCreateView(view);
    }

    /**
     * 返回键
     */
    @Override
    public void goBack() {
        // Same rule as the close button, so the back key and the close control behave alike.
        if ( mTag == 2)
            manager.previousPage();
        else
            quit();
    }

    /**
     * @param language 游戏包语言参数
     */
    public void updateView(String language) {
        // cn, de, fr and tw show the company line, while en, kr and us hide it; any other code
        // leaves its visibility as it was.
        switch (language) {
                case "cn":
                case "de":
            case "fr":
            case "tw":
                mComanyNameTextView.setVisibility(View.VISIBLE);
                break;
                case "en":
                case "kr":
            case "us":
                mComanyNameTextView.setVisibility(View.GONE);
                break;

        }
    }

}
