/*
 * A deferred, parameterless callback whose integer kind picks one of six unrelated actions on the
 * target it was built with, casting that target to the type each branch expects. Kind 0 passes a
 * pending tap from a touch handler to handleTap. Depending on the editor's state, handleTap adds a
 * point to a freehand layer, closes open pickers, starts a color action, or hit-tests the canvas
 * paths and then selects one path or fills a horizontal picker with grouped candidates. The other
 * kinds clamp a ruler, open the app's settings page, fade out a dialog's progress view, refresh an
 * adapter row, or add a sticker pack through a fragment's helper. The private extensions at the
 * end map the names this code reads, such as pending or slop, onto the members they forward to.
 */
package app.editor

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogs.ShapeGridDialog
import app.edition.history.PointDrawTask
import app.editor2.AppUtils
import app.path.FreehandShape as DrawnPath
import app.editor.TouchGestureHandler as RenderTouchHandler
import app.bindings.CanvasView
import app.editor2.EditionTouchHandler as ColorActions
import app.edition.history.PathCommand
import app.path.EditablePath
import app.stickers.ui.PathsGroupItem
import app.stickers.ui.PathsListAdapter
import app.ui.actions.FragmentActionBlock
import app.ui.actions.SliderCallback
import com.google.android.gms.internal.ads.pa
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.fragments.PackDetailsFragment
import com.pellania.photostostickers.vac.RenderView
import com.pellania.photostostickers.views.RulerDecimal
import java.util.ArrayList
import java.util.Collections

// Deferred callback whose action is chosen by kind.
class StickerTapTask(val target: Any, val kind: Int) : () -> Unit {

