/*
 * Callbacks for CheckDialog actions: start a check, show info, report a message.
 */
package org.bravivia.network.view

interface IPopupWindowClickListener {

    fun startCheck(checkDialog: CheckDialog)

    fun showInfo(checkDialog: CheckDialog)

    fun reportInfo(checkDialog: CheckDialog, msg: String)
}
