package vac

import app.editor2.MyAction
import ui.ToolbarAdapter

/**
 * Redraws one toolbar item after its enabled or visible flag changed (EditionFragment.updateUndoRedo).
 * An id that the adapter does not show is ignored.
 */
object MenuItems {
    @JvmStatic
    fun refresh(adapter: ToolbarAdapter, id: Int) {
        val index = adapter.currentList.indexOfFirst { item: MyAction -> item.id == id }
        if (index != -1) adapter.notifyItemChanged(index)
    }
}
