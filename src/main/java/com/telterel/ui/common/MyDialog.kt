/*
 * Shows a non-cancelable dialog from R.layout.dialog, configured through the nested Builder, which
 * requires a title and description and accepts two optional listeners. show() creates a new Dialog
 * each time, fills the two text views, and wires both buttons. The first button reports to
 * DialogOnClickListener and the second to DialogOnClickListenerNagative. Supplying the second
 * listener also reveals the second button and relabels the first. Any exception from dialog.show()
 * is caught and ignored, so in that case the dialog simply does not appear and the caller is not
 * told.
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
 * The constructor is private, so instances come only from Builder.build(). The listeners are fixed
 * at build time.
 */
class MyDialog private constructor(
    private val title: String,
    private val message: String,
    private var clickListener: DialogOnClickListener?,
    private var clickListenerNagative: DialogOnClickListenerNagative?

) {
    /**
     * Each call makes a separate Dialog, so repeated calls stack dialogs.
     */
    fun show(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog ignores back presses and outside taps. It closes only through its buttons.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog)
        // A transparent window background lets the layout draw its own shape without the default
        // frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val heading = dialog.findViewById<TextView>(R.id.tvHeading)
        val subHeading = dialog.findViewById<TextView>(R.id.tvSubHeading)
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnOk)
        val btnNo = dialog.findViewById<MaterialButton>(R.id.btnNo)
        heading.text = title
        subHeading.text = message
        // Without a nagative listener, the first button keeps its layout text and the second stays
        // as the layout declares it.
        if (clickListenerNagative != null) {
            btnOk.text = context.getString(R.string.ok)
            btnNo.visibility = View.VISIBLE
        }
        // The listener is called before dismiss. With no listener, the tap only closes the dialog.
        btnOk.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.onClick()
            }
            dialog.dismiss()
        }
        // This button reports to the listener from setNagativeListener and dismisses the dialog.
        btnNo.setOnClickListener {
          clickListenerNagative?.onClickNagative()
          dialog.dismiss()
        }
        // If showing throws, the exception is dropped here, so nothing is displayed and no error
        // reaches the caller.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The setters return this for chaining. build() may be called repeatedly, and each call reads
     * the current field values.
     */
    class Builder {

        private var mTitle: String? = null
        private var mDescription: String? = null
        private var mNegativeText: String = "Not now"
        private var mPositiveText: String = "App Settings"
        private var negativeListener: () -> Unit = {}
        private var cancelable: Boolean = false
        private var clickListener: DialogOnClickListener? = null
        private var clickListenerNagative: DialogOnClickListenerNagative? = null




        fun setTitle(title: String): Builder {
            mTitle = title
            return this
        }

        fun setDescription(description: String): Builder {
            mDescription = description
            return this
        }

        fun setNegativeText(text: String): Builder {
            mNegativeText = text
            return this
        }

        fun setPositiveText(text: String): Builder {
            mPositiveText = text
            return this
        }

        fun addNegativeListener(block: () -> Unit = {}): Builder {
            negativeListener = block
            return this
        }

        fun isCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }


        fun setListener(clickListener: DialogOnClickListener): Builder {
            this.clickListener = clickListener
            return this
        }


        fun setNagativeListener(clickListener: DialogOnClickListenerNagative): Builder {
            this.clickListenerNagative = clickListener
            return this
        }

        /**
         * requireNotNull throws IllegalArgumentException if setTitle or setDescription was
         * skipped.
         */
        fun build(): MyDialog {
            return MyDialog(
                title = requireNotNull(mTitle),
                message = requireNotNull(mDescription),
                clickListener = clickListener,
                clickListenerNagative = clickListenerNagative
            )
        }
    }

    /**
     * The single callback here fires on a tap of the first button, just before the dialog is
     * dismissed.
     */
    interface DialogOnClickListener {
        fun onClick()
    }

    /**
     * Passing any instance to setNagativeListener makes the second button visible; a tap on it
     * calls onClickNagative.
     */
    interface DialogOnClickListenerNagative {
        fun onClickNagative()
    }
}
