/*
 * Sets up the lazily built ShareRouterComponent, which receives ten share and language events and
 * depends on ten share protocols, each typed as ServiceComponent plus a share_ tag. Here
 * initComponent gets two extra strings, and adjustComponent gets the category default with
 * share-router as its extra data. Both functions lock this file's JVM class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ShareRouterComponent

/**
 * file:"sdk.proxy.component.ShareRouterComponent"
 * priority:0
 * extData:"android_bjmshare","shareParam","share-router"
 */
val shareRouterComponent: ShareRouterComponent by lazy { ShareRouterComponent() }

/**
 * Ten backtick-separated entries, each with seven filled fields. Both before_setLanguage and
 * before_event_setLanguage name setLanguage with a String argument. The other eight entries take
 * Params, and their second field can differ from the first, as in doShare;ycDoShare and
 * doTikTokShare;ycDoDouyinShare. The seventh field is text such as ycDoShare or event_share, and
 * it is free text for the two language entries.
 */
@Synchronized
fun initShareRouterComponent() {
    //init component:sdk.proxy.component.ShareRouterComponent
    initComponent(shareRouterComponent, 0, "android_bjmshare","shareParam")
    //init config data,  name:,host:,category:default,extData:share-router
    adjustComponent(shareRouterComponent, "default", "share-router")
    //init event:before_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`before_event_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`doShare;ycDoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoShare`doTikTokShare;ycDoDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoDouyinShare`doKakaoShare;ycDoKakaoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoKakaoShare`doSystemShare;ycDoSystemShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoSystemShare`faceBookShare;faceBookShare;com.dratetor.router.utils.Params;0;DEFAULT;params;faceBookShare`twitterShare;twitterShare;com.dratetor.router.utils.Params;0;DEFAULT;params;twitterShare`event_share;cocos2dShare;com.dratetor.router.utils.Params;0;DEFAULT;params;event_share`event_set_extend;eventSetExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;event_set_extend
    initEvent("before_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`before_event_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`doShare;ycDoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoShare`doTikTokShare;ycDoDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoDouyinShare`doKakaoShare;ycDoKakaoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoKakaoShare`doSystemShare;ycDoSystemShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoSystemShare`faceBookShare;faceBookShare;com.dratetor.router.utils.Params;0;DEFAULT;params;faceBookShare`twitterShare;twitterShare;com.dratetor.router.utils.Params;0;DEFAULT;params;twitterShare`event_share;cocos2dShare;com.dratetor.router.utils.Params;0;DEFAULT;params;event_share`event_set_extend;eventSetExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;event_set_extend", shareRouterComponent)
}

/**
 * Both strings list twenty semicolon-separated items, read in pairs. The keys repeat each name
 * twice, and the types give ServiceComponent plus a tag. So the first pair,
 * wxShareProtocol;wxShareProtocol, lines up with ServiceComponent;share_weixin, the tag that
 * ShareWeChatComponent passes to initComponent. Adding a protocol means adding a pair at the same
 * position in both strings.
 */
@Synchronized
fun initAutowiredShareRouterComponent() {
    //init component dependence:sdk.proxy.component.ShareRouterComponent
    initAutowired("wxShareProtocol;wxShareProtocol;qqShareProtocol;qqShareProtocol;wbShareProtocol;wbShareProtocol;hwyShareProtocol;hwyShareProtocol;facebookProtocol;facebookProtocol;twitterProtocol;twitterProtocol;whatsAppProtocol;whatsAppProtocol;lineShareProtocol;lineShareProtocol;kakaoShareProtocol;kakaoShareProtocol;douyinShareProtocol;douyinShareProtocol", shareRouterComponent, "com.dratetor.router.component.ServiceComponent;share_weixin;com.dratetor.router.component.ServiceComponent;share_qq;com.dratetor.router.component.ServiceComponent;share_sina;com.dratetor.router.component.ServiceComponent;share_hwy;com.dratetor.router.component.ServiceComponent;share_facebook;com.dratetor.router.component.ServiceComponent;share_twitter;com.dratetor.router.component.ServiceComponent;share_whatsapp;com.dratetor.router.component.ServiceComponent;share_line;com.dratetor.router.component.ServiceComponent;share_kakao;com.dratetor.router.component.ServiceComponent;share_douyin")
}
