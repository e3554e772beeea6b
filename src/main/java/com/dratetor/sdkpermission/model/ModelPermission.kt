/*
 * Pairs a permission name with a flag filled by findRationalePermissions.
 */
package com.dratetor.sdkpermission.model

class ModelPermission {

    var name: String = ""
    var rationalNeed: Boolean = false

}
