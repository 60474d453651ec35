/*
 * Handles clicks for the edition screen, with the constructor's kind choosing the branch: a
 * sticker-visibility checkbox saved as a preference, closing the stroke panel by restoring or
 * saving its values, the gesture and selection buttons, inserting a line break into the text
 * input, or the emoji picker. Private extension properties at the end map the names used here onto
 * MainActivity fields, and preferences go through the default SharedPreferences.
 */
package app.ui.actions

import android.view.View
import android.widget.CheckBox
import app.editor.CutterState
import app.editor2.AppUtils
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import androidx.preference.PreferenceManager
import android.content.SharedPreferences
import android.content.Context

class EditionClickListener(
    val fragment: EditionFragment,
    val kind: Int

) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                // Kind 0 expects a CheckBox; any other view makes the cast throw.
                fragment.mainActivity.showStickers = (view as CheckBox).isChecked
                AppUtils.setBooleanPref(fragment.mainActivity, "show_sc", fragment.mainActivity.showStickers)
            }

            1 -> {
                if (view.id == R.id.cancel_stroke_button) {
                    // Cancel copies the fragment's saved values back into the shared fields,
                    // discarding edits; any other button writes the current shared values to
                    // "stk_w" and "stk_blu".
                    MainActivity.savedScaleFactor = fragment.savedScaleFactor
                    MainActivity.savedPathThickness = fragment.savedPathThickness
                } else {
                    val context = fragment.mainActivity
                    val editor = PrefsProvider.getPreferences(context.applicationContext).edit()
                    editor.putFloat("stk_w", MainActivity.savedScaleFactor)
                    editor.apply()
                    val context1 = fragment.mainActivity
                    val editor2 = PrefsProvider.getPreferences(context1.applicationContext).edit()
                    editor2.putFloat("stk_blu", MainActivity.savedPathThickness)
                    editor2.apply()
                }

                fragment.setStrokePanelVisible(false)
            }

            2 ->
                if (view.id == R.id.gestureButton) {
                    fragment.showPathsPool(1, EditionCallback(fragment, 1))
                } else {
                    // While a transform is running, the selection is refreshed and the cutter
                    // overlay is made active again; otherwise the selection list is resynced.
                    if (fragment.canvasController.isTransforming) {
                        fragment.canvasController.updateSelection(false)
                        fragment.transformPanel.setActive(true)
                    } else {
                        fragment.syncSelectionList()
                    }

                    fragment.updateLockIcon()
                }

            3 -> if (view.id == R.id.add_line) {
                val textStr = fragment.binding!!.textInput.text.toString()
                // The newline goes at selectionEnd and the cursor is put just after it, so "abc"
                // with the cursor after "b" becomes "ab\nc" with the cursor at 3.
                val selStart = fragment.binding!!.textInput.selectionEnd
                val startText = textStr.substring(0, selStart)
                val endText = textStr.substring(selStart)
                fragment.binding!!.textInput.setText(startText + "\n" + endText)
                fragment.binding!!.textInput.setSelection(selStart + 1)
            }

            else ->
                fragment.openEmojiPicker()

        }
    }
}

// Names this file uses for MainActivity members that it holds under other names.
private var MainActivity.showStickers
    get() = showShortcuts
    set(value) { showShortcuts = value }
private var MainActivity.Companion.savedScaleFactor
    get() = stickerBorderWidth
    set(value) { stickerBorderWidth = value }
private var MainActivity.Companion.savedPathThickness
    get() = stickerBlur
    set(value) { stickerBlur = value }
private object PrefsProvider {
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
/** The cutter overlay the selector button hands the tool back to (PermissionAction reads its `active`). */
private val EditionFragment.transformPanel get() = mainActivity.overlayLayer!!
/**
 * Sets the flag directly; nothing else on the overlay changes.
 */
private fun CutterState.setActive(active: Boolean) {
    this.active = active
}
