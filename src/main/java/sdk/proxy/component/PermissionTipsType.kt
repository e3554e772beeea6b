package sdk.proxy.component

/**
 * 提示弹窗类型：
 * 1、提示并跳转应用详情页
 * 2、只提示不跳转
 * 3、只跳转不提示
 * 4、都不提示都不跳转
 */
enum class PermissionTipsType(val value: String) {
    /**
     * Codes live in value; the ordinal is one less, e.g. PROMPT has ordinal 1 and value "2".
     */
    PROMPT_GUIDE("1"),
    PROMPT("2"),
    GUIDE("3"),
    NONE("4")
}
