package app.ui.actions

import com.pellania.photostostickers.fragments.DrawingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import renvivik.ui.RenvivikAdapter

suspend fun drawingRefreshAction(
    adapter: RenvivikAdapter,
    fragment: DrawingFragment
) {

    // Rendering runs on Default. The adapter is notified only after it finishes, back on the
    // caller's dispatcher.
    withContext(Dispatchers.Default) {
        mockupRenderLambda(fragment)
    }

    adapter.notifyDataSetChanged()
}
