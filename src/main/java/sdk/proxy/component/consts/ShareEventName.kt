/*
 * Names share events per channel, and each constant's value equals its own name; the last four
 * match the ShareCocos2dHelper entries, which set them as the share's eventName.
 */
package sdk.proxy.component.consts

//分享各种渠道事件名称
enum class ShareEventName(val value: String) {
    doShare("doShare"),
    doDouyinShare("doDouyinShare"),
    twitterShare("twitterShare"),
    faceBookShare("faceBookShare"),
    doSystemShare("doSystemShare"),
    doKakaoShare("doKakaoShare"),
    event_share("event_share"),
    extend_event_system_share("extend_event_system_share"),
    extend_event_twitter_share("extend_event_twitter_share"),
    extend_event_facebook_share("extend_event_facebook_share"),
}
