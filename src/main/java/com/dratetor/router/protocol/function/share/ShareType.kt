package com.dratetor.router.protocol.function.share

/**
 * The value is a digit string, not the ordinal, and it is declared var, so it can be changed at
 * runtime for every user of the constant.
 */
enum class ShareType(var value: String) {
    Text("0"),          //文本
    Image("1"),         //图片
    Http("2"),          //网页
    Video("3"),         //视频
    Image_Text("4"),    //图文分享
    MicroApp("5")       //小程序
}
