/*
 * Loads a list of paths on the IO dispatcher through PathLoader, which writes its result into a
 * shared Ref holder. Back in the caller's context, a non-null result is submitted to the recycler
 * view's adapter. LoadPathsCoroutine exposes the same work as a suspend function object.
 */
package app.dialogs

import com.pellania.photostostickers.MainActivity
import app.stickers.ui.PathsPreviewAdapter as PathsPoolAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun loadPathsCoroutine(owner: ShapeGridDialog, activity: MainActivity) {
    // Shared with PathLoader; if it stays null, the adapter is left unchanged.
    val holder = Ref.ObjectRef<List<Any?>>()
    withContext(
        Dispatchers.IO,
        PathLoader(owner, holder, activity, null) as suspend CoroutineScope.() -> Unit
    )
    val paths = holder.element
    if (paths != null) {
        val binding = owner.binding
        val recyclerView = binding!!.recyclerView
        val adapter = recyclerView.adapter as PathsPoolAdapter
        // The differ compares the new list with the current one before updating rows.
        adapter.differ.submitList(paths)
    }
}

/**
 * loadPathsCoroutine as a block to launch from Java (ShapeGridDialog); completion is not used.
 */
class LoadPathsCoroutine(
    private val owner: ShapeGridDialog,
    private val activity: MainActivity,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadPathsCoroutine(owner, activity)
}
