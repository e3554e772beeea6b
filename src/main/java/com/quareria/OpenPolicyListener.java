/*
 * Callback contract reporting how the privacy policy page ended, as a code plus a JSON array.
 */
package com.quareria;

import com.alibaba.fastjson.JSONArray;

/**
 * 隐私政策页面监听事件
 */
public interface OpenPolicyListener {

    int AGREE = 0;      //同意
    int CANCEL = 1;     //不同意
    int ERROR = 2;      //错误

    void result(int code, JSONArray list);

}
