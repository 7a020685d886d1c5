/*
 * Shows a non-cancelable dialog with a title, a message and two buttons, created through the
 * nested Builder. The buttons stay disabled until a native ad either loads into the template view
 * or fails to load. Either outcome sets a local flag and enables the buttons, so that taps reach
 * the listener. Each tap forwards to the one DialogOnClickListener and then dismisses the dialog.
 */
package com.quasavan.imagetextreader.comon

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.quasavan.imagetextreader.R
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.button.MaterialButton

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class FeedBackDialog private constructor(
    private val title: String,
    private val message: String,
    private var clickListener: DialogOnClickListener?,
    private var clickListenerNagative: DialogOnClickListenerNagative?
) {

    fun show(context: Context) {

        // This flag gates both click handlers and becomes true only in the ad success or failure
        // callbacks, so a tap that arrives earlier returns without effect.
        var canshow = false

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_feedback)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvHeading)
        val subHead = dialog.findViewById<TextView>(R.id.tvSubHeading)
        val btnNo = dialog.findViewById<MaterialButton>(R.id.btnNo)
        val btnText = dialog.findViewById<MaterialButton>(R.id.btnText)


        // Both buttons start disabled and are enabled only by the ad callbacks further down.
        btnNo.isEnabled = false
        btnText.isEnabled = false

        tvTitle.text = title
        subHead.text = message

        // The negative listener only decides whether btnNo is visible; taps on btnNo still go to
        // clickListener's onClickNagative.
        if (clickListenerNagative != null) {
            btnNo.visibility = View.VISIBLE
        }

        btnNo.setOnClickListener {
            if (!canshow) return@setOnClickListener
            // The safe call means a missing clickListener just dismisses the dialog here, unlike
            // btnText.
            clickListener?.onClickNagative()
            dialog.dismiss()
        }
        btnText.setOnClickListener {
            if (!canshow) return@setOnClickListener
            // setListener must have been called on the Builder, or this non-null assertion throws
            // when the button is tapped.
            clickListener!!.onClickTextFile()
            dialog.dismiss()
        }

        //native ads
        val adLoader = AdLoader.Builder(context, context.getString(R.string.native_ad))
            .forNativeAd { nativeAd ->
                val styles =
                    NativeTemplateStyle.Builder().build()
                // The template view is looked up inside the callback, after the content view set
                // earlier has been inflated, and receives default template styles.
                val template = dialog.findViewById<TemplateView>(R.id.nativeTemplateView)
                template.setStyles(styles)
                template.setNativeAd(nativeAd)
                canshow = true
                btnNo.isEnabled = true
                btnText.isEnabled = true
            }
            .withAdListener(object : AdListener() {
                // Enabling the buttons on failure as well keeps the dialog from staying unusable
                // when no ad can be shown.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    canshow = true
                    btnNo.isEnabled = true
                    btnText.isEnabled = true
                }
            })
            .build()

        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
        // The dialog is shown straight away, before the asynchronous ad request finishes, with its
        // buttons still disabled.
        if (!dialog.isShowing) dialog.show()

    }


    /**
     * Only onClickTextFile and onClickNagative are called by this dialog.
     */
    interface DialogOnClickListener {
        fun onClick()
        fun onClickTextFile()
        fun onClickNagative()
    }

    /**
     * This is a marker interface with no methods; only whether an instance was supplied matters.
     */
    interface DialogOnClickListenerNagative


    class Builder {
        private var mTitle: String? = null
        private var mDescription: String? = null
        private var mNegativeText = "Not now"
        private var mPositiveText = "App Settings"
        private var cancelable: Boolean = false
        private var clickListener: DialogOnClickListener? = null
        private var clickListenerNagative: DialogOnClickListenerNagative? = null
        private var negativeListener: () -> Unit = {}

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
         * Title and description must both be set or this throws IllegalArgumentException, while
         * either listener may remain null.
         */
        fun build(): FeedBackDialog {
            return FeedBackDialog(
                title = mTitle ?: throw IllegalArgumentException("Required value was null."),
                message = mDescription
                    ?: throw IllegalArgumentException("Required value was null."),
                clickListener = clickListener,
                clickListenerNagative = clickListenerNagative
            )
        }


    }
}
