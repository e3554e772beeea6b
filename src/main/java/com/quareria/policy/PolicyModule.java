/*
 * Decides at startup whether to show a privacy-policy consent dialog, then reports each game's
 * agreement link to a callback. start checks a SharedPreferences flag: on first run it waits for a
 * fresh download, otherwise it parses the stored JSON and refreshes the download in the
 * background. analysisLocalPolicyData picks a language section and one of three modes: NOMAL
 * reports links directly, AGREE shows the dialog, and UPDATE shows it or reports links depending
 * on sdkShow. Agreeing leads to callbackGameUlr, which sends the link map and writes the agreed
 * flags, while load and parse failures send an empty JSONObject instead. setPolicyCallback must be
 * called before start.
 */
package com.quareria.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.common.webview.FTWebviewHelper;
import com.luoshihai.xxdialog.XXDialog;
import com.splash.policy.R;
import com.quareria.Module;
import com.quareria.OpenPolicyListener;
import com.quareria.PolicySplashConfig;
import com.quareria.util.Logger;
import com.quareria.util.Tools;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements LoadCallback so that PolicyDownLoadTask can hand the downloaded or locally read text
 * back through loadResult, and uses activity, config, layoutInflater and showView from Module.
 */
public class PolicyModule extends Module implements PolicyDownLoadTask.LoadCallback{
    /**
     * Set by createDialogView from showView; the confirm button does nothing until it is set, and
     * closeView cancels it.
     */
    private XXDialog xxDialog;
    /**
     * Mode of the last parse; userAgreePolicy stores analysisPolicyString only when this is AGREE.
     */
    private AnalysisPolicyType analysisPolicyType;
    private final SharedPreferences sharedPreferences;
    public static final String localLabel = "ft_sdk_info";
    /**
     * A non-empty value ("policy") under this key means the policy was agreed before, and empty
     * means first run.
     */
    private final String localKeyName = "isShowPrivacyPage";
    /**
     * Key of the raw policy JSON, written on agreement and read by loadLocalPolicyData and
     * openPolicyView.
     */
    public static final String localDataKeyName = "nativeJsonKeyName";
    public static final String logoutStatus = "logoutStatus";
    private final String agreeKey = "agreeTips";
    private final String updateKey = "changeTips";
    /**
     * Array whose entries carry xyName, xyUrl and backGame, used both for the dialog links and the
     * callback result.
     */
    private final String policyListKey = "placeholder";
    private String analysisPolicyString;
    /**
     * Boolean key: when true the stored data is parsed as UPDATE; userAgreePolicy removes it.
     */
    public static final String localUpdateLabel = "localUpdateLabel";
    private PolicyCallbck policyCallbck;

    //华为渠道支持显示logo
    private final List<String> HWY_CHANNEL_ALIAS = Arrays.asList("hwy", "hwy_androidc", "ftty","hwy_android");

    public PolicyModule(Activity activity, PolicySplashConfig config) {
        super(activity, config);
        // One private preferences file holds the agreed flag, the update flag, the logout status
        // and the stored policy JSON.
        sharedPreferences = activity.getSharedPreferences(localLabel, Context.MODE_PRIVATE);
    }

    public void setPolicyCallback(PolicyCallbck policyCallback) {
        this.policyCallbck = policyCallback;
    }

    @Override
    public void start() {
        // This local shadows the static localLabel and holds the agreed flag value, not the file
        // name.
        String localLabel = sharedPreferences.getString(localKeyName,"");
        Logger.d("本地标识",localLabel);
        // On first run this module is the callback, so the download result goes to loadResult and
        // shows the dialog; otherwise the stored copy is used and the download gets a null
        // callback, so its result drives no UI here.
        if ("".equals(localLabel)) {
            //首次下载隐私政策
            new PolicyDownLoadTask().load(activity,config.getPolicyUrl(),this);
        }else {
            //加载本地隐私政策内容
            loadLocalPolicyData();
            //然后后台去下载,下载完成后不做其他操作
            new PolicyDownLoadTask().load(activity,config.getPolicyUrl(),null);
        }
    }

