/*
 * Reloads the sticker packs behind a please-wait overlay. DeletePacksAction runs on the IO
 * dispatcher with a fresh empty list, and because withContext suspends until it returns, the
 * overlay is hidden and the packs reloaded only afterward. The function-type supertype lets an
 * instance be passed directly as a coroutine block.
 */
package app.ui.actions

import app.sticker.pack.StickerPack
import com.pellania.photostostickers.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ReloadStickersCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    /** For Java callers, which pass a completion last (unused). */
    constructor(fragment: MainFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment)

    /** Lets the body be launched as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait(null, null)
        val stickerPacks = ArrayList<StickerPack>()
        withContext(Dispatchers.IO) {
            DeletePacksAction(fragment, stickerPacks).invoke(this)
        }
        fragment.mainActivity.hidePleaseWait(false)
        fragment.reloadPacks()
    }
}
