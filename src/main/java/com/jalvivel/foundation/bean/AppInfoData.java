package com.jalvivel.foundation.bean;

/**
 * The foundation library's app information, kept in static fields; only the language that the
 * SDK's own screens are shown in is here.
 */
public class AppInfoData {
    public static String language = "";
}