    /**
     * 加载本地隐私政策数据
     */
    private void loadLocalPolicyData() {
        // Example: update flag true with stored data gives UPDATE, flag false with stored data
        // gives NOMAL (links returned without a dialog), and no stored data gives an empty result
        // either way.
        boolean hasUpdateLabel = sharedPreferences.getBoolean(localUpdateLabel, false);
        String jsonString = sharedPreferences.getString(localDataKeyName,"");
        if (hasUpdateLabel) {
            if (!"".equals(jsonString)) {
                analysisLocalPolicyData(AnalysisPolicyType.UPDATE,jsonString);
            }else {
                Logger.d("有更新标识，但是本地数据为空");
                sendPolicyResult(new JSONObject());
            }
        }else {
            if (!"".equals(jsonString)) {
                analysisLocalPolicyData(AnalysisPolicyType.NOMAL,jsonString);
            }else {
                Logger.d("没有更新标识，但是本地数据为空");
                sendPolicyResult(new JSONObject());
            }
        }
    }

    @Override
    public void loadResult(String result) {
        // Null means both the server download and the local read failed, so the caller still gets
        // an empty result.
        if (result == null) {
            Logger.d("加载服务器上的文件和读取本地文件均失败了。");
            sendPolicyResult(new JSONObject());
            return;
        }
        try {
            // This parse only checks that the text is JSON; on success the text is always handled
            // as AGREE, which shows the dialog.
            JSON.parse(result);
            analysisLocalPolicyData(AnalysisPolicyType.AGREE,result);
        }catch (Exception e){
            Logger.d("加载服务器上的隐私政策协议内容返回不是个JSON。");
            sendPolicyResult(new JSONObject());
            e.printStackTrace();
        }
    }

    /**
     * 解析隐私政策数据
     * @param type
     * @param contentString
     */
    private void analysisLocalPolicyData(AnalysisPolicyType type,String contentString){
        /*
         * analysisPolicyString 用来保存准备解析的隐私政策协议内容（拉取过来的或者是读取本地）、
         * analysisPolicyType用来标识准备解析的是哪个类型的数据
         */
        analysisPolicyType = type;
        // Kept before parsing so that userAgreePolicy can later save exactly this text.
        analysisPolicyString = contentString;
        JSONObject mainJson = null;
        JSONObject languageJson = null,agreeJson = null,changeJson = null;

        try {
            mainJson = JSON.parseObject(contentString);
        }catch (Exception e){
            Logger.d("解析隐私政策数据异常。");
            e.printStackTrace();
        }

        if (mainJson == null) {
            sendPolicyResult(new JSONObject());
            return;
        }
        /*
         * 获取语言，如果语言是国内则使用cn
         *
         * 否则使用当前地区代码（小写）
         */
        String language = config.getLanguage();
        // "cn" is used as it is; any other configured value is replaced by the device country in
        // lower case, e.g. a locale of en_US gives "us". If the locale lookup throws, the
        // configured value is kept.
        if(!"cn".equals(language)){
            try {
                //如果不是国内，那么就需要根据地区来获取了。
                language = activity.getResources().getConfiguration().locale.getCountry().toLowerCase();
            }catch (Exception e){
                Logger.d("获取地区异常");
                e.printStackTrace();
            }
        }

        // A null language cannot select a section, so it ends in an empty result.
        if (language == null) {
            sendPolicyResult(new JSONObject());
            return;
        }
        Logger.d("language",language);
        // Top-level keys are language codes; a missing key leaves languageJson null and ends in an
        // empty result below.
        if (mainJson.containsKey(language)) {
            languageJson = mainJson.getJSONObject(language);
        }else {
            Logger.d("没有找到对应语言的隐私政策协议内容。");
        }

        if (languageJson == null) {
            sendPolicyResult(new JSONObject());
            return;
        }

        // The top-level "tips" string becomes the dialog title.
        String tips = mainJson.getString("tips");
        Logger.d("tips",""+tips);

        // Either section may be missing; each mode below checks only the section it uses.
        agreeJson = languageJson.getJSONObject(agreeKey);
        changeJson = languageJson.getJSONObject(updateKey);
        Logger.d("agree:"+agreeJson);
        Logger.d("update:"+changeJson);
        //发送数据给Foundation用于调用隐私政策处理函数
        Tools.sendDataToFoundation(type == AnalysisPolicyType.UPDATE ? changeJson : agreeJson);
        //如果是只返回游戏地址这种情况，直接在这里发送
        if (type == AnalysisPolicyType.NOMAL) {
            // For NOMAL, a missing agreeJson is reported as an empty result, as in the AGREE and
            // UPDATE branches.
            if (agreeJson == null) {
                sendPolicyResult(new JSONObject());
                return;
            }
            // In NOMAL the user has already agreed, so the links are reported at once and the
            // agreed flags are written again.
            callbackGameUlr(agreeJson.getJSONArray(policyListKey));
        }else if (type == AnalysisPolicyType.AGREE) {
            Logger.d("当前隐私政策为正常显示。");
            if (agreeJson == null){
                sendPolicyResult(new JSONObject());
                return;
            }

            // The AGREE dialog uses the agreeTips section with tips as its title.
            createPolicyView(agreeJson,tips);

        }else if (type == AnalysisPolicyType.UPDATE) {
            Logger.d("当前隐私政策为更新显示。");
            if (changeJson == null) {
                sendPolicyResult(new JSONObject());
                return;
            }

            // Only the string "1" shows the update dialog; any other value, including a missing
            // key, reports the changeTips links directly.
            String sdkShow = mainJson.getString("sdkShow");
            Logger.d("sdkShow",""+sdkShow);
            if ("1".equals(sdkShow)) {
                //弹出更新协议框
                createPolicyView(changeJson,tips);
            }else{
                //不须要显示弹窗，须要直接回调协议网址
                callbackGameUlr(changeJson.getJSONArray(policyListKey));
            }
        }
    }


