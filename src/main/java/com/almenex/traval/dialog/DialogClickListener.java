/*
 * A callback pair for a dialog's confirm and cancel actions, each given the dialog and its which
 * value.
 */
package com.almenex.traval.dialog;

import android.content.DialogInterface;

public interface DialogClickListener {

	void clickOK(DialogInterface dia, int which);

	void clickCancle(DialogInterface dia, int which);

}
