package app.dialogs

import a5.C_2
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.adapters.PathsPoolAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

suspend fun loadPathsCoroutine(owner: ShapeGridDialog, activity: MainActivity) {
    val holder = Ref.ObjectRef<List<Any?>>()
    withContext(
        C_2.b,
        PathLoader(owner, holder, activity, null)
    )
    // If PathLoader leaves holder unset, the adapter is not updated.
    val paths = holder.element
    if (paths != null) {
        val binding = owner.binding
        // binding!! throws if the view was destroyed during loading.
        val recyclerView = binding!!.recyclerView
        val adapter = recyclerView.adapter as PathsPoolAdapter
        adapter.differ.b(paths)
    }
}