    /**
     * 协议显示完成退出的时候，回调各个游戏的协议地址。
     * @param jsonArray
     */
    private void callbackGameUlr(JSONArray jsonArray){
        Logger.d("callbackGameUrlArray",""+jsonArray);
        // Maps backGame to xyUrl; e.g. [{"backGame":"g1","xyUrl":"u1"},{"xyName":"x"}] gives
        // {"g1":"u1"}. Entries with no or empty backGame are skipped, a repeated backGame keeps
        // the last URL, and a null array gives an empty object but still marks the policy agreed.
        JSONObject gameUrlObject = new JSONObject();
        if (jsonArray != null) {
            for (int i = 0;i < jsonArray.size();i++){
                JSONObject temObject = jsonArray.getJSONObject(i);
                if (temObject != null && temObject.containsKey("backGame")) {
                    String backegame = temObject.getString("backGame");
                    if (backegame != null && !"".equals(backegame)){
                        gameUrlObject.put(backegame,temObject.getString("xyUrl"));
                    }
                }
            }
        }
        Logger.d("隐私政策结束，返回游戏的协议地址",gameUrlObject.toJSONString());
        sendPolicyResult(gameUrlObject);
        //发出数据后，需要修改一下本地的标识等
        // Only this path marks the policy agreed; the empty results of failures leave the flags.
        userAgreePolicy();
    }
    private void createPolicyView(JSONObject policyJson,String title){
        // Channel names for which refusing the policy ends the process rather than showing a
        // toast.
        List mTencentChannelAliasList = Arrays.asList( "hwy_android_qqn2", "hwy_android_tx", "hwy_android_tx","qqn2","qqn1","qq");
        /*
         * 创建隐私政策弹窗之前，需要先判断一下当前的渠道是否是鸿蒙渠道，如果是的话，
         * 标题处显示一个鸿蒙的logo
         */
        boolean isShowLogo = isShowHwyLogoIcon();
        OpenPolicyListener listener = new OpenPolicyListener() {
            @Override
            public void result(int type, JSONArray jsonArray) {
                // Codes: 0 is agree with the placeholder array, 1 is refuse, and 2 is unusable
                // data.
                switch (type){
                    case 0:
                        //同意了，将完整的数据返回给Foundation
                        SpUtil.setStringValue(activity, "ISBANSHUFIRST","");
                        callbackGameUlr(jsonArray);
                        clearLogoutStatus();
                        break;
                    case 1:
                        if (Tools.isBansuExitLogic(activity,config.getSdkVersion()) || mTencentChannelAliasList.contains(config.getChannelName())){
                            //版署退出逻辑或腾讯渠道，强制退出
                            Logger.d("app exit");
                            // The process is killed first, and System.exit follows in case the
                            // kill has not yet taken effect.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            showToast("需要您同意后，我们才可以为您提供服务~");
                            SpUtil.setStringValue(activity, "ISBANSHUFIRST","1");
                        }
                        break;
                    case 2:
                        //数据显示有问题，直接返回空结果
                        sendPolicyResult(new JSONObject());
                        break;
                }
            }
        };
        // Cloud test packages skip the dialog and act as if the user agreed; userAgreePolicy
        // leaves their flag empty, so every start downloads and passes through here again.
        if(config.isMicroCloudPackage() || config.isYybMicroCloudPackaging()){
            //云测包默认直接给游戏协议
            listener.result(0,policyJson.getJSONArray(policyListKey));
        }else{
            createDialogView(policyJson,true,isShowLogo,title,listener);
        }
    }

