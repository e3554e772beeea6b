// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.OnRequestPermissionsListener: receives the
// permission results that Cocos2dxActivity gets.
package org.cocos2dx.lib;

public interface OnRequestPermissionsListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
