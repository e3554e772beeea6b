/*
 * Holds the relative service path for the change-password request.
 */
package com.obbedex.modifypwdsdk.api;

public class BaseApi {
    public final static String BASE_ROOT = "/gf/pp/sdk/";

    public static final String APP_CHANGE_PSW = BASE_ROOT + "changePwd.do";
}
