/*
 * Callback for the three outcomes of a tweet share: success, cancel, failure.
 */
package com.twitter.sdk;

public interface ShareCallBackListener {
         // 分享成功
         void shareSuccess();
         //取消分享
         void shareCancel();
         //分享失败
         void shareError();
}
