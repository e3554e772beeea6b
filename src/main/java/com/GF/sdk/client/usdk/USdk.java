/*
 * Keeps one process-wide authentication session for an app. init stores the login parameters, and
 * the getters for token, uid and opr id run a blocking auth on demand: it builds the request,
 * sends it on the shared thread pool and polls for the uid. A successful auth caches uid, token
 * and opr id. It also sends a login statistics ping when isLogin is set, and auto-registers an
 * unregistered user when a role name was given through setAutoRegister. A failed or unparsable
 * response clears the cached session through reset and reports to the callback. init must come
 * before the getters, since every request is built from the fields it sets.
 */
package com.gf.sdk.client.usdk;

import android.text.TextUtils;
import android.util.Log;

import com.gf.sdk.client.utils.exception.UploadLogger;
import com.gf.sdk.client.utils.http.HttpUtils;
import com.gf.sdk.client.utils.thread.ExecutorManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class USdk {
    public static final String TAG = "USdk";
    /**
     * Callers set this to ask for one login statistics ping; the ping task clears it after its
     * request returns, so each set produces at most one ping.
     */
    public boolean isLogin = false;

    public static final String DEFAULT_DOMAIN = "https://o.gamesvc.example";
    private String authUrl = "/api/v1/oauth2/token.json";

    private String mDomain;

    /**
     * Session values filled by a successful auth and cleared by reset; the getters treat a null or
     * empty value as not yet known.
     */
    private String accessToken = null;
    private String oprId = null;
    /**
     * 0 means never authenticated, -1 means cleared by reset, and any positive value means a
     * session exists; auth runs again whenever it is below 1.
     */
    private long hwyUid = 0;
    /**
     * Starts at -1, so the first init with any other app id takes the reset branch; getAuth later
     * overwrites it with the server's app_id, so later init calls compare against that value.
     */
    private int appId = -1;

    /**
     * Login parameters stored by init and read by getAuth to build the token request.
     */
    private String code = null;
    private String channelId = null;
    private String userAccount = null;
    private String userPassword = null;
    private String ext = null;
    private String channelUid = null;
    private String productId = null;
    private String rzType = null;

    private String registerUrl = "/api/v1/uc/user/register.json";
    /**
     * Profile sent by register when the server reports the user unregistered; version and mac also
     * feed the statistics pings.
     */
    private String roleName = null;
    private String sex = null;
    private long birthTime = 0;
    private String version = null;
    private String os = null;
    private long roleId = 0;
    private long serverId = 0;
    private String v = null;// SDK版本号
    private String faceUrl = null;
    private String mac = null;

    private static final String LOGIN_ANALYSIS = "https://stats.gamesvc.example/_l.gif";
    private static final String REGISTER_ANALYSIS = "https://stats.gamesvc.example/_c.gif";
    /**
     * Kept across init calls unless a non-null callback replaces it.
     */
    private IUSdkCallback callback;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class USdkHolder {
        private static final USdk INSTANCE = new USdk();
    }

    private USdk() {

    }

    public static USdk getInstance() {
        return USdkHolder.INSTANCE;
    }

    /**
     * Init Usdk.
     *
     * @param appId        AppID.
     * @param channelId    ChannelID.
     * @param code         Code.
     * @param ext          Ext.
     * @param channelUid   Channel's UID.
     * @param productId    Product ID.
     * @param rzType       Auth Type.
     * @param iUSdkCallback Auth Expired Callback.
     */
    public void init(int appId, String channelId, String code, String ext,
                     String channelUid, String productId, String rzType,
                     final IUSdkCallback iUSdkCallback) {
        // Compare Params, if changed, we should reset auth params.
        if (this.appId != appId || !stringCompare(this.channelId, channelId)
                || !stringCompare(this.code, code)
                || this.userAccount != null || this.userPassword != null
                || !stringCompare(this.ext, ext)
                || !stringCompare(this.channelUid, channelUid)
                || !stringCompare(this.productId, productId)
                || !stringCompare(this.rzType, rzType)) {
            // Any difference (compared case-insensitively), or an account and password stored by
            // the other overload, drops the cached session so the next getter authenticates again;
            // identical calls keep the session. Example: init(5, "ch", "abc", ...) followed by
            // init(5, "CH", "ABC", ...) changes nothing.
            reset();

            this.appId = appId;
            this.channelId = channelId;
            this.code = code;
            // Clearing these sends getAuth back to the client_credentials grant.
            this.userAccount = null;
            this.userPassword = null;
            this.ext = ext;
            this.channelUid = channelUid;
            this.productId = productId;
            this.rzType = rzType;
        }
        // A null callback leaves the previous one in place.
        if (iUSdkCallback != null) {
            this.callback = iUSdkCallback;
        }
    }

    /**
     * Init Usdk.
     *
     * @param appId        AppID.
     * @param channelId    ChannelID.
     * @param userAccount    User Account.
     * @param userPassword         Password.
     * @param ext          Ext.
     * @param channelUid   Channel's UID.
     * @param productId    Product ID.
     * @param rzType       Auth Type.
     * @param iUSdkCallback Auth Expired Callback.
     */
    public void init(int appId, String channelId, String userAccount, String userPassword, String ext,
                     String channelUid, String productId, String rzType,
                     final IUSdkCallback iUSdkCallback) {
        // Compare Params, if changed, we should reset auth params.
        if (this.appId != appId || !stringCompare(this.channelId, channelId)
                || !stringCompare(this.userAccount, userAccount)
                || !stringCompare(this.userPassword, userPassword)
                || !stringCompare(this.ext, ext)
                || !stringCompare(this.channelUid, channelUid)
                || !stringCompare(this.productId, productId)
                || !stringCompare(this.rzType, rzType)) {
            // Same reset rule as the code overload, but code is neither compared nor cleared, so a
            // code stored earlier still goes into the request.
            reset();

            this.appId = appId;
            this.channelId = channelId;
            this.userAccount = userAccount;
            this.userPassword = userPassword;
            this.ext = ext;
            this.channelUid = channelUid;
            this.productId = productId;
            this.rzType = rzType;
        }
        if (iUSdkCallback != null) {
            this.callback = iUSdkCallback;
        }
    }

    /**
     * 这样判断两个字符串是否相等,如果都是为 null,则认为相等,如果一个为 null,另一个不为 null,则认为不相等
     *
     * @param param1 param1
     * @param param2 param2
     */
    private boolean stringCompare(String param1, String param2) {

        // null equals only null; a non-null value against null is false because equalsIgnoreCase
        // returns false for null.
        if (param1 == null) {
            return param1 == param2;
        }
        // Case is ignored, so "Abc" and "abc" count as unchanged and cause no reset.
        return param1.equalsIgnoreCase(param2);
    }

    /**
     * URL-encodes as UTF-8 for a query or form body, falling back to the raw value if the encoding
     * were unsupported.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    /**
     * Joins the set domain, or DEFAULT_DOMAIN when none or an empty one is set, to the path with
     * no separator handling; domain D gives D + "/api/v1/oauth2/token.json".
     */
    public String getAuthUrl() {
        String url = DEFAULT_DOMAIN;
        if (mDomain != null && !TextUtils.isEmpty(mDomain)) {
            url = mDomain;
        }
        return url + authUrl;
    }

    public String getRegisterUrl() {
        String url = DEFAULT_DOMAIN;
        if (mDomain != null && !TextUtils.isEmpty(mDomain)) {
            url = mDomain;
        }
        return url + registerUrl;
    }

    /**
     * Set AutoMatically Register Hwy User Info.
     * @param roleName       RoleName.
     * @param sex            Role sex.
     * @param birthTime      Birth time.
     * @param version        Client Version.
     * @param os             Client System.
     * @param roleId         Role ID.
     * @param serverId       Server ID.
     * @param v              SDK Version.
     * @param mac            Client Mac Address.
     */
    public void setAutoRegister(String roleName, String sex, long birthTime, String version, String os,
                                long roleId, long serverId, String v, String faceUrl, String mac) {
        // Only stores values; they take effect on the next auth that reports an unregistered user
        // and on later statistics pings.
        this.roleName = roleName;
        this.sex = sex;
        this.birthTime = birthTime;
        this.version = version;
        this.os = os;
        this.roleId = roleId;
        this.serverId = serverId;
        this.v = v;
        this.faceUrl  = faceUrl;
        this.mac = mac;
    }

    /**
     * get HWY AccessToken.
     *
     * @return if is dratetor's, return AuthCode or return dratetor's accessToken.
     */
    public String getAccessToken() {
        Log.d(TAG, "getAccessToken: ");
        // 检测是否是官方 channel
        if (checkIsHwyChannel()) {// 是官方 channel
            Log.d(TAG, "getAccessToken: checkIsHwyChannel() : true");
            // For this channel the stored code is returned as the token with no network call.
            return code;
        }

        // A token cached by an earlier auth is returned without a request.
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }

        // auth and request to update accessToken
        auth();
        // auth can block the caller for up to about ten seconds; the result is null if no token
        // was stored by then.
        return accessToken;
    }

    /**
     * get HWY User ID.
     *
     * @return User ID.
     */
    public long getHwyUid() {
        Log.d(TAG, "getHwyUid: ");
        // Any positive uid counts as authenticated; 0 and -1 trigger auth, which can still leave a
        // non-positive value if the request fails or times out.
        if (hwyUid > 0) {
            return hwyUid;
        }

        auth();
        return hwyUid;
    }

    /**
     * Get OprID.
     *
     * @return OrpID.
     */
    public String getOprId() {
        Log.d(TAG, "getOprId: ");
        if (oprId != null && !TextUtils.isEmpty(oprId)) {
            return oprId;
        }

        // Blocks like getAccessToken; returns null when auth stores no opr id.
        auth();

        return oprId;
    }

    /**
     * Replaces the path joined after the domain; it is not encoded or checked.
     */
    public void setAuthUrl(String url) {
        this.authUrl = url;
    }

    public void setRegisterUrl(String url) {
        this.registerUrl = url;
    }

    /**
     * auth&register
     */
    private synchronized void auth() {
        // synchronized lets one caller run the request while others wait; once it stores a
        // positive uid, the waiting callers skip the request.
        if (hwyUid < 1) {
            Log.d(TAG, "auth: hwyUid : " + hwyUid + "  从服务端同步获取");
            getAuth();
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getExt() {
        return ext;
    }

    public String getChannelUid() {
        return channelUid;
    }

    private void getAuth() {
        StringBuffer buffer = new StringBuffer(getAuthUrl());
        buffer.append("?appid=");
        buffer.append(appId);
        buffer.append("&channel_id=");
        buffer.append(channelId);
        // code, channelUid, productId and rzType are appended unencoded; ext, account and password
        // go through encode.
        if (!TextUtils.isEmpty(code)) {
            buffer.append("&code=");
            buffer.append(code);
        }
        // The password grant needs both account and password non-empty; if only one is set,
        // client_credentials is used.
        if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPassword)) {
            buffer.append("&username=");
            buffer.append(encode(userAccount));

            buffer.append("&password=");
            buffer.append(encode(userPassword));

            buffer.append("&grant_type=password");
        } else {
            buffer.append("&grant_type=client_credentials");
        }
        if (!TextUtils.isEmpty(ext)) {
            buffer.append("&ext=");
            buffer.append(encode(ext));
        }
        if (!TextUtils.isEmpty(channelUid)) {
            buffer.append("&channel_uid=");
            buffer.append(channelUid);
        }
        if (!TextUtils.isEmpty(productId)) {
            buffer.append("&product_id=");
            buffer.append(productId);
        }
        if (!TextUtils.isEmpty(rzType)) {
            buffer.append("&rz_type=");
            buffer.append(rzType);
        }

        buffer.append("&os=android");

        String params = buffer.toString().trim();

        final String url = params;
        // A password is sent in the request body, never in the address.
        final boolean withPassword = !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPassword);
        Log.d(TAG, "getAuth: url ---> " + getAuthUrl());

        ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // For the password grant, the text before '?' is the endpoint and the text after
                // it is the POST body; e.g. "D/api/v1/oauth2/token.json?appid=5&..." posts
                // "appid=5&..." to "D/api/v1/oauth2/token.json".
                String result = withPassword ? HttpUtils.post(url.substring(0, url.indexOf('?')), url.substring(url.indexOf('?') + 1))
                        : HttpUtils.get(url);
                // A null result leaves the session unchanged and fires no callback.
                if (result == null) {
                    return;
                }
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    int code = jsonResult.getInt("code");
                    // getString throws JSONException when msg is absent, which takes the
                    // parse-failure path below.
                    String msg = jsonResult.getString("msg");
                    if (code == 0) {
                        // obj carries the session as a JSON string; an empty value or the text
                        // "null" leaves the session unset.
                        String obj = jsonResult.getString("obj");

                        if (obj != null && obj.length() > 0 && !obj.equalsIgnoreCase("null") && !obj.equalsIgnoreCase("")) {

                            JSONObject jsonObject = new JSONObject(obj);

                            hwyUid = jsonObject.getLong("uid");
                            accessToken = jsonObject.getString("access_token");
                            oprId = jsonObject.getString("opr_id");
                            // The server's app_id replaces the one from init and is what register
                            // and the statistics pings send.
                            appId = jsonObject.getInt("app_id");

                            // 登录统计
                            if (isLogin) {
                                // isLogin stays set here; the ping task clears it after its
                                // request.
                                loginAnalysis();
                            }
                            // getInt throws if is_register is missing, which resets the session
                            // just filled and reports -1 to the callback.
                            int isRegister = jsonObject.getInt("is_register");
                            // 用户未注册,且玩家信息完整,请求自动注册
                            if (isRegister == 0 && isRegisterParamsValid()) {
                                // Registration runs as its own pool task, so auth does not wait
                                // for it.
                                register(accessToken);
                            }
                        }
                    } else {
                        // A non-zero server code drops any cached session so the next getter
                        // authenticates again, and the server's code and message go to the
                        // callback.
                        reset();
                        if (callback != null) {
                            callback.onAccessTokenExpired(code, msg);
                        }
                    }
                } catch (JSONException e) {
                    UploadLogger.getInstance().upload(e);
                    reset();
                    if (callback != null) {
                        callback.onAccessTokenExpired(-1, "Json Parse Exception");
                    }
                }
            }
        });

        // wait up to 10 seconds for the request to deliver a uid
        int i = 0;
        // Only a positive uid ends the wait early; a null response, a server error or a parse
        // failure leaves it running for all 100 checks.
        while (i++ < 100) {
            if (hwyUid > 0) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears only session values, not the init parameters; -1 keeps hwyUid below 1 so auth runs
     * again.
     */
    public void reset() {
        hwyUid = -1;
        accessToken = null;
        oprId = null;
    }

    /**
     * Sends the auto-register form with the session token. It is called only after
     * isRegisterParamsValid, so roleName is non-empty when encoded.
     */
    private void register(String token) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("appid=");
        buffer.append(appId);
        buffer.append("&token=");
        buffer.append(token);
        buffer.append("&nick_name=");
        buffer.append(encode(roleName));

        // Optional fields are added only when set: non-empty strings and positive numbers.
        if (sex != null && !TextUtils.isEmpty(sex)) {
            buffer.append("&sex=");
            buffer.append(sex);
        }

        if (birthTime > 0) {
            buffer.append("&birth_time=");
            buffer.append(birthTime);
        }

        if (version != null && !TextUtils.isEmpty(version)) {
            buffer.append("&version=");
            buffer.append(version);
        }

        if (os != null && !TextUtils.isEmpty(os)) {
            buffer.append("&os=");
            buffer.append(os);
        }

        if (roleId > 0) {
            buffer.append("&role_id=");
            buffer.append(roleId);
        }

        if (serverId > 0) {
            buffer.append("&server_id=");
            buffer.append(serverId);
        }

        if (v != null && !TextUtils.isEmpty(v)) {
            buffer.append("&v=");
            buffer.append(v);
        }

        if (faceUrl != null && !TextUtils.isEmpty(faceUrl)) {
            buffer.append("&face_url=");
            buffer.append(encode(faceUrl));
        }

        final String params = buffer.toString().trim();
        Log.d(TAG, "register: url ---> " + getRegisterUrl());

        ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtils.post(getRegisterUrl(), params);
                if (result == null) {
                    return;
                }
                Log.d(TAG, "result: " + result);
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    int code = jsonResult.getInt("code");
                    // A missing msg raises JSONException, which is uploaded like any parse
                    // failure.
                    jsonResult.getString("msg");
                    if (code == 0) {// register success, 请求注册成功回调

                        // Both outcomes are reported through UploadLogger; only success sends the
                        // register statistics ping.
                        UploadLogger.getInstance().upload(new Throwable("<----- register success ----->"));
                        // 注册统计
                        registerAnalysis();
                    } else {// register failed, 请求注册失败回调

                        UploadLogger.getInstance().upload(new Throwable("<----- register failed ----->"));
                    }
                } catch (JSONException e) {
                    UploadLogger.getInstance().upload(e);
                }
            }
        });
    }

    /**
     * Only roleName is required; every other register field is optional.
     */
    private boolean isRegisterParamsValid() {
        boolean isValid = true;

        if (roleName == null || TextUtils.isEmpty(roleName)) {// roleName 为必须项
            isValid = false;
        }
        return isValid;
    }

    /**
     * Login Analysis
     */
    public void startLoginAnalysis() {
        // Sends the ping only when a session exists and isLogin is set; a successful getAuth sends
        // it itself.
        if (hwyUid > 0 && isLogin) {
            loginAnalysis();
        }
    }

    private void loginAnalysis() {
        // GET to the statistics endpoint with values appended unencoded; e.g. version "1.2", mac
        // null, appId 7 and uid 42 give "?a=0&v=1.2&si=hwy_android&lt=2&th=7&p=42".
        StringBuffer buffer = new StringBuffer(LOGIN_ANALYSIS);
        buffer.append("?a=0");
        if (version != null) {
            buffer.append("&v=");
            buffer.append(version);
        }
        // The mac is sent under both m and i.
        if (mac != null) {
            buffer.append("&m=");
            buffer.append(mac);
            buffer.append("&i=");
            buffer.append(mac);
        }
        buffer.append("&si=hwy_android&lt=2");

        if (appId > 0) {
            buffer.append("&th=");
            buffer.append(appId);
        }

        buffer.append("&p=");
        buffer.append(hwyUid);
        final String uri = buffer.toString().trim();
        Log.d(TAG, "loginAnalysis: url ---> " + uri);
        ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtils.get(uri);
                // Cleared whether or not the request returned a body, so another ping needs
                // isLogin set again.
                isLogin = false;
                if (result == null) {
                    return;
                }
                Log.d(TAG, "result: " + result);
            }
        });
    }

    /**
     * Register success Analysis
     */
    private void registerAnalysis() {
        // Same query as loginAnalysis without lt, sent to the register endpoint; isLogin is not
        // touched.
        StringBuffer buffer = new StringBuffer(REGISTER_ANALYSIS);
        buffer.append("?a=0");
        if (version != null) {
            buffer.append("&v=");
            buffer.append(version);
        }
        if (mac != null) {
            buffer.append("&m=");
            buffer.append(mac);
            buffer.append("&i=");
            buffer.append(mac);
        }
        buffer.append("&si=hwy_android");

        if (appId > 0) {
            buffer.append("&th=");
            buffer.append(appId);
        }

        buffer.append("&p=");
        buffer.append(hwyUid);
        final String uri = buffer.toString().trim();
        Log.d(TAG, "registerAnalysis: url ---> " + uri);
        ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtils.get(uri);
                if (result == null) {
                    return;
                }
                Log.d(TAG, "result: " + result);
            }
        });
    }

    /**
     * True only when channelId is "dratetor" in any case and code is exactly 32 characters; e.g.
     * "DRATETOR" with a 31-character code gives false, and getAccessToken then goes through auth.
     */
    private boolean checkIsHwyChannel() {
        boolean isHwyChannel = false;

        if (channelId == null || TextUtils.isEmpty(channelId)) {
            return isHwyChannel;
        }
        if (code == null || TextUtils.isEmpty(code)) {
            return isHwyChannel;
        }
        if (channelId.equalsIgnoreCase("dratetor") && code.length() == 32) {
            isHwyChannel = true;
        }
        return isHwyChannel;
    }
}
