// Stand-in for com.facebook.react.uimanager.ReactShadowNode (React Native): the layout node of a
// view; this stand-in lays nothing out.
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
