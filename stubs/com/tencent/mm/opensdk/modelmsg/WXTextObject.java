// Stand-in for WeChat's OpenSDK (com.tencent.mm.opensdk): a text message.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