    /**
     * 清除掉注销的状态
     */
    private void clearLogoutStatus(){
        // commit writes synchronously, so the removal is on disk before the method returns.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(logoutStatus);
        editor.commit();
    }

    /**
     * 判断当前渠道是否显示鸿蒙logo
     */
    private boolean isShowHwyLogoIcon(){
        String channelName = config.getChannelName();
        String currentSdkVersion = config.getSdkVersion();
        // The logo replaces the text title only for channels in HWY_CHANNEL_ALIAS whose SDK
        // version contains neither of the two listed strings.
        return (HWY_CHANNEL_ALIAS.contains(channelName)
                && !currentSdkVersion.contains("9.9.9.0731") && !currentSdkVersion.contains("0.0.0.1024")
        );
    }

    /**
     * 用户同意了隐私政策协议，就需要修改一些本地标识了。
     */
    private void userAgreePolicy() {
        // The update flag is removed for every package type, so the next start parses stored data
        // as NOMAL.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //把更新的标识删除
        editor.remove(localUpdateLabel);
        /*
         * 把本地标识修保存一下
         * 这里需要判断一下是否是国内云测包
         * 如果是云测包，isShowPrivacyPage还是要为空
         */
        if (!config.isMicroCloudPackage() && !config.isYybMicroCloudPackaging()) {
            // Cloud test packages keep this flag empty so that they are treated as first run each
            // time.
            editor.putString(localKeyName, "policy");
        }
        /*
         * 如果当前在线的协议是正常显示，那么就更新当前本地保存的协议，
         * 因为在线的隐私政策内容可能有一些修改，这个时候需要把本地的内容也修改一下
         */
        if (analysisPolicyType == AnalysisPolicyType.AGREE) {
            // Only a freshly downloaded AGREE text replaces the stored copy; NOMAL and UPDATE
            // leave the saved JSON as it was.
            editor.putString(localDataKeyName,analysisPolicyString);
        }

        editor.commit();
    }
    /**
     * 修改本地标识，加载框和隐私政策框同时出现的时候
     */
    public void saveMarkLabel(){
        // Sets only the agreed flag; unlike userAgreePolicy it neither removes the update flag nor
        // stores policy data.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(localKeyName,"policy");
        editor.commit();
    }

    /**
     * 发送数据给Foundation
     * @param jsonObject
     */
    private void sendPolicyResult(JSONObject jsonObject){
        // Every result path, including empty results from failures, goes through here.
        // policyCallbck must have been set before start runs, or this line throws.
        policyCallbck.policyResult(jsonObject);
    }

