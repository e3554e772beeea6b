package start;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.quareria.PolicySplashConfig;
import com.quareria.PolicySplashListener;
import com.quareria.PolicySplashSDK;
import com.quareria.SplashTypeEnum;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's own Java code that starts the policy splash (com/quareria PolicySplashSDK) on its engine activity, as
 * a host game does; the start command's line `java start.PolicySplashGame start` calls it.
 */
public final class PolicySplashGame {
    public static void start() {
        PolicySplashConfig config = new PolicySplashConfig();
        // The policy is asked for from this machine, at port 18080.
        config.setPolicyUrl("http://127.0.0.1:18080/policy/policy.json");
        config.setChannelName("mys_googleplay");
        config.setSdkVersion("1.0.0");
        config.setTypeEnum(SplashTypeEnum.IMAGE);
        config.setImageList("bjm_splash");
        // Needs the engine activity to be running, so this is called from an events line after
        // startup.
        PolicySplashSDK.getInstance().initSDK((Activity) Cocos2dxActivity.getContext(), config, new PolicySplashListener() {
            @Override
            public void policyResult(JSONObject json) {
                System.out.println("  policy agreed: " + json);
            }

            @Override
            public void splashResult(boolean result, String message) {
                System.out.println("  splash ended: " + message);
            }
        });
        // start follows initSDK; the listener prints each result as it comes back.
        PolicySplashSDK.getInstance().start();
    }
}
