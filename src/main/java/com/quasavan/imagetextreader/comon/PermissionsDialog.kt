/*
 * Builds and shows a two-button dialog about a permission. The Builder collects a title, a
 * description and the two button labels, and build checks that the title and description were set.
 * Each call to show creates a new Dialog, fills it with those strings and wires its buttons, so
 * one PermissionsDialog can be shown more than once.
 */
package com.quasavan.imagetextreader.comon

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.Window
import android.widget.TextView
import com.quasavan.imagetextreader.R
import com.google.android.material.button.MaterialButton

/**
 * Explains a denied permission. The negative button opens the app's system settings page; the
 * positive button only closes the dialog.
 */
class PermissionsDialog private constructor(
    private val title: String,
    private val message: String,
    private val negativeText: String,
    private val positiveText: String
) {

    fun show(context: Context) {
        val dialog = Dialog(context)
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog is not cancelable, so back presses and taps outside do nothing and only the
        // two buttons close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog)
        // A transparent window background lets only the layout's own drawing show, with no default
        // window background behind it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val heading = dialog.findViewById<TextView>(R.id.tvHeading)
        val subHeading = dialog.findViewById<TextView>(R.id.tvSubHeading)
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnOk)
        val btnNo = dialog.findViewById<MaterialButton>(R.id.btnNo)
        heading.text = title
        subHeading.text = message
        btnOk.text = positiveText
        btnNo.text = negativeText
        btnOk.setOnClickListener {
            dialog.dismiss()
        }
        // btnNo carries negativeText and opens the settings page, while btnOk carries positiveText
        // and only dismisses the dialog.
        btnNo.setOnClickListener {
            // This opens this app's details page in system settings, and the package URI built
            // from packageName selects the app.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The title and description have no default and must be set before build, while the two button
     * labels start with defaults.
     */
    class Builder {

        private var mTitle: String? = null
        private var mDescription: String? = null
        private var mNegativeText: String = "Not now"
        private var mPositiveText: String = "App Settings"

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

        /**
         * requireNotNull throws IllegalArgumentException if setTitle or setDescription was never
         * called.
         */
        fun build(): PermissionsDialog {
            return PermissionsDialog(
                title = requireNotNull(mTitle),
                message = requireNotNull(mDescription),
                negativeText = mNegativeText,
                positiveText = mPositiveText
            )
        }
    }
}
