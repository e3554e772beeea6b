package com.dratetor.router.protocol.function.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

import java.util.List;

/**
 * The React Native host of the SDK: its host and instance manager, whether it runs against the
 * development server, and the components that bring React bundles. A Java interface, so callers
 * may read its getters as Kotlin properties too.
 */
public interface ReactHelperProtocol {
    boolean isUseDeveloperSupport();

    List<ReactBundleProtocol> getReactBundleComponents();

    ReactBundleProtocol getChannelReactBundleComponent();

    ReactNativeHost getReactNativeHost();

    /**
     * Kotlin callers read this as the property reactInstanceManager, as BridgeComponent does.
     */
    ReactInstanceManager getReactInstanceManager();
}
