/*
 * Shows a non-cancelable share dialog from the dialog_share layout. Callers configure a Builder
 * and call build to get a ShareDialog holding the title, message and listeners, then call show
 * with a context, which inflates the views, fills the texts and wires the buttons. Each button tap
 * calls the matching DialogOnClickListener method, if one was set, and then dismisses the dialog.
 * The DialogOnClickListenerNagative instance is only checked for presence, to relabel the OK
 * button and reveal the second one.
 */
package com.telterel.ui.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.quasavan.imagetextreader.R
import com.google.android.material.button.MaterialButton

/**
 * The constructor is private, so instances come only from Builder.build, which has already
 * rejected a null title or message.
 */
class ShareDialog private constructor(
    private val title: String,
    private val message: String,
    private var clickListener: DialogOnClickListener?,
    private var clickListenerNagative: DialogOnClickListenerNagative?
) {

    /**
     * Each call builds and shows a separate Dialog, so calling it twice puts up two dialogs.
     */
    fun show(context: Context) {
        val mAlertDialog = Dialog(context)
        // The title feature has to be requested before setContentView adds content to the window.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mAlertDialog.setCancelable(false)
        mAlertDialog.setContentView(R.layout.dialog_share)
        // A transparent window background means only the layout's own background is drawn behind
        // the content.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val heading: TextView = mAlertDialog.findViewById(R.id.tvHeading)
        val subHeading: TextView = mAlertDialog.findViewById(R.id.tvSubHeading)
        val ok: MaterialButton = mAlertDialog.findViewById(R.id.btnOk)
        val btnNo: MaterialButton = mAlertDialog.findViewById(R.id.btnNo)
        val btnTxt: MaterialButton = mAlertDialog.findViewById(R.id.btnText)

        heading.text = title
        subHeading.text = message

        // The marker interface has no methods, so only whether one was set matters: it relabels
        // the OK button and shows btnNo, which otherwise keeps the visibility set in the layout.
        if (clickListenerNagative != null) {
            ok.text = context.getString(R.string.ok)
            btnNo.visibility = View.VISIBLE
        }


        ok.setOnClickListener {
            clickListener?.onClick()
            mAlertDialog.dismiss()
        }

        // Taps on this button go to clickListener.onClickNagative, not to clickListenerNagative.
        btnNo.setOnClickListener {
            clickListener?.onClickNagative()
            mAlertDialog.dismiss()
        }
        // Without a listener from setListener this tap only dismisses the dialog.
        btnTxt.setOnClickListener {
            clickListener?.onClickTextFile()
            mAlertDialog.dismiss()
        }

        mAlertDialog.show()
    }


/**
 * Each method runs before the dialog is dismissed.
 */
interface DialogOnClickListener {
    fun onClick()
    fun onClickTextFile()
    fun onClickNagative()
}

interface DialogOnClickListenerNagative

class Builder {
    private var mTitle: String? = null
    private var mDescription: String? = null
    private var mPositiveText: String = "App Settings"
    private var mNegativeText: String = "Not now"
    private var cancelable: Boolean = false
    private var clickListener: DialogOnClickListener? = null
    private var clickListenerNagative: DialogOnClickListenerNagative? = null

    private var negativeListener: () -> Unit = {}

    fun setTitle(title: String) = apply { mTitle = title }
    fun setDescription(description: String) = apply { mDescription = description }
    fun setNegativeText(text: String) = apply { mNegativeText = text }
    fun setPositiveText(text: String) = apply { mPositiveText = text }
    fun addNegativeListener(block: () -> Unit = {}) = apply { negativeListener = block }

    fun isCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    /**
     * This listener is the only one that receives the taps from all three buttons.
     */
    fun setListener(clickListener: DialogOnClickListener) = apply { this.clickListener = clickListener }

    fun setNagativeListener(clickListener: DialogOnClickListenerNagative) = apply {
        this.clickListenerNagative = clickListener
    }


    /**
     * requireNotNull throws IllegalArgumentException if setTitle or setDescription was never
     * called, so a builder given only a title fails on the description.
     */
    @Throws(IllegalArgumentException::class)
    fun build(): ShareDialog {
        return ShareDialog(
            requireNotNull(mTitle),
            requireNotNull(mDescription),
            clickListener,
            clickListenerNagative
        )
    }
}

}
