package app.ui.actions

import android.content.Intent
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.MainFragment
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ImportImageCoroutine(private val fragment: MainFragment, private val intent: Intent) : suspend (CoroutineScope) -> Unit {
    /** For Java callers, which pass a completion last (unused). */
    constructor(fragment: MainFragment, intent: Intent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment, intent)

    /** Lets the body be launched as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val uri = fragment.mainActivity.handleIntent(intent)
        // The wait dialog closes even when the intent gives no uri; in that case nothing else
        // happens.
        fragment.mainActivity.hidePleaseWait(false)
        if (uri != null) {
            val activity = fragment.mainActivity
            val task = {
                fragment.mainThread.setupBlock(
                    uri, UiMessage.MODE_STICKER_FROM_PHOTO
                )
            }
            // Run right away when the activity is ready, otherwise queue it for later
            if (activity.uiReady) {
                activity.runOnUiThread { task() }
            } else {
                // The queue is created on first use, so a null list means no task is pending.
                if (activity.pendingUiTasks == null) {
                    activity.pendingUiTasks = ArrayList()
                }
                activity.pendingUiTasks!!.add(task)
            }
        }
    }
}

// Names this file uses for work and members that the app's classes hold under other names.
private val MainFragment.mainThread get() = this
/** Kind 4 of FragmentActionBlock: choose the pack for a sticker made from the shared photo. */
private object UiMessage { const val MODE_STICKER_FROM_PHOTO = 4 }
private fun MainFragment.setupBlock(uri: Any, mode: Int) = FragmentActionBlock(this, uri, mode).invoke()
private var MainActivity.pendingUiTasks
    get() = pendingItems
    set(value) { pendingItems = value }
