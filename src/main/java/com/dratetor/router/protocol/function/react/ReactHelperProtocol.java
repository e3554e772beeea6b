package com.dratetor.router.protocol.function.react;

import java.util.List;

/**
 * The React Native host component: its React instance manager and the components that bring React
 * bundles.
 */
public interface ReactHelperProtocol {
    Object getReactInstanceManager();

    List<ReactBundleProtocol> getReactBundleComponents();
}
