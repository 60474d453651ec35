/*
 * Routes clicks from many unrelated views through one View.OnClickListener, where the kind fixed
 * at construction selects a branch and target is cast to the type that branch expects. Branches
 * edit the stops and colours of a gradient colour set, toggle text fields, close dialogs, shuffle
 * emojis, rotate or share a sticker, open a policy page, start image pickers and flip grid
 * selections. Stateful branches read and write state owned by their target, such as adapter
 * indices, fragment selections and the activity's pending action. The private extensions at the
 * end map the short names used here onto members of the app's classes.
 */
package app.editor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity as K_2
import app.dialogs.ConfirmDialogFragment
import app.dialogs.EmojiInputFragment
import app.dialogs.StickerListFragment
import app.dialogs.StickerPacksFragment
import app.ui.actions.DrawingFragmentAction
import app.ui.actions.FragmentActionBlock as EditColorTask
import app.ui.actions.ImageGridAdapter
import app.ui.actions.ImageGridAction
import androidx.activity.result.ActivityResultLauncher
import app.ui.actions.PreviewHolder
import base.BaseDialogFragment
import com.applovin.impl.sdk.A_2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.DrawingFragment
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.fragments.HelpFragment
import com.pellania.photostostickers.fragments.ImageGridFragment
import ads.AppOpenAdManager as Settings
import com.google.android.material.datepicker.l_2
import com.google.android.material.textfield.TextInputLayout as ClearableEditor
import android.widget.AutoCompleteTextView as DropdownView
import com.google.android.material.textfield.TextInputLayout as PasswordToggle
import java.util.Collections as ListShuffler
import app.editor2.AppUtils.disableView
import app.editor2.AppUtils.enableView
import app.editor.LabelViewHolder as PointViewHolder
import app.editor.StickerTapTask as PickColorTask
import java.io.File
import java.util.Locale
import java.util.Random