    /**
     * Every branch casts target without a type check, so a kind paired with a target of another
     * type throws ClassCastException when invoked.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val h = target as RenderTouchHandler
                // The consumed extension reads tapPending; when it is set, the tap is dropped,
                // otherwise the handler's stored press position goes to handleTap.
                if (h.consumed) return
                handleTap(h.renderView as RenderView, h.pressX, h.pressY)
            }
            1 -> (target as RulerDecimal).clampScroll()
            2 -> {
                val activity = target as pa
                // The package URI is built from the context's own package name, so the details
                // page opened is this app's.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val context = activity.c as Context
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
            3 -> {
                val dialog = target as ShapeGridDialog
                AppUtils.fadeOutView(dialog.binding!!.loadingProgress)
            }
            4 -> {
                val adapter = target as CounterAdapter
                // Only the row at the position equal to count is marked changed, and endPicker is
                // cleared after that call.
                adapter.notifyItemChanged(adapter.count)
                adapter.endPicker = null
            }
            else -> {
                // Any kind other than 0 to 4 lands here, so the target must be a
                // PackDetailsFragment; currentStickerPack is non-null asserted, which throws
                // before the try when no pack is set.
                val fragment = target as PackDetailsFragment
                val helper = fragment.whatsapp
                val activity = fragment.mainActivity
                val pack = activity.currentStickerPack!!
                val name = activity.currentStickerPack!!.name
                try {
                    helper.h(pack.identifier, name)
                } catch (e: Exception) {
                    Log.e("AddStickerPackActivity", 
                        "error adding sticker pack to WhatsApp", e)
                    Toast.makeText(
                        helper.b as MainActivity,
                        2132017185,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * The checks run in a fixed order. Outside EditionFragment or in crop mode nothing happens.
     * With an active layer the tap is treated as drawing and returns. A dirty state with a touched
     * index selects that index. Open panels are closed next, and only when none was open does the
     * tap reach color or path selection.
     */
    private fun handleTap(v: RenderView, x: Float, y: Float) {
        if (v.activity.currentFragment !is EditionFragment) return
        if (MainActivity.cropMode) return
        if (v.activity.activeLayer != null) {
            if (v.activity.isToolbarVerVisible()) {
                v.activity.setToolbarVisible(false)
            } else if (v.activity.activeLayer is DrawnPath) {
                val overlay = v.activity.overlayLayer
                // With a mirrored overlay or drawing disabled, the tap goes on only when
                // drawingWithFinger is true.
                if ((overlay != null && overlay.mirrored) || !v.drawEnabled) {
                    if (!v.activity.drawingWithFinger) return
                }
                val fromFinger = !v.activity.drawingWithFinger
                v.prepareTouch()
                // syncLastTouchPoint runs before the test, and a point is added only when
                // touchDownPoint lies farther than MainActivity.unitSize from lastTouchPoint.
                if (AppUtils.distance(v.ca.touchDownPoint, v.slop) > v.tapRadius) {
                    // Both axes are divided by the shorter canvas side. For example, canvasRect
                    // left 100, top 200, 800 wide and 600 tall, with a touch at (400, 500), gives
                    // (300/600, 300/600) = (0.5, 0.5).
                    val minCanvasSize =
                        Math.min(v.activity.canvasRect.width(), v.activity.canvasRect.height())
                    val normX = (v.ca.touchDownPoint.x - v.activity.canvasRect.left) /
                            minCanvasSize
                    val normY = (v.ca.touchDownPoint.y - v.activity.canvasRect.top) /
                            minCanvasSize
                    v.activity.activeLayer!!.addPoint(PointF(normX, normY))
                    // The point goes into history as a PointDrawTask only when drawingWithFinger
                    // is false; the false argument reaches pushTask as keepRemoved.
                    if (fromFinger) {
                        v.activity.push(PointDrawTask(v.activity.activeLayer!!), false)
                    }
                    v.invalidate()
                }
                // In finger mode commitStroke runs after every such tap, whether or not a point
                // was added.
                if (v.activity.drawingWithFinger) {
                    v.cancelTap()
                }
                v.fragment.updateToolbarState()
            }
            return
        }
        // The touched index is selected through selectGradientPoint, and the tap stops here
        // without closing any panel.
        if (v.ca.isDirty && v.ca.lastTouchedIndex != -1) {
            v.fragment.onPathTouched(v.ca.lastTouchedIndex, true)
            return
        }
        val fragment = v.fragment
        // All three checks run, so one tap can close several panels; once any closed, the tap is
        // used up and no selection happens.
        var close = false
        // findViewById returns null when mainLayout holds no view with that id, so
        // togglePathsPicker is called only when that button exists.
        val pathPicker = fragment.binding!!.toolbarContainer.findViewById<View>(R.id.bt_paths_list)
        if (pathPicker != null) {
            fragment.togglePathsPicker(true)
            close = true
        }
        if (fragment.mainActivity.isToolbarVerVisible()) {
            fragment.setColorPickerVisible(false)
            close = true
        }
        if (fragment.binding!!.pathsPicker.isEnabled) {
            fragment.hidePathsPicker()
            close = true
        }
        if (close) {
            // Setting all three indices to -1 clears the handle, active and touched selection
            // before the redraw.
            v.ca.handleType = -1
            v.ca.activeIndex = -1
            v.ca.lastTouchedIndex = -1
            v.invalidate()
        } else {
            if (v.activity.isNotCloneMode()) {
                val colorActions = v.colorActions
                colorActions.moveTo(x, y)
                colorActions.setOffset(0.0f, 0.0f)
                // A fresh action starts only when neither pendingRedraw nor dragging is set;
                // otherwise rotating is set and showPleaseWait is called with no text and no
                // cancel callback.
                if (!colorActions.active && !colorActions.dragging) {
                    colorActions.start()
                } else {
                    colorActions.restartPending = true
                    colorActions.activity.refreshColorPanel(null, null)
                }
                // Through the companion extension this sets MainActivity.pendingRefresh.
                MainActivity.colorPickTriggered = true
            } else {
                val cloneFragment = v.fragment
                // Any of the three panels being enabled, or canvasController.pending, sends the
                // tap to extractSubject instead of hit-testing.
                val wandOrParts =
                    cloneFragment.binding!!.wandPanel.isEnabled || cloneFragment.binding!!.partsPanel.isEnabled ||
                            cloneFragment.binding!!.adjustPanel.isEnabled ||
                            cloneFragment.canvasController.pending
                if (wandOrParts) {
                    v.fragment.extractSubject()
                    v.ca.handleType = -1
                    v.ca.activeIndex = -1
                    v.ca.lastTouchedIndex = -1
                    v.invalidate()
                } else {
                    if (v.activity.pendingLayer != null) {
                        // A pending layer's activeHandle is reset to -1 before new hits are
                        // collected.
                        v.activity.pendingLayer!!.pendingIndex = -1
                    }
                    val paths = ArrayList<EditablePath>()
                    // In deferred mode the touch is made relative to the canvas origin, and each
                    // layer is tested before its children.
                    if (v.ca.deferUpdate) {
                        val touchX = x - v.ca.activity.canvasRect.left
                        val touchY = y - v.ca.activity.canvasRect.top
                        val canvasArea = RectF()
                        val withPaths = RectSelector(v.ca, canvasArea, touchX, touchY, paths)
                        for (part in v.ca.activity.layers) {
                            withPaths.select(part)
                            for (clone in part.children) withPaths.select(clone)
                        }
                        if (paths.size > 0) {
                            // A single hit toggles its highlight, several hits change nothing, and
                            // no hit selects everything and hides the paths picker.
                            if (paths.size == 1) paths[0].highlight(!paths[0].highlighted)
                        } else {
                            v.ca.selectAll()
                            v.invalidateSelection()
                            (v.activity.currentFragment as? EditionFragment)?.hidePathsPicker()
                        }
                        v.fragment.updateToolbarState()
                    } else {
                        val ca = v.ca
                        // Here the selector gets the raw tap position, and children are tested
                        // before their parent layer.
                        val selector = PathSelector(ca, paths, x, y)
                        for (j in ca.activity.layers) {
                            for (child in j.children) selector.select(child)
                            selector.select(j)
                        }
                        // A single hit whose pixel bounding box equals the pending layer's box at
                        // the default size adds the pending layer too, which can turn one hit into
                        // two.
                        if (paths.size == 1) {
                            if (ca.activity.pendingLayer != null) {
                                val rect = AppUtils.toPixelRect(
                                    paths[0].boundingBox, EditablePath.defaultWidth.toInt(),
                                    EditablePath.defaultHeight.toInt()
                                )
                                val pendingRect = AppUtils.toPixelRect(
                                    ca.activity.pendingLayer!!.boundingBox,
                                    EditablePath.defaultWidth.toInt(), EditablePath.defaultHeight.toInt()
                                )
                                if (rect == pendingRect) {
                                    paths.add(ca.activity.pendingLayer!!)
                                }
                            }
                        }
                        // strokes counts runs of equal non -1 strokeSteps, not distinct values.
                        // With steps [3, 3, -1, 5] it is 2 and straightLines is 1; with [3, 5, 3]
                        // it is 3.
                        var strokes = 0
                        var straightLines = 0
                        if (paths.size > 0) {
                            var activeStroke = -8
                            for (j in paths) {
                                if (j.strokeSteps == -1) {
                                    straightLines++
                                } else if (j.strokeSteps != activeStroke) {
                                    strokes++
                                    activeStroke = j.strokeSteps
                                }
                            }
                        }
                        // straightLines ends up holding the number of entries to pick from
                        if (strokes > 0) {
                            // For example, strokes 2 and straightLines 1 give 3 entries; with
                            // strokes 0, straightLines keeps its own count.
                            straightLines = if (straightLines > 0) strokes + 1 else strokes
                        }
                        val renderView = ca.renderView
                        // The picker is filled only when more than one entry results; a single
                        // entry is selected directly below.
                        if (straightLines > 1) {
                            val adjustedPaths = ArrayList<EditablePath>()
                            val strokeValues = ArrayList<Int>()
                            // Each -1 path is kept as it stands. The first hit of any other
                            // strokeSteps value pulls in every layer and child sharing that value,
                            // and strokeValues makes later hits with the same value skip the
                            // expansion.
                            loop@ for (st in paths) {
                                if (st.strokeSteps == -1) {
                                    adjustedPaths.add(st)
                                    continue
                                }
                                for (i in strokeValues.indices) {
                                    if (st.strokeSteps == strokeValues[i]) continue@loop
                                }
                                for (part in ca.activity.layers) {
                                    if (part.strokeSteps == st.strokeSteps) adjustedPaths.add(part)
                                    for (clone in part.children) {
                                        if (clone.strokeSteps == st.strokeSteps) {
                                            adjustedPaths.add(clone)
                                        }
                                    }
                                }
                                strokeValues.add(st.strokeSteps)
                            }
                            paths.clear()
                            paths.addAll(adjustedPaths)
                            val pickerFragment = renderView.fragment
                            // The adapter, layout manager, listeners and divider are set up only
                            // once, when the picker does not already hold a PathsListAdapter.
                            if (pickerFragment.binding!!.pathsPicker.adapter !is PathsListAdapter) {
                                val adapter = PathsListAdapter()
                                pickerFragment.binding!!.pathsPicker.adapter = adapter
                                pickerFragment.binding!!.pathsPicker.setHasFixedSize(false)
                                pickerFragment.binding!!.pathsPicker
                                    .layoutManager = LinearLayoutManager(
                                    pickerFragment.mainActivity, LinearLayoutManager.HORIZONTAL, false
                                )
                                pickerFragment.binding!!.pathsPicker.itemAnimator = null
                                adapter.selectionListener = FragmentActionBlock(adapter, pickerFragment, 2)
                                adapter.listener = SliderCallback(pickerFragment, 1)
                                val sliderSupport =
                                    DividerItemDecoration(pickerFragment.mainActivity, DividerItemDecoration.HORIZONTAL)
                                pickerFragment.binding!!.pathsPicker.addItemDecoration(sliderSupport)
                            }
                            val h = pickerFragment.binding!!.pathsPicker.adapter as PathsListAdapter
                            // ratioProportion is the visible area's aspect ratio after scaling by
                            // the canvas sides over the shorter side. Visible 400x200 on an
                            // 800x600 canvas gives 400·1.333/(200·1) ≈ 2.67, so an item width of
                            // 160 px gives a height of 60.
                            val visible = pickerFragment.renderView.visibleAreaProp
                            val min = Math.min(
                                pickerFragment.mainActivity.canvasRect.width(),
                                pickerFragment.mainActivity.canvasRect.height()
                            )
                            val fracHorizontal =
                                pickerFragment.mainActivity.canvasRect.width() / min
                            val fracVertical =
                                pickerFragment.mainActivity.canvasRect.height() / min
                            val ratioProportion = visible.width() * fracHorizontal /
                                    (visible.height() * fracVertical)
                            var itemWidth = pickerFragment.resources
                                .getDimensionPixelSize(2131166056)
                            var itemHeight = (itemWidth / ratioProportion).toInt()
                            val minWidth: Int
                            val maxWidth: Int
                            // Very tall proportions below 0.3 allow heights up to 180 dp; all
                            // others are capped at 96 dp, and 56 dp is the floor in both cases.
                            if (ratioProportion < 0.3f) {
                                minWidth = AppUtils.dpToPx(56, pickerFragment.mainActivity)
                                maxWidth = AppUtils.dpToPx(180, pickerFragment.mainActivity)
                            } else {
                                minWidth = AppUtils.dpToPx(56, pickerFragment.mainActivity)
                                maxWidth = AppUtils.dpToPx(96, pickerFragment.mainActivity)
                            }
                            // When the height is clamped, the width is recomputed from the same
                            // ratio so the item keeps the visible area's shape.
                            if (itemHeight < minWidth) {
                                itemHeight = minWidth
                                itemWidth = (ratioProportion * minWidth).toInt()
                            } else if (itemHeight > maxWidth) {
                                itemHeight = maxWidth
                                itemWidth = (ratioProportion * maxWidth).toInt()
                            }
                            h.itemWidth = itemWidth
                            h.itemHeight = itemHeight
                            h.drawRealColors = true
                            h.visibleArea.set(visible)
                            val groups = ArrayList<PathsGroupItem>()
                            val remaining = ArrayList(paths)
                            // Each pass takes the first remaining path. A -1 path forms a group of
                            // its own, unlinked. Any other path gathers every remaining path with
                            // its strokeSteps into one linked group.
                            while (remaining.isNotEmpty()) {
                                val baseOn = remaining.removeAt(0)
                                val line = ArrayList<EditablePath>()
                                val link = if (baseOn.strokeSteps == -1) {
                                    line.add(baseOn)
                                    false
                                } else {
                                    // Walking the indices backwards keeps removals from shifting
                                    // the entries still to be checked; the reverse afterwards puts
                                    // the base path first and the others in list order.
                                    for (j in remaining.indices.reversed()) {
                                        if (remaining[j].strokeSteps == baseOn.strokeSteps) {
                                            line.add(remaining.removeAt(j))
                                        }
                                    }
                                    line.add(baseOn)
                                    Collections.reverse(line)
                                    true
                                }
                                groups.add(PathsGroupItem(line, link))
                            }
                            h.differ.submitList(groups)
                        } else if (paths.size > 0) {
                            // With exactly one entry, the first hit is selected directly.
                            ca.onPathTouched(paths[0], false)
                        } else if ((ca.activity.pendingLayer != null ||
                                    ca.isGroupSelected) &&
                            ca.activeIndex == -1 &&
                            ca.handleType == -1
                        ) {
                            // With no hit, the subject is extracted only when a pending layer or
                            // group selection exists and no index or handle is active.
                            renderView.fragment.extractSubject()
                        }
                    }
                    // The touched index is reset after both hit-testing modes, so the next tap
                    // cannot reuse it.
                    v.ca.lastTouchedIndex = -1
                }
            }
        }
    }

}

