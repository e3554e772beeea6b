/*
 * Shared constants for the code-push flow. They cover JSON keys read from and written into package
 * data, string flags for update mode and bundle-load state, and folder and file names under app
 * storage. The rest are numeric result codes from the download and install steps and string
 * process-state codes.
 */
package sdk.proxy.component

object CodePushConstants {
    /**
     * Update-mode flags are strings because they are stored in package JSON; CodePushComponent
     * compares them with ==.
     */
    const val FORCE_UPDATE = "1"
    const val COMMON_UPDATE = "0"
    const val PATCH_CODE = "patchCode"
    const val MODE = "mode"
    const val MODULE_NAME = "moduleName"
    const val BUNDLE_NAME = "bundleName"
    const val OBJ = "obj"
    const val CRC_VALUE = "crc"
    const val MD5_VALUE = "md5"
    /**
     * CodePushContext places the CodePushBundles folder inside the CodePush folder under the app
     * files directory.
     */
    const val CODE_PUSH_BUNDLES = "CodePushBundles"
    const val CODE_PUSH_FOLDER_PREFIX = "CodePush"
    const val PACKAGE_JSON = "package.json"
    const val PATCH_URL = "patchUrl"
    const val PREVIOUS_PATCH_NAME = "previousPatchName"
    const val IS_CURRENT_BUNDLE_LOAD = "isCurrentBundleLoad"
    const val BUNDLE_NOT_LOAD = "0"
    const val BUNDLE_HAS_LOADED = "1"
    const val UPDATE_MODE = "updateMode"
    const val APP_VERSION = "appVersion"
    const val BUNDLES = "bundles"
    const val CODE = "code"
    const val REQUEST_CODE_SUCCESS = "0"
    /**
     * Value of the first four bytes of a ZIP archive, read as a big-endian int.
     */
    const val ZIP_HEADER = 0x504b0304

    /**
     * installRunnable treats every value other than SUCCESS, including the 400–413 errors below,
     * as failure.
     */
    const val SUCCESS = 0
    const val ERROR_CHECK_URLS_EMPTY = 400
    const val ERROR_CHECK_URL_REQUEST = 401
    const val ERROR_CHECK_URL_RESPONSE_JSON = 402
    const val ERROR_CHECK_URL_RESPONSE_VERSION = 403
    const val ERROR_DOWNLOAD_ZIP = 404
    const val ERROR_DOWNLOAD_CRC = 405
    const val ERROR_DOWNLOAD_IO = 406
    const val ERROR_DOWNLOAD_REQUEST = 407
    const val ERROR_INSTALL_UNZIP = 408
    const val ERROR_DOWNLOAD_MD5 = 409
    const val ERROR_CHECK_URL_RESPONSE_NULL = 410
    const val ERROR_CHECK_URL_RESPONSE_CRC_EMPTY = 411
    const val ERROR_DOWNLOAD_EMPTY = 412
    const val ERROR_INSTALL_FAILURE = 413

    /**
     * 补丁升级结果收集 start
     */

    const val COLLECT_PROCESS_STATE_DOWNLOAD_REPEAT = "8"
    const val COLLECT_PROCESS_STATE_START_CONTINUE_DOWNLOAD = "6"
    const val COLLECT_PROCESS_STATE_START_DOWNLOAD = "1"
    const val COLLECT_PROCESS_STATE_DOWNLOAD_COMPLETE = "3"
    const val COLLECT_PROCESS_STATE_CHECK_PATCH_FAILURE = "10"
    const val COLLECT_PROCESS_STATE_DOWNLOAD_PATCH_FAILURE = "9"

    const val COLLECT_PROCESS_STATE_INSTALL_SUCCESS = "5"
    const val COLLECT_PROCESS_STATE_INSTALL_FAILURE = "13"

    const val MAX_DOWNLOAD_REPEAT_COUNT = 1

}