/**
 * Each kind expects one target type; pairing a kind with a target of another type throws
 * ClassCastException only when the view is clicked, not when the listener is built.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as CounterAdapter
                // Only the stop row's delete control reacts; clicks on any other view id in this
                // branch do nothing.
                if (v.id == R.id.delete_stop) {
                    // The row comes from the holder containing the clicked view, so the adapter
                    // must be attached to a RecyclerView or the !! throws.
                    val position =
                        (adapter.recyclerView!!.findContainingViewHolder(v) as PointViewHolder).layoutPosition
                    // The row at position count removes a stop, the row at count + 1 adds one, and
                    // every other row just selects that stop.
                    if (position == adapter.count) {
                        // Remove the selected stop, keeping at least two
                        if (adapter.count > 2) {
                            adapter.onChangeListener?.let { listener ->
                                val fragment = listener.fragment as EditionFragment
                                val gradientAdapter = fragment.gradientAdapter
                                val colorSet =
                                    fragment.activeColorSet
                                // The stop to remove is the gradient adapter's current selection,
                                // not the row that was clicked.
                                val index = gradientAdapter.selectedIndex
                                val stops = colorSet.stops.toMutableList()
                                stops.removeAt(index)
                                // The shortened list is copied back into a primitive array,
                                // because the colour set stores its stops as a FloatArray.
                                val newStops = FloatArray(stops.size)
                                for (i in 0 until stops.size) {
                                    newStops[i] = stops[i]
                                }
                                colorSet.stops = newStops
                                // The ends are pinned after removal so the gradient still spans
                                // the whole range, e.g. stops [0, 0.3, 1] minus index 2 give [0,
                                // 0.3], then become [0, 1].
                                colorSet.stops[0] = 0f
                                colorSet.stops[stops.size - 1] = 1f
                                // Colours are removed at the same index as the stops, so both
                                // arrays keep the same length and stay paired.
                                val colors = colorSet.colors.toMutableList()
                                colors.removeAt(index)
                                val newColors = IntArray(colors.size)
                                for (i in 0 until colors.size) {
                                    newColors[i] = colors[i]
                                }
                                colorSet.colors = newColors
                                colorSet.rebuildShader()
                                // The count is read again from the colour set, so the adapter's
                                // row count matches the arrays before the removal is announced.
                                gradientAdapter.count = fragment.activeColorSet.colors.size
                                gradientAdapter.startPicker =
                                    EditColorTask(gradientAdapter, fragment, 3)
                                gradientAdapter.notifyItemRemoved(gradientAdapter.selectedIndex)
                                fragment.previewView.invalidate()
                            }
                            // If the selection now points past the last row, it steps back one and
                            // the fragment is told to select that stop instead.
                            if (adapter.selectedIndex >= adapter.count) {
                                adapter.selectedIndex--
                                adapter.onChangeListener?.let { listener ->
                                    val fragment = listener.fragment as EditionFragment
                                    fragment.selectColor(adapter.selectedIndex, false)
                                }
                            }
                        }
                    } else if (position == adapter.count + 1) {
                        // Add a stop with a random hue and spread all stops evenly
                        adapter.onChangeListener?.let { listener ->
                            val fragment = listener.fragment as EditionFragment
                            val gradientAdapter = fragment.gradientAdapter
                            val colorSet =
                                fragment.activeColorSet
                            // New stops are spread evenly over the old count, e.g. three stops
                            // become four at 0/3, 1/3, 2/3 and 3/3, giving 0, 0.333, 0.667 and 1.
                            val oldCount = colorSet.stops.size
                            val newCount = oldCount + 1
                            val stops = FloatArray(newCount)
                            for (i in 0 until newCount) {
                                stops[i] = i.toFloat() / oldCount.toFloat()
                            }
                            val colors = IntArray(newCount)
                            for (i in 0 until newCount) {
                                // Existing colours keep their index; only the added last slot gets
                                // a random hue at full saturation and brightness.
                                colors[i] =
                                    if (i < colorSet.colors.size) colorSet.colors[i] else Color.HSVToColor(
                                        floatArrayOf(
                                            Random().nextInt(
                                                360
                                            ).toFloat(), 1f, 1f
                                        )
                                    )
                            }
                            colorSet.stops = stops
                            colorSet.colors = colors
                            colorSet.rebuildShader()
                            gradientAdapter.count = fragment.activeColorSet.colors.size
                            // The end picker is replaced only when this add brings the count to
                            // exactly three.
                            if (gradientAdapter.count == 3) {
                                gradientAdapter.endPicker = PickColorTask(gradientAdapter, 4)
                            }
                            // The new row is announced at the last index, because the added stop
                            // is always appended at the end.
                            gradientAdapter.notifyItemInserted(gradientAdapter.count - 1)
                            fragment.previewView.invalidate()
                        }
                    } else {
                        // Selecting a stop redraws every row so the old and new selection marks
                        // both update.
                        adapter.selectedIndex = position
                        adapter.notifyDataSetChanged()
                        adapter.onChangeListener?.let { listener ->
                            val fragment = listener.fragment as EditionFragment
                            fragment.selectColor(adapter.selectedIndex, false)
                        }
                    }
                }
                return
            }
            1 -> {
                val ad = target as MaxNativeAd
                MaxNativeAdView.b(ad, v)
                return
            }
            2 -> {
                val picker = target as l_2
                picker.l()
                throw NullPointerException()
            }
            3 -> {
                val field = target as ClearableEditor
                // Clearing the text and then refreshing the end icon state keeps the icon in step
                // with the now empty field; without an edit text nothing happens.
                val editText = field.editText
                if (editText != null) {
                    editText.text?.let { text: Editable -> text.clear() }
                    field.refresh()
                }
                return
            }
            4 -> {
                val dropdown = target as DropdownView
                dropdown.showDropdown()
                return
            }
            5 -> {
                val toggle = target as PasswordToggle
                val targetView = toggle.textView
                if (targetView != null) {
                    // The cursor position is saved before swapping the transformation method and
                    // restored afterwards; selectionEnd is negative when there is no selection, so
                    // nothing is restored then.
                    val selection = targetView.selectionEnd
                    val method: TransformationMethod? = targetView.transformationMethod
                    // Masked text becomes plain and any other state becomes masked, so each click
                    // flips visibility.
                    if (method is PasswordTransformationMethod) {
                        targetView.transformationMethod = null
                    } else {
                        targetView.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        targetView.setSelection(selection)
                    }
                    toggle.refresh()
                }
                return
            }
            6 -> {
                MainActivity.savedStates
                // The target is a stored function with no arguments, and the click simply invokes
                // it.
                val action = target as Action
                action.run()
                return
            }
            7 -> {
                val fragment = target as ConfirmDialogFragment
                val id: Int = v.id
                // Every button closes the dialog first; only the positive and negative buttons
                // then run their callback, and only if one is set.
                if (id == R.id.buttonPositive) {
                    fragment.f(false, false)
                    fragment.onConfirm?.run()
                } else if (id == R.id.buttonNegative) {
                    fragment.f(false, false)
                    fragment.onCancel?.run()
                } else {
                    fragment.f(false, false)
                }
                return
            }
            8 -> {
                val counter = target as EmojiInputFragment
                val emojiList: ArrayList<String> = counter.emojis
                // The emoji list is shuffled in place when it has items, and the emoji views are
                // refreshed either way.
                if (!emojiList.isEmpty()) {
                    ListShuffler.shuffle(emojiList)
                }
                counter.updateEmojiViews()
                return
            }
            9 -> {
                val fragment = target as StickerPacksFragment
                // f forwards to closeSheet(false, false), so this button just closes the sheet.
                fragment.f(false, false)
                return
            }
            10 -> {
                val fragment = target as StickerListFragment
                fragment.f(false, false)
                return
            }
            11 -> {
                val fragment = target as DrawingFragment
                val id: Int = v.id
                if (id == R.id.rotate_bt) {
                    // Rotation shows a please-wait dialog at once, even when the rotation itself
                    // is deferred.
                    val mainActivity = fragment.mainActivity
                    MainActivity.savedStates
                    mainActivity.showPleaseWait(null, null)
                    val activity = fragment.mainActivity
                    val action = DrawingFragmentAction(
                        fragment,
                        1
                    )
                    // Run now, or keep it for later while the activity defers actions
                    if (activity.deferActions) {
                        // deferActions reads the activity's isLoadingInterstitial flag; while it
                        // is set, the rotation is stored as the activity's pending action instead
                        // of running.
                        activity.pendingAction = { action.invoke() }
                    } else {
                        action.run()
                    }
                } else if (id == R.id.share_bt) {
                    val drawer = fragment.mainActivity
                    val path: String = fragment.stickerPath
                    var uri: Uri
                    // API 23 and below share a plain file URI; newer versions use a FileProvider
                    // content URI with the authority packageName + ".provider".
                    if (Build.VERSION.SDK_INT <= 23) {
                        uri = Uri.fromFile(File(path))
                    } else {
                        try {
                            uri = FileProvider.getUriForFile(
                                drawer,
                                drawer.packageName + ".provider",
                                File(path)
                            )
                        } catch (ex: Exception) {
                            // If the provider cannot serve the path, the share falls back to a
                            // plain file URI instead of failing.
                            uri = Uri.fromFile(File(path))
                        }
                    }
                    // The sticker goes out as a WebP stream through the system chooser, titled
                    // with the send_to string.
                    val share = Intent("android.intent.action.SEND")
                    share.putExtra("android.intent.extra.STREAM", uri)
                    share.type = "image/webp"
                    drawer.startActivity(
                        Intent.createChooser(
                            share,
                            drawer.getString(R.string.send_to)
                        )
                    )
                }
                return
            }
            12 -> {
                val fragment: Fragment = target as HelpFragment
                val context: Context = fragment.requireActivity().applicationContext
                val locale: Locale
                // API 24 and newer take the locale from the configuration's locale list; older
                // versions read the single configuration locale.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale =
                        A_2.o(context.resources.configuration.locales)
                } else {
                    locale = context.resources.configuration.locale
                }
                val activityRef: K_2? = fragment.activity
                val activity = activityRef as MainActivity
                // The locale is appended as the hl query value, so the page URL depends on the
                // device language.
                activity.openUrl("https://www.stickermaker.example/policies/photos_to_stickers.php?hl=$locale")
                return
            }
            13 -> {
                val fragment = target as ImageGridFragment
                // Both ad manager flags are set before any picker starts, whichever button was
                // tapped.
                Settings.stopped = false
                Settings.adShown = true
                val id2: Int = v.id
                // The gallery pick targets the Google Photos package with request code 30; if
                // starting it throws, it retries with that app's explicit picker activity and
                // shows an error dialog only when both attempts fail.
                if (id2 == R.id.choose_from_gmsp) {
                    val pick = Intent()
                    pick.action = Intent.ACTION_PICK
                    pick.type = "image/*"
                    pick.setPackage("com.google.android.apps.photos")
                    pick.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                    try {
                        fragment.startActivityForResult(pick, 30)
                    } catch (ignore: Exception) {
                        try {
                            pick.component = ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
                            )
                            fragment.startActivityForResult(pick, 30)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            fragment.mainActivity.showErrorDialog()
                        }
                    }
                } else if (id2 == R.id.take_picture) {
                    // The camera button delegates entirely to the fragment's launchCamera.
                    fragment.launchCamera()
                } else if (id2 == R.id.choose_picture) {
                    try {
                        // getImageUriAR maps to the fragment's cameraLauncher, which is launched
                        // here with the image MIME type.
                        fragment.getImageUriAR.pick("image/*")
                    } catch (ignore: Exception) {
                        // If the launcher throws, an OPEN_DOCUMENT request for one openable image
                        // with request code 40 is tried, and an error dialog is shown if that also
                        // fails.
                        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false)
                        intent.addCategory("android.intent.category.OPENABLE")
                        intent.type = "image/*"
                        try {
                            fragment.startActivityForResult(
                                intent,
                                40
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            fragment.mainActivity.showErrorDialog()
                        }
                    }
                }
                return
            }
            else -> {
                val adapter = target as ImageGridAdapter
                val parent = v.parent as ViewGroup
                // The clicked view's parent carries the holder in its tag, and the holder's
                // secondary image carries the list position in its tag; both must be set or the
                // casts fail.
                val vh = parent.tag as PreviewHolder
                val checkView = vh.secondaryImage!!
                val pos = checkView.tag as Int
                val fragment = adapter.fragment
                val list = fragment.selected
                // The item's checked flag is flipped and the check view is enabled or disabled to
                // match the new value.
                list[pos].checked = !list[pos].checked
                if (list[pos].checked) {
                    enableView(checkView)
                } else {
                    disableView(checkView)
                }
                // The fragment's tap callback receives the tapped item's path after every toggle,
                // both when checking and unchecking.
                fragment.onImageTapped.onTap(list[pos].path)
                return
            }
        }
    }
}

// Names this file uses for members that the app's classes hold under other names.
private val EditionFragment.previewView get() = binding.previewBall
/**
 * Refreshes the end icon so it reflects the field's current text.
 */
private fun ClearableEditor.refresh() = refreshEndIconDrawableState()
private val PasswordToggle.textView get() = editText
private fun DropdownView.showDropdown() = showDropDown()
/**
 * Action is any function with no arguments, and run just invokes it, discarding the result in the
 * branch that uses it.
 */
private typealias Action = () -> Any?
private fun Function0<*>.run() = invoke()
/**
 * f passes both flags straight to closeSheet on any BaseDialogFragment.
 */
private fun BaseDialogFragment.f(allowStateLoss: Boolean, fromOnDismiss: Boolean) = closeSheet(allowStateLoss, fromOnDismiss)
private val ImageGridFragment.getImageUriAR get() = cameraLauncher
private fun ActivityResultLauncher<Any?>.pick(type: String) = launch(type)
private fun ImageGridAction.onTap(path: String) = invoke(path)
/**
 * The rotate branch reads this flag to decide between running an action now and storing it as
 * pending.
 */
private val MainActivity.deferActions get() = isLoadingInterstitial
