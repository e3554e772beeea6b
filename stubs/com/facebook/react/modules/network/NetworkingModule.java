// Stand-in for com.facebook.react.modules.network.NetworkingModule (React Native's native module
// for JS fetch): it builds its OkHttp client through the custom client builder that the app set,
// as the real module does; requests from JS do not come, since there is no JS engine.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import okhttp3.OkHttpClient;

public class NetworkingModule extends ReactContextBaseJavaModule {

    public interface CustomClientBuilder {
        void apply(OkHttpClient.Builder builder);
    }

    private static CustomClientBuilder customClientBuilder = null;

    private final OkHttpClient mClient;

    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (customClientBuilder != null) {
            customClientBuilder.apply(builder);
        }
        mClient = builder.build();
    }

    public static void setCustomClientBuilder(CustomClientBuilder ccb) {
        customClientBuilder = ccb;
    }

    @Override
    public String getName() {
        return "Networking";
    }
}
