package com.jalvivel.foundation.bean;

import java.util.List;
import java.util.Map;

/**
 * The app's information that the foundation keeps for the whole process; here the agreement list
 * (each entry a "name" and a "url") that the policy page hands over.
 */
public class AppInfoData {
    private static List<Map<String, String>> protocolList;

    public static void setProtocolList(List<Map<String, String>> list) {
        protocolList = list;
    }
}
