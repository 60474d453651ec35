/*
 * Builds the items on the IO dispatcher, then, back on the caller's context, shows the font
 * picker.
 */
package app.ui.actions

import com.pellania.photostostickers.fragments.EditionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditionFragment.applyItemsCoroutine(items: ArrayList<Any>) {
    withContext(Dispatchers.IO) { buildItems(mainActivity, items) }
    showFontPicker(items)
}