    /**
     * 使用内置网页打开协议地址
     */
    private void openBrowser(String url) {
        // The boolean from screenOrientation is mapped to 0 or 1 for the openWebview orientation
        // argument.
        int orientation = screenOrientation(activity) ? 0 : 1;
        FTWebviewHelper.openWebview(activity,url,orientation,"#314057",true,true);
    }
    /**
     * 打开本地保存的隐私政策协议弹窗，标题为“个人信息保护政策”。
     */
    public void openPolicyView(OpenPolicyListener listener){
        // This view always reads the "cn" section whatever the language; any exception, such as
        // from empty stored data, is reported as result 2.
        String jsonString = sharedPreferences.getString(localDataKeyName,"");
        try {
            JSONObject mainJson = JSON.parseObject(jsonString);
            JSONObject cnJson = mainJson.getJSONObject("cn");
            JSONObject agreeJson = cnJson.getJSONObject(agreeKey);
            // A missing or empty agreeTips section is also result 2, and then no dialog is shown.
            if (agreeJson == null || agreeJson.size() <=0) {
                listener.result(2,null);
            }else {
               // 已经弹过一次需要更换成 个人信息保护政策
                createDialogView(agreeJson,false,isShowHwyLogoIcon(),"个人信息保护政策",listener);
            }
        } catch (Exception e) {
            listener.result(2,null);
        }
    }
    /**
     * 创建自定义隐私政策弹窗
     * @param policyJson
     * @param showBackground
     */
    private void createDialogView(JSONObject policyJson,boolean showBackground,boolean showLogo,String title,OpenPolicyListener listener){
        View popRoot = layoutInflater.inflate(R.layout.policy_view, null);
        if (showBackground) {
            ImageView bgImg = (ImageView) popRoot.findViewById(R.id.bg_img);
            // The background image is looked up by name among the app's drawable resources, so the
            // name comes from config and not from R.
            int i_id = activity.getResources().getIdentifier(config.getPolicyBackgroundImageName(),"drawable",activity.getPackageName());
            bgImg.setImageResource(i_id);
            bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // 根据需要显示logo icon
        TextView policy_title_txt = (TextView) popRoot.findViewById(R.id.policy_title_txt);
        ImageView policy_title_img = (ImageView) popRoot.findViewById(R.id.policy_title_img);
        if (showLogo) {
            policy_title_img.setVisibility(View.VISIBLE);
            policy_title_txt.setVisibility(View.GONE);
        } else {
            policy_title_txt.setVisibility(View.VISIBLE);
            policy_title_img.setVisibility(View.GONE);
            policy_title_txt.setText(title);
        }


        //解析游戏的协议地址
        JSONArray placeholderArray = policyJson.getJSONArray(policyListKey);
        // Without placeholder entries there is nothing to agree to, so result 2 is reported before
        // the dialog is built.
        if (placeholderArray == null || placeholderArray.size() == 0){
            listener.result(2,null);
            return;
        }
        /*
         * 隐私政策信息体
         * content: 政策协议内容
         */
        TextView policy_content_txt = (TextView) popRoot.findViewById(R.id.policy_content_txt);
        // Each brace placeholder is replaced in order of appearance by the next entry's xyName;
        // the digits inside are not used. Example: "Read {1} and {2}" with entries A and B gives
        // "Read A and B", with A and B as links. Matches beyond the array size stay as plain text.
        String content = policyJson.getString("content");
        //匹配 {1} 或 {2}
        Pattern pattern = Pattern.compile("\\{([0-9}])*\\}");
        //字符串处理类
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        //匹配工具类
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        int count = 0;
        while (matcher.find()){
            //获取匹配到的字符串
            String matchStr = matcher.group();
            //获取模板字符串的位置
            int start = content.indexOf(matchStr);
            if (count < placeholderArray.size()) {
                JSONObject gameObject = placeholderArray.getJSONObject(count);
                String gameName = gameObject.getString("xyName");
                final String gameNameUrl = gameObject.getString("xyUrl");

                SpannableString ss = new SpannableString(gameName);
                // Each name gets the configured color and a click span that opens its xyUrl in the
                // built-in webview.
                ss.setSpan(new ForegroundColorSpan(config.getPolicyTextColor()), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        openBrowser(gameNameUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setUnderlineText(false);    //去掉点击时的下划线事件
                    }
                }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The replacement changes the builder's length; e.g. "{1}" (3 chars) replaced by a
                // 6-char name shifts every later placeholder right by 3.
                spannableStringBuilder.replace(start,start+matchStr.length(),ss);
                count++;
                content = spannableStringBuilder.toString();
                // the matcher goes on after the name, over the builder's new length
                matcher.region(start + ss.length(), spannableStringBuilder.length());
            }
        }

        policy_content_txt.setText(spannableStringBuilder);
        TextView negativeButton = (TextView) popRoot.findViewById(R.id.positiveButton);
        TextView positiveButton = (TextView) popRoot.findViewById(R.id.negativeButton);
        negativeButton.setText(policyJson.getString("cancelButton"));
        // 拒绝游戏协议
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing reports code 1 but leaves the dialog open.
                listener.result(1,null);
            }
        });
        // 同意游戏协议
        String confirmButtonText = policyJson.getString("confirmButton");
        positiveButton.setText(confirmButtonText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming reports the full placeholder array with code 0 and then dismisses the
                // dialog.
                if (null != xxDialog) {
                    listener.result(0,placeholderArray);
                    xxDialog.cancelDialog();
                }
            }
        });

        LinearLayout popContent = (LinearLayout) popRoot.findViewById(R.id.policy_content);
        // The content width comes from getContentWidth, and the panel is centered in the dialog
        // root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getContentWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popContent.setLayoutParams(layoutParams);
        //显示链接,需要加上这一句话
        policy_content_txt.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog is kept so that the confirm button and closeView can cancel it.
        xxDialog = showView(popRoot);
    }

    /**
     * 获取自定义弹窗里内容的宽度，横屏取屏宽的0.6，竖屏取0.9
     * @return
     */
    private int getContentWidth(){
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // Example: 1920x1080 landscape gives 1152 pixels, and 1080x2340 portrait gives 972.
        return (int) ((screenWidth > screenHeight) ? (screenWidth * 0.6): (screenWidth * 0.9));
    }

    public void closeView() {
        // Does nothing if no dialog has been shown yet.
        if (xxDialog != null) {
            xxDialog.cancelDialog();
        }
    }

    private void checkCompany(){
    }
}
