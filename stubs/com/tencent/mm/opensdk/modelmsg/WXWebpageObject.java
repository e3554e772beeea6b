// Stand-in for WeChat's OpenSDK (com.tencent.mm.opensdk): a web page message.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
