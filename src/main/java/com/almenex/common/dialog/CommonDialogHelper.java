package com.almenex.common.dialog;

/**
 * DialogHelper under the name some callers use.
 */
public class CommonDialogHelper extends DialogHelper {
}
