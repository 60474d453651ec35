package app.editor2

import app.functions.Action
import app.functions.AsyncBlock
import app.scope.ScopeHolder
import app.ui.actions.StickerBaseFragment

/**
 * Shows the wait overlay for the whole run of body, then hides it only if body returns normally.
 */
internal suspend inline fun loadingOverlayLambda(scope: ScopeHolder, host: StickerBaseFragment, count: Int?, noinline callback: Action, noinline body: AsyncBlock) {
    host.mainActivity.showPleaseWait(count, callback)
    body(scope)
    host.mainActivity.hidePleaseWait(false)
}
