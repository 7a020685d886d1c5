package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A message with a title and an OK button (buttonText when given), which runs onOk and closes
 * the dialog; with buttonCount 2 a Cancel button closes it too.
 */
class MessageDialog(
    private val title: String,
    private val message: String,
    private val buttonText: String?,
    private val onOk: (() -> Unit)?,
    private val buttonCount: Int
) {
    fun show(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText ?: activity.getString(android.R.string.ok)) { dialog, _ ->
                onOk?.invoke()
                dialog.dismiss()
            }
        if (buttonCount == 2) builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }
}
