/*
 * Negative-button listener for a dialog that does nothing when clicked.
 */
package com.quasavan.imagetextreader.speakerscreen

import com.telterel.ui.common.MyDialog

internal class EarnMoreDialogNegativeListener : MyDialog.DialogOnClickListenerNagative {
    override fun onClickNagative() {}
}
