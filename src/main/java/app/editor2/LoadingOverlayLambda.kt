package app.editor2

import kotlinx.coroutines.CoroutineScope as ScopeHolder
import app.ui.actions.StickerBaseFragment

/**
 * Shows the wait overlay for the whole run of body, then hides it however body ends.
 */
internal suspend inline fun loadingOverlayLambda(scope: ScopeHolder, host: StickerBaseFragment, count: Int?, noinline callback: () -> Unit, noinline body: suspend (ScopeHolder) -> Unit) {
    host.mainActivity.showPleaseWait(count, callback)
    try {
        body(scope)
    } finally {
        host.mainActivity.hidePleaseWait(false)
    }
}