// Names this file uses for members that the app's classes hold under other names.
private val RenderTouchHandler.consumed get() = tapPending
private val RenderTouchHandler.renderView get() = listener
private fun MainActivity.isToolbarVerVisible() = isVerticalToolbarVisible()
private fun MainActivity.setToolbarVisible(visible: Boolean) = setVerticalToolbarVisible(visible)
private fun MainActivity.push(item: PathCommand, keepRemoved: Boolean) = pushTask(item, keepRemoved)
private val MainActivity.layers get() = paths
private fun MainActivity.isNotCloneMode() = isCloning()
private fun MainActivity.refreshColorPanel(textRes: Int?, onCancel: (() -> Unit)?) = showPleaseWait(textRes, onCancel)
/**
 * The companion property forwards reads and writes to MainActivity.pendingRefresh.
 */
private var MainActivity.Companion.colorPickTriggered
    get() = pendingRefresh
    set(value) { pendingRefresh = value }
private val RenderView.drawEnabled get() = overlayTouched
private fun RenderView.prepareTouch() = syncLastTouchPoint()
private fun RenderView.cancelTap() = commitStroke()
private fun RenderView.invalidateSelection() = invalidate()
private val RenderView.slop get() = lastTouchPoint
private val RenderView.tapRadius get() = MainActivity.unitSize
private fun EditionFragment.onPathTouched(stopIndex: Int, updateAdapter: Boolean) = selectGradientPoint(stopIndex, updateAdapter)
private val EditionFragment.renderView get() = renderView()
private val CanvasView.toolbarContainer get() = mainLayout
private val CanvasView.pathsPicker get() = rvPathsPicker
private val CanvasView.wandPanel get() = strokeWidthContainer
private val CanvasView.partsPanel get() = ruler
private val CanvasView.adjustPanel get() = colorPickerContainer
private val CanvasSelectionState.pending get() = isDirty
private fun ColorActions.moveTo(x: Float, y: Float) = onDragStart(x, y)
private fun ColorActions.setOffset(dx: Float, dy: Float) = onDrag(dx, dy)
private val ColorActions.active get() = pendingRedraw
private fun ColorActions.start() = finishStroke()
private var ColorActions.restartPending
    get() = rotating
    set(value) { rotating = value }
/**
 * Both selectors are callable objects, and select only forwards each path to their invoke, which
 * adds hits to the list they were given.
 */
private fun RectSelector.select(path: EditablePath) = invoke(path)
private fun PathSelector.select(path: EditablePath) = invoke(path)
private fun EditablePath.highlight(highlighted: Boolean) = setHighlighted(highlighted)
private var EditablePath.pendingIndex
    get() = activeHandle
    set(value) { activeHandle = value }
