// Stand-in for com.facebook.react.uimanager.SimpleViewManager (React Native): a view manager whose
// views take React Native's default layout.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, ReactShadowNode> {
}
