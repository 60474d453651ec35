/*
 * Renders the drawing fragment's content on the Default dispatcher, then tells the adapter its
 * data changed; the class wraps that as a coroutine body launched with adapter, fragment and an
 * unused completion.
 */
package app.ui.actions

import com.pellania.photostostickers.fragments.DrawingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import renvivik.ui.RenvivikAdapter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun drawingRefreshAction(
    adapter: RenvivikAdapter,
    fragment: DrawingFragment
) {

    withContext(Dispatchers.Default) {
        MockupRenderLambda(fragment, null).invoke(this, null)
    }

    // Runs only after the render block returns, back in the caller's coroutine context.
    adapter.notifyDataSetChanged()
}

/** The coroutine body that DrawingFragment launches with (adapter, fragment, completion): runs [drawingRefreshAction]. */
class DrawingRefreshAction(
    private val adapter: RenvivikAdapter,
    private val fragment: DrawingFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = drawingRefreshAction(adapter, fragment)
}
