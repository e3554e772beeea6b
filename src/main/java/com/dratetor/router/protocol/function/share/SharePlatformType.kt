/*
 * Maps each share platform constant to a display String held in value.
 */
package com.dratetor.router.protocol.function.share

enum class SharePlatformType(val value: String) {
    wx("Wechat"),
    wx_f("WechatZone"),
    qq("QQ"),
    qq_f("QQZone"),
    wb("SinaWb"),
    /**
     * wb_f holds the same value as wb, so code that reads only value cannot tell the two apart.
     */
    wb_f("SinaWb"),
    hwy("HWY"),
    facebook("Facebook"),
    twitter("Twitter"),
    line("Line"),
    whatsapp("WhatsApp"),
    kakao("KaKao"),
    tiktok("douyin"),
}
