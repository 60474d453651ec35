/*
 * Builds a one-argument callback for MainFragment whose kind picks the handling. Kinds 0 and 1
 * both forward an Int progress to setProgress2. Kind 2 selects the pack at an index, stores it and
 * the index on the main activity, and opens edition through onFragmentResult. Any other kind takes
 * the loaded pack list: a null list shows a refresh button, while a non-null list is submitted and
 * the actions queued on the activity are posted to the UI thread. Every kind returns Unit.
 */
package app.ui.actions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.editor.CallbackRunner
import app.editor2.AppUtils
import app.sticker.pack.StickerPack as StickerPackInfo
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.MainFragment

class MainFragmentCallback(
    @JvmField val fragment: MainFragment,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val progress = value as Int
                fragment.getMainActivity().setProgress2(progress)
            }
            1 -> {
                val progress = value as Int
                fragment.getMainActivity().setProgress2(progress)
            }
            2 -> {
                val index = value as Int
                // adsInitialized reads the activity's keyboardShown flag. When it is set,
                // toggleSoftInput flips the keyboard state before editing opens.
                if (fragment.getMainActivity().adsInitialized) {
                    val inputMethodManager =
                        fragment.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
                fragment.getMainActivity().stickerPackIdx = index
                // The index must lie within the adapter's current items, or the lookup throws
                // before anything opens.
                fragment.getMainActivity().currentStickerPack = fragment.adapter.currentItems()[index]
                fragment.onFragmentResult(R.id.edition_menu_item, null)
            }
            else -> {
                val list = value as MutableList<StickerPackInfo?>?
                fragment.getMainActivity().hidePleaseWait(true)
                if (list == null) {
                    // A null list means loading failed: the plus hint is disabled, and the refresh
                    // button gets MenuClickListener kind 1 and fades in.
                    AppUtils.disableView(fragment.binding!!.pressPlusButton)
                    fragment.binding!!.refreshPacks.setOnClickListener(
                        MenuClickListener(
                            fragment,
                            1
                        )
                    )
                    AppUtils.fadeInView(fragment.binding!!.refreshPacks)
                } else {
                    fragment.adapter.submitList(list)
                    // uiReady is set before the queued actions are handed to the UI thread.
                    fragment.getMainActivity().uiReady = true
                    val main: MainActivity = fragment.getMainActivity()
                    // Run the actions that were queued while the packs were loading
                    if (main.pendingUris != null) {
                        val pendingUris = main.pendingUris!!.iterator()
                        while (pendingUris.hasNext()) {
                            val action = pendingUris.next()
                            // Each action is wrapped in CallbackRunner with kind 1. runOnUiThread
                            // runs it at once on the UI thread or otherwise posts it, so the queue
                            // order is kept.
                            val uiThreadFix = CallbackRunner(action, 1)
                            main.runOnUiThread(uiThreadFix)
                        }
                    }
                    main.pendingUris?.clear()
                    // Clearing and then nulling the queue means a later call finds it null and
                    // posts nothing again.
                    main.pendingUris = null
                    // The plus hint is shown only when the list is empty, and the refresh button
                    // is disabled.
                    AppUtils.setViewShown(fragment.binding!!.pressPlusButton, list.isEmpty())
                    AppUtils.disableView(fragment.binding!!.refreshPacks)
                }
            }
        }
        return Unit
    }
}

// Names this file uses for members that the app's classes hold under other names.
@Suppress("UNCHECKED_CAST")
private var MainActivity.pendingUris: ArrayList<() -> Any?>?
    get() = pendingItems as ArrayList<() -> Any?>?
    set(value) { pendingItems = value as ArrayList<Any>? }
private val MainActivity.adsInitialized get() = keyboardShown
