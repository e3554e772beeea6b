/*
 * Reads patch metadata from a fastjson object once, at construction, and derives the patch file
 * names from the last segment of the patch URL.
 */
package sdk.proxy.component.model

import com.alibaba.fastjson.JSONObject

class PackageInfo(var jsonObj: JSONObject = JSONObject()) {
    
    var crc: String = ""
    var patchUrl: String = ""
    var patchCode: String = ""
    var patchFileFullName: String = ""
    var encryptedPatchName: String = ""
    var decryptedPatchName: String = ""
    var previousPatchName: String = ""
    var isCurrentBundleLoad: String = "0"
    var updateMode: String = "0"
    var appVersion: String = ""

    init {
        crc = jsonObj.getString("crc") ?: ""
        patchUrl = jsonObj.getString("patchUrl") ?: ""
        patchCode = jsonObj.getString("patchCode") ?: ""
        previousPatchName = jsonObj.getString("previousPatchName") ?: ""
        // Without a URL the derived names stay empty. Example: ".../dl/b.pkg" gives encrypted
        // "b.pkg", decrypted "b.zip" and full name "b".
        if (patchUrl.isNotEmpty()) {
            encryptedPatchName = patchUrl.substring(patchUrl.lastIndexOf("/") + 1)
            decryptedPatchName = encryptedPatchName.replace(".pkg", ".zip")
            patchFileFullName = patchUrl.substring(patchUrl.lastIndexOf("/") + 1, patchUrl.lastIndexOf("."))
        }
        // Missing keys become empty strings here, which replaces the "0" defaults declared above.
        isCurrentBundleLoad = jsonObj.getString("isCurrentBundleLoad") ?: ""
        updateMode = jsonObj.getString("updateMode") ?: ""
        appVersion = jsonObj.getString("appVersion") ?: ""

    }
}
