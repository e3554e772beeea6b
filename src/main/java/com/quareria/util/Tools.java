/*
 * Copies privacy-agreement entries from a fastjson object into the foundation layer's protocol
 * list, and checks a stored flag against the channel name. sendDataToFoundation turns each
 * placeholder element into a name/url map. Any exception is printed and logged rather than thrown,
 * so callers never see a failure.
 */
package com.quareria.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class Tools {
    public static final String ISBANSHUFIRST = "ISBANSHUFIRST";

    //把隐私协议数据设置进行基架
    public static void sendDataToFoundation(JSONObject data) {
        try {
            // Null data or a missing placeholder key returns before any call, leaving the stored
            // protocol list untouched.
            if (data == null) {
                return;
            }
            // 协议数据
            if (!data.containsKey("placeholder")) {
                return;
            }
            JSONArray placeholderArray = data.getJSONArray("placeholder");
            List<Map<String, String>> protocolList = new ArrayList<>();
            for (int i=0; i<placeholderArray.size(); i++) {
                JSONObject placeholderObject = placeholderArray.getJSONObject(i);
                String xyName = placeholderObject.getString("xyName");
                String xyUrl = placeholderObject.getString("xyUrl");
                Map<String, String> protocolItem = new HashMap<>();
                protocolItem.put("name", xyName);
                protocolItem.put("url", xyUrl);
                protocolList.add(protocolItem);
            }
            // Runs only after the whole array is converted, so an exception inside the loop sets
            // nothing.
            AppInfoData.setProtocolList(protocolList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("读取隐私协议内容出现异常：" + e.getMessage());
        }
    }

    public static boolean isBansuExitLogic(Context con, String channelName) {
        // True only if the channel name contains "sh" and the stored value is "1". An absent value
        // defaults to "", which gives false.
        if (channelName.contains("sh") && SpUtil.getStringValue(con, ISBANSHUFIRST, "").equals("1")) {
            return true;
        } else {
            return false;
        }
    }
}
