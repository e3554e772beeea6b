/*
 * Plain holder for passport account data: the first three fields default to empty strings, and
 * each nullable field's getter turns an unset null into an empty string.
 */
package com.ft.plugin

class NewAccountBean {

    var kPassportInfoUserName =""

    var kPassportInfoUid =""

    var kPassportInfoToken =""

    var kPassportInfoMobilePhone:String? = null
        get() = if(null == field)"" else field

    var kPassportInfoBindPhone:String? = null
        get() = if(null == field)"" else field

    var kPassportInfoTime:String? = null
        get() = if(null == field)"" else field

    var kPassportInfoLoginType:String? = null
        get() = if(null == field)"" else field

    var kPassportInfoUuid:String? = null
        get() = if(null == field)"" else field


}
