// Stand-in for com.luoshihai.xxdialog.DialogViewHolder (the XXDialog library, not served by Maven Central):
// the holder of a dialog's views that XXDialog.convert is given.
package com.luoshihai.xxdialog;

public class DialogViewHolder {
}
