/*
 * Reads a patch description from a fastjson object when the object is constructed, and derives the
 * patch file names from its URL list.
 */
package com.ft.sdk.patch.model

import com.alibaba.fastjson.JSONObject

class PackageInfo(var jsonObj: JSONObject = JSONObject()) {

    var crc: String = ""
    var patchUrl: String = ""
    var patchCode: String = ""
    var patchFileFullName: String = ""
    var encryptedPatchName: String = ""
    var decryptedPatchName: String = ""
    var previousPatchName: String = ""
    /**
     * The "0" defaults last only until init runs, which sets these fields to "" when the keys are
     * missing; init never sets isNeedReportInstall.
     */
    var isCurrentBundleLoad: String = "0"
    var updateMode: String = "0"
    var appVersion: String = ""
    var isNeedReportInstall: Boolean = false

    init {
        crc = jsonObj.getString("crc") ?: ""
        patchUrl = jsonObj.getString("patchUrl") ?: ""
        patchCode = jsonObj.getString("patchCode") ?: ""
        previousPatchName = jsonObj.getString("previousPatchName") ?: ""


        try {
            if (patchUrl.isNotEmpty()) {
                // Only the first of the comma-separated URLs names the patch file
                val firstUrl = patchUrl.split(",")[0]
                // For "a/b/p1.pkg,a/c/p1.pkg", encryptedPatchName becomes "p1.pkg",
                // decryptedPatchName becomes "p1.zip" and patchFileFullName becomes "p1".
                encryptedPatchName = firstUrl.substring(firstUrl.lastIndexOf("/") + 1)
                decryptedPatchName = encryptedPatchName.replace(".pkg", ".zip")
                patchFileFullName = firstUrl.substring(firstUrl.lastIndexOf("/") + 1, firstUrl.lastIndexOf("."))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isCurrentBundleLoad = jsonObj.getString("isCurrentBundleLoad") ?: ""
        updateMode = jsonObj.getString("updateMode") ?: ""
        appVersion = jsonObj.getString("appVersion") ?: ""
    }


}
