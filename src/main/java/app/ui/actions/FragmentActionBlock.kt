/*
 * Wraps a fragment, a payload and an integer kind into a no-argument callback whose invoke picks
 * one UI action by kind. Kinds 0 to 3 cast the fragment to EditionFragment and expect a matching
 * payload: a RecyclerView to remove from the container, a paths picker adapter to size and expand,
 * a lambda to run after resetCloneState, or a CounterAdapter to reselect. Any other kind casts the
 * fragment to MainFragment and the payload to a String, which becomes the description of a pack
 * chooser dialog. A fragment or payload of the wrong type for its kind fails with a
 * ClassCastException only when invoke runs.
 */
package app.ui.actions

import android.animation.ValueAnimator
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.StickerPacksFragment
import app.editor.CounterAdapter
import app.editor2.AppUtils
import app.editor2.ExpandAnimatorListener
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import app.stickers.ui.PathsListAdapter as PathsPickerAdapter
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.fragments.MainFragment

class FragmentActionBlock(
    @JvmField val fragment: StickerBaseFragment,
    @JvmField val payload: Any,
    @JvmField val kind: Int
) : () -> Unit {
    /**
     * Takes the adapter first and reorders it into the primary constructor, so the adapter becomes
     * the payload.
     */
    constructor(adapter: RecyclerView.Adapter<*>, fragment: EditionFragment, kind: Int) : this(fragment, adapter, kind)

    override fun invoke() {
        when (kind) {
            1 -> {
                val stickerBaseFragment = fragment as EditionFragment
                val action = payload as () -> Any?
                stickerBaseFragment.getMainActivity().releaseCloneMask()
                action()
            }
            3 -> {
                val colorPickerAdapter = payload as CounterAdapter
                val stickerBaseFragment = fragment as EditionFragment
                // Clamps the selected index to the last item. For example, with totalCount 5 and
                // selectedIndex 7, oldSize becomes 4 and count becomes 1, so items 4 and 5 are
                // notified and color 4 is selected without the boolean flag.
                val oldSize = colorPickerAdapter.selectedIndex.coerceAtMost(colorPickerAdapter.totalCount - 1)
                val count = colorPickerAdapter.totalCount - oldSize
                colorPickerAdapter.selectedIndex = oldSize
                colorPickerAdapter.notifyItemRangeChanged(oldSize, count + 1)
                stickerBaseFragment.selectColor(oldSize, false)
                colorPickerAdapter.startPicker = null
            }
            2 -> {
                val pathsListAdapter = payload as PathsPickerAdapter
                val stickerBaseFragment = fragment as EditionFragment
                val currentListSize = pathsListAdapter.differ.currentList.size
                // An empty paths list leaves the picker untouched, so nothing is resized, shown or
                // animated.
                if (currentListSize > 0) {
                    if (stickerBaseFragment.binding!!.rvPathsPicker.adapter is PathsPickerAdapter) {
                        val pathCount =
                            (stickerBaseFragment.binding!!.rvPathsPicker.adapter as PathsPickerAdapter).differ.currentList.size
                        // The wanted width is the item count times itemWidth, capped below at the
                        // screen width. For example, 6 items of 120 px give 720, which fits a 1080
                        // px screen; 12 items give 1440, which is cut to 1080.
                        val listSize = pathCount * (stickerBaseFragment.binding!!.rvPathsPicker.adapter as PathsPickerAdapter).itemWidth
                        val display = AppUtils.getDefaultDisplay2(stickerBaseFragment.getMainActivity())
                        val point = Point()
                        val metrics = DisplayMetrics()
                        // getRealMetrics reports the full display size without subtracting system
                        // decorations, so the cap uses the whole screen width.
                        display.getRealMetrics(metrics)
                        point.x = metrics.widthPixels
                        point.y = metrics.heightPixels
                        val screenSize = Point(point.x, point.y)
                        val newWidth = listSize.coerceAtMost(screenSize.x)
                        val layoutParams = stickerBaseFragment.binding!!.rvPathsPicker.layoutParams
                        // With no layout params yet, the width and height keep their current
                        // values, but the expand animation below still runs.
                        if (layoutParams != null) {
                            layoutParams.width = newWidth
                            layoutParams.height =
                                (stickerBaseFragment.binding!!.rvPathsPicker.adapter as PathsPickerAdapter).itemHeight
                        }
                    }
                    // The animator runs from 0 to 1 over 200 ms with an ease-in-out curve. On each
                    // frame it feeds ExpandAnimatorListener the picker, the item height and the
                    // constant 3.
                    val listHeight = (stickerBaseFragment.binding!!.rvPathsPicker.adapter as PathsPickerAdapter).itemHeight
                    stickerBaseFragment.binding!!.rvPathsPicker.isEnabled = true
                    val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    valueAnimator.addUpdateListener(
                        ExpandAnimatorListener(
                            stickerBaseFragment.binding!!.rvPathsPicker,
                            listHeight,
                            3
                        )
                    )
                    valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                    valueAnimator.duration = 200L
                    valueAnimator.start()
                    // The picker is made visible after the animation starts, then the toolbar is
                    // refreshed to match.
                    stickerBaseFragment.binding!!.rvPathsPicker.isVisible = true
                    stickerBaseFragment.updateToolbarState()
                }
            }
            0 -> {
                val stickerBaseFragment = fragment as EditionFragment
                // The payload must be a RecyclerView that is a child of the binding's container.
                stickerBaseFragment.binding!!.container.removeView(payload as RecyclerView)
            }
            else -> {
                val mainFragment = fragment as MainFragment
                val currentItems = mainFragment.adapter.currentItems()
                // With packs, a cancelable StickerPacksFragment opens under the tag
                // ChoosePackDialog, and its callback is ActionHandler2 with kind 3. With no packs,
                // only an alert with the dialog_project_empty text is shown.
                if (currentItems.isNotEmpty()) {
                    val stickerPacksFragment = StickerPacksFragment(mainFragment.getMainActivity(), currentItems)
                    stickerPacksFragment.isCancelable = true
                    stickerPacksFragment.description = payload as String
                    stickerPacksFragment.callback = ActionHandler2(currentItems, 3, mainFragment)
                    stickerPacksFragment.show(mainFragment.getMainActivity().supportFragmentManager, "ChoosePackDialog")
                } else {
                    MainActivity.showAlert(mainFragment.getMainActivity(), null, mainFragment.getString(R.string.dialog_project_empty), mainFragment.getString(R.string.strok))
                }
            }
        }
    }
}

// Names this file uses for members that the app's classes hold under other names.
private val CounterAdapter.totalCount get() = count
/**
 * Forwards to showMessageDialogStatic; the activity is passed explicitly because this extends the
 * companion, not an instance.
 */
private fun MainActivity.Companion.showAlert(activity: MainActivity, title: String?, message: String?, button: String?) =
    showMessageDialogStatic(activity, title, message, button)
private fun MainActivity.releaseCloneMask() = resetCloneState()
