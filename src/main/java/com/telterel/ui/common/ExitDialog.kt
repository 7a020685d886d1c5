/*
 * Shows a non-cancelable confirmation dialog from R.layout.dialog_exit, configured through the
 * nested Builder. The Builder collects a required title and description plus two optional
 * listeners, and build() hands them to the private constructor. Each show() call creates a new
 * Dialog, fills the heading and subheading, and wires both buttons. The second button becomes
 * visible, and the first is relabelled, only when a DialogOnClickListenerNagative was supplied.
 * Taps on either button go to the DialogOnClickListener, when one is set, before the dialog is
 * dismissed.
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
 * The constructor is private, so instances come only from Builder.build().
 */
class ExitDialog private constructor(
    private val title: String,
    private val message: String,
    private var clickListener: DialogOnClickListener?,
    private var clickListenerNagative: DialogOnClickListenerNagative?

) {
    /**
     * Every call builds a fresh Dialog, so calling show twice puts two dialogs on screen.
     */
    fun show(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key and outside taps do not close the dialog. Only the two buttons dismiss it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_exit)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val heading = dialog.findViewById<TextView>(R.id.tvHeading)
        val subHeading = dialog.findViewById<TextView>(R.id.tvSubHeading)
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnOk)
        val btnNo = dialog.findViewById<MaterialButton>(R.id.btnNo)
        heading.text = title
        subHeading.text = message
        // Only the presence of this listener matters here, because its interface declares no
        // methods.
        if (clickListenerNagative != null) {
            btnOk.text = context.getString(R.string.ok)
            btnNo.visibility = View.VISIBLE
        }
        // The listener runs before dismiss, so it sees the dialog still showing.
        btnOk.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.onClick()
            }
            dialog.dismiss()
        }
        btnNo.setOnClickListener {
            // This calls onClickNagative on the listener from setListener, when one was set, not
            // on the one from setNagativeListener. That one only decides whether this button appears.
            clickListener?.onClickNagative()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Every setter returns the same Builder for chaining. The builder can be reused, since build()
     * reads its current fields each time.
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
         * requireNotNull throws IllegalArgumentException when setTitle or setDescription was never
         * called.
         */
        fun build(): ExitDialog {
            return ExitDialog(
                title = requireNotNull(mTitle),
                message = requireNotNull(mDescription),
                clickListener = clickListener,
                clickListenerNagative = clickListenerNagative
            )
        }
    }

    /**
     * onClick serves the first button and onClickNagative the second. An implementer must supply
     * both.
     */
    interface DialogOnClickListener {
        fun onClick()
        fun onClickNagative()
    }

    /**
     * This is an empty marker interface: passing any instance is what reveals the second button.
     */
    interface DialogOnClickListenerNagative {}
}
