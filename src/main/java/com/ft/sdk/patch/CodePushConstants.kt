/*
 * Collects the shared constants of the bundle patch flow: storage and JSON keys, file and folder
 * names under app storage or the apk assets, success values, numeric error codes and collection
 * process states. CodePushContext builds its folder and file paths from the folder and file names
 * defined here. Many values are strings such as "0" or "1", so they must be compared as strings.
 */
package com.ft.sdk.patch

object CodePushConstants {
    /**
     * SDKPatch 收集通知
     *
     */
    const val KEY_SDK_PATCH_COLLECTION = "SDK_PATCH_COLLECTION"

    /**
     * 服务器建议的更新类型
     */
    const val COMMON_UPDATE = "0"

    /** 请求成功 **/
    const val REQUEST_CODE_SUCCESS = "0"

    /**
     * 指定版本用强制更新
     */
    const val FORCE_UPDATE = "1"

    /**
     * 当前bundle没有被加载过
     */
    const val BUNDLE_NOT_LOAD = "0"

    /**
     * 当前bundle被加载过
     */
    const val BUNDLE_HAS_LOADED = "1"

    /**
     * http请求code
     */
    const val CODE = "code"

    /**
     * File names kept inside the IndexBundle folder; CodePushContext resolves both zip names
     * against indexBundleDir.
     */
    const val ENCRYPT_BUNDLE_ZIP_NAME = "encryptBundle.zip"
    const val BUNDLE_ZIP_NAME = "bundle.zip"
    const val BUNDLE_PKG_NAME = "bundle.pkg"

    /**
     * Asset paths relative to the apk assets root, using the same zip and pkg names inside the
     * dratetor folder.
     */
    const val BUNDLE_ZIP_PATH_IN_ASSETS = "dratetor/bundle.zip"
    const val BUNDLE_PKG_PATH_IN_ASSETS = "dratetor/bundle.pkg"

    /**
     * crc子段
     */
    const val CRC_VALUE = "crc"
    /**
     * Key for the md5 value, paired with the crc key above.
     */
    const val MD5_VALUE = "md5"

    /**
     * 返回的成功
     */
    const val SUCCESS = 0

    /**
     * ZIP文件标识
     */
    const val ZIP_HEADER = (0x50 shl 24) or (0x4B shl 16) or (0x03 shl 8) or 0x04

    /**
     * The bundle and version names resolve inside indexBundleDir; package.json resolves directly
     * inside the CodePush folder.
     */
    const val INDEX_BUNDLE_NAME = "index.android.bundle"
    const val INDEX_VERSION_NAME = "indexVersion.txt"
    const val PACKAGE_JSON = "package.json"

    /**
     * Folder names under the app files directory; CodePushBundles is nested inside the CodePush
     * folder, not beside it.
     */
    const val INDEX_BUNDLE_FOLDER_PREFIX = "IndexBundle"
    const val CODE_PUSH_FOLDER_PREFIX = "CodePush"
    const val CODE_PUSH_BUNDLES = "CodePushBundles"

    /**
     * Bundle包同步错误码
     */
    const val ERROR_CHECK_URLS_EMPTY = 400
    /**
     * The codes are grouped by stage, not by number: 410 and 411 belong to the check response, 412
     * and 409 to download, and 413 to install. Match on the exact value rather than on a numeric
     * range.
     */
    const val ERROR_CHECK_URL_REQUEST = 401
    const val ERROR_CHECK_URL_RESPONSE_JSON = 402
    const val ERROR_CHECK_URL_RESPONSE_VERSION = 403
    const val ERROR_CHECK_URL_RESPONSE_NULL = 410
    const val ERROR_CHECK_URL_RESPONSE_CRC_EMPTY = 411
    const val ERROR_DOWNLOAD_ZIP = 404
    const val ERROR_DOWNLOAD_CRC = 405
    const val ERROR_DOWNLOAD_EMPTY = 412
    const val ERROR_DOWNLOAD_MD5 = 409
    const val ERROR_DOWNLOAD_IO = 406
    const val ERROR_DOWNLOAD_REQUEST = 407
    const val ERROR_INSTALL_UNZIP = 408
    const val ERROR_INSTALL_FAILURE = 413

    /**
     * 存储字段
     */
    const val BUNDLES = "bundles"
    /**
     * Keys of the stored bundle records.
     */
    const val BUNDLE_NAME = "bundleName"
    const val APP_VERSION = "appVersion"
    const val IS_CURRENT_BUNDLE_LOAD = "isCurrentBundleLoad"

    //CODE_PUSH_PACKAGE_END
    const val MODULE_NAME = "moduleName"

    //CODE_PUSH_PATCH_END
    const val PATCH_CODE = "patchCode"
    /**
     * Keys of the patch data, including the name of the patch that came before.
     */
    const val PATCH_URL = "patchUrl"
    const val PREVIOUS_PATCH_NAME = "previousPatchName"

    //CODE_PUSH_SELECT_VERSION
    const val UPDATE_MODE = "updateMode"

    //CODE_PUSH_SWITCH_VERSION
    const val MODE = "mode"
    /**
     * Keys of the version switch data.
     */
    const val OBJ = "obj"

    //Collect event
    const val COLLECT_PROCESS_STATE_START_DOWNLOAD = "1"
    /**
     * States are strings and are not consecutive: "2", "7", "11" and "12" are unused, and "8" is
     * listed after "10".
     */
    const val COLLECT_PROCESS_STATE_DOWNLOAD_COMPLETE = "3"
    const val COLLECT_PROCESS_STATE_CHECK_SUCCESS = "4"
    const val COLLECT_PROCESS_STATE_INSTALL_SUCCESS = "5"
    const val COLLECT_PROCESS_STATE_START_CONTINUE_DOWNLOAD = "6"
    const val COLLECT_PROCESS_STATE_DOWNLOAD_PATCH_FAILURE = "9"
    const val COLLECT_PROCESS_STATE_CHECK_PATCH_FAILURE = "10"
    const val COLLECT_PROCESS_STATE_DOWNLOAD_REPEAT = "8"
    const val COLLECT_PROCESS_STATE_INSTALL_FAILURE = "13"
    //下载失败重复（一个包只下载重复一次）
    const val MAX_DOWNLOAD_REPEAT_COUNT = 1
}
