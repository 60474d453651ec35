package common

import androidx.appcompat.app.AppCompatActivity
import app.editor2.AppUtils

/**
 * Shows the final alert dialog (no confirm action) with the text of [messageRes], under the title
 * [titleRes] when one is given; AppUtils.showFinalAlertDialog with resource ids.
 */
fun AppCompatActivity.showFinalAlertDialogFromResources(titleRes: Int? = null, messageRes: Int) =
    AppUtils.showFinalAlertDialog(this, titleRes, messageRes, 0)
