package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Message dialog with an optional title, icon and up to two buttons. A button runs its callback
 * and closes the dialog; onDismiss runs whenever the dialog goes away, after a button too. A
 * button whose text is null is not shown.
 */
class AlertDialogFragment : DialogFragment() {
    var title: String? = null
    var message: String? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var iconRes: Int? = null
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        iconRes?.let { builder.setIcon(it) }
        positiveText?.let { builder.setPositiveButton(it) { _, _ -> onPositive?.invoke() } }
        negativeText?.let { builder.setNegativeButton(it) { _, _ -> onNegative?.invoke() } }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
