package sdk.proxy.component

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Package-wide mutable setting, defaulting to "cn".
 */
var language = "cn"

/** dialogInfo holds the message, the negative button text and the neutral button text, in that order. */
fun showDialog(context: Context, dialogInfo: Array<String>, negativeClick: (DialogInterface, Int) -> Unit, neutralClick: ((DialogInterface, Int) -> Unit)?) {

    val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

    // Callers must pass at least three entries, or indexing throws ArrayIndexOutOfBoundsException;
    // an empty third entry hides the neutral button.
    val message = dialogInfo[0]
    val negativeText = dialogInfo[1]
    val neutralText = dialogInfo[2]

    builder.setNegativeButton(negativeText) { di: DialogInterface, i: Int ->
        negativeClick(di, i)
    }

    // The neutral button is only shown when it has a text and a handler
    if (neutralText.isNotEmpty()) {
        neutralClick?.let {
            builder.setNeutralButton(neutralText) { di: DialogInterface, i: Int ->
                neutralClick(di, i)
            }
        }
    }

    builder.setMessage(message)
    // Not cancelable, so back or outside taps cannot dismiss it; a button press is the only way
    // out.
    builder.setCancelable(false)
    builder.show()
}
