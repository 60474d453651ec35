package com.pellania.photostostickers.fragments

import adapters.AdapterCallback
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import renvivik.ui.RenvivikLambda as CallbackChain
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.vac.RenderView
import com.pellania.photostostickers.views.ColorPicker
import com.pellania.photostostickers.views.PathsView
import com.pellania.photostostickers.views.PreviewBall
import com.pellania.photostostickers.views.RulerDecimal
import app.bindings.CanvasView as FragmentEditionBinding
import app.dialogs.EmojiInputFragment as ChooseEmojisDialog
import app.dialogs.ActionClickListener as ClickAdapter
import app.dialogs.ChoiceFragment as FlipDialog
import app.dialogs.ShapeGridDialog as PathsPoolDialog
import app.ui.actions.RulerValueHandler as AlphaRulerListener
import app.ui.actions.ApplyBitmapAction as BackgroundReplaceTask
import app.ui.actions.StickerBaseFragment as BaseFragment
import app.ui.actions.ColorApplier
import app.ui.actions.SeekBarChangeHandler as ColorChangeListener
import app.ui.actions.AddBitmapStickerTask as ColorSampleTask
import app.ui.actions.cropBitmapToRect
import app.ui.actions.FragmentActionBlock as DeferredAction
import app.ui.actions.EditionAction
import app.ui.actions.EditionCallback
import app.ui.actions.EditionClickListener
import app.ui.actions.EditionToDrawingAction as EditionDirections
import app.ui.actions.SliderCallback as EditionRulerListener
import app.ui.actions.EditionRunnable
import app.ui.actions.ActionHandler2 as EditionValueListener
import editor.EmojiLoadTask
import app.ui.actions.ScaleEditionBitmapJob as FacePathTask
import app.ui.actions.refreshEdition
import app.ui.actions.applyItemsCoroutine
import app.ui.actions.PathFilterCallback as GradientApplier
import app.ui.actions.BrushModeListener as GradientTypeListener
import app.ui.actions.PermissionAction as IdAction
import app.ui.actions.loadBitmap
import app.ui.actions.importIntentCoroutine
import app.ui.actions.CropStickerBitmapJob as MaskCropTask
import app.ui.actions.facePathsLoader
import app.ui.actions.loadStickerCoroutine
import app.ui.actions.StickerInfoPutter
import app.ui.actions.getMainActivity
import app.editor2.AppUtils as AppUtils2
import app.editor2.PhotoEntry
import app.editor.SelectorState
import android.graphics.Typeface
import app.ui.actions.StickerCutoutJob as ReplacementTask
import app.ui.actions.StickerBitmapApplier as SegmentationListener
import app.ui.actions.SliderChangeListener as StrokeSeekBarListener
import app.ui.actions.FieldTextWatcher as TextChangeWatcher
import app.edition.history.AddPathCommand as AddPathAction
import app.edition.history.ZOrderTask as AlphaAction
import app.edition.history.SelectionStateTask as ColorAction
import app.edition.history.TaskGroup as CompositeAction
import app.edition.history.FaceSwapCommand as FaceSwapAction
import app.edition.history.ImageStateCommand as GlowAction
import app.edition.history.PathCommand as HistoryAction
import app.edition.history.ShapeSwapTask as ToolAction
import app.edition.history.TransformCommand as WidthAction
import java.io.File
import java.io.Serializable
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sticker.pack.Sticker as Category
import app.sticker.pack.StickerPack as Pack
import app.path.EditablePath as BasePath
import app.path.FreehandShape as FreeTool
import app.path.ImagePath
import app.path.EllipseShape as OvalTool
import app.path.RectangleShape as RectTool
import app.path.EditableBezierPath as ShapeTool
import app.path.TextPath
import app.stickers.ui.PathsListAdapter as PathsPickerAdapter
import app.keyboard.content.CommitCallback as ResultCallback
import runnables.ColorRunnable
import storage.PackRepository
import app.editor2.ActionWrapper
import app.editor2.StickerRenderer as AppUtils
import app.editor2.StickerRenderer
import app.editor2.SubjectAreaBitmap as CroppedImage
import app.editor2.StickerPoints as DetectedFace
import app.editor2.FileNameComparator
import app.editor2.FontItem
import app.editor2.TypefaceListAdapter as FontsAdapter
import kotlinx.coroutines.CoroutineScope
import app.editor2.BlurStrokeRenderer as MaskLayers
import app.editor2.TaskCallback
import app.editor.CanvasSelectionState as CanvasArea
import app.editor.GradientSpec as Gradient
import app.editor.CounterAdapter as GradientPointsAdapter
import vac.MenuItems
import app.editor.AdvanceColor as PaintColor
import app.editor.CutterState as Selector
import vac.FabTouchListener
import vac.SuccessAdapter

/**
 * Edits the canvas of one sticker. Document state is read and written through getMainActivity(),
 * so nearly every method assumes the fragment is attached, and most also assume its view exists,
 * since they go through binding.
 */
class EditionFragment : BaseFragment() {
    /**
     * Copy of the activity's undo stack, taken when a freehand group starts; the stack is then
     * emptied so the group's strokes get a history of their own. restoreHistory puts the copy back
     * and sets this to null, whether the group is kept or discarded.
     */
    var savedSelection: ArrayList<HistoryAction>? = null

    /**
     * Launcher for an activity started for a result, answered by ResultCallback mode 4.
     * registerForActivityResult must be called before the fragment is started, which is why it is
     * created in onAttach and not once the view exists.
     */
    @JvmField var imagePicker: ActivityResultLauncher<Intent>? = null

    /**
     * Set when a text line is added from the menu. finishTextEditing reads it to delete that line
     * if it was left empty, then clears it; the release branch of onProgressChanged clears it too.
     */
    var textInputActive = false
    /**
     * True once onViewCreated had to load the sticker pack first; while it holds, handleIntent
     * parks an incoming intent on the activity's pendingIntent instead of importing it at once.
     */
    var intentPending = false
    /**
     * Which side a color edit targets: true for fill, false for stroke. editColor sets it from its
     * key, and colorAction, currentGradient, setGradientForSelection and applyColor all read it,
     * so it has to stay the same between opening and closing the picker.
     */
    @JvmField var fillMode = true

    /**
     * Values of MainActivity.strokeScale and outlineScale at the moment the stroke width panel
     * opened, taken in showStrokeWidth(true).
     */
    var savedScaleFactor = 1f
    var savedPathThickness = 1f

    @JvmField var colorSelection: Gradient? = null

    /**
     * Nullable holder that onDestroyView clears. binding below is not cleared with it and keeps
     * pointing at the last inflated views.
     */
    var _binding: FragmentEditionBinding? = null
    lateinit var binding: FragmentEditionBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ResultCallback receives this fragment and mode 4; the cast gives it the
        // ActivityResultCallback type that the registration API takes.
        imagePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 4) as ActivityResultCallback<ActivityResult>)
    }

    /**
     * Hand-written view binding: each required child is looked up by id inside run. Before each
     * lookup missingId is set to that id, and a null result leaves run through return@run, so the
     * exception after the block names exactly the child that was absent. When every lookup
     * succeeds, the return inside run leaves onCreateView itself, since run is inline, so the
     * throw is reached only on failure. Example: if the color picker is found but its container is
     * not, missingId holds the container's id when run exits.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558475, container, false)
        // Id of the first required child that could not be found
        var missingId = 2131362075
        run {
            val colorPicker = ViewBindings.findChildViewById<ColorPicker>(view, 2131362075) ?: return@run
            missingId = 2131362076
            val colorPickerContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131362076) ?: return@run
            missingId = 2131362077
            val colorPickerGradient = ViewBindings.findChildViewById<ImageButton>(view, 2131362077) ?: return@run
            missingId = 2131362078
            val colorPickerGray = ViewBindings.findChildViewById<ImageButton>(view, 2131362078) ?: return@run
            missingId = 2131362168
            val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131362168) ?: return@run
            missingId = 2131362199
            val gradientCont = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362199) ?: return@run
            missingId = 2131362208
            val hashTag = ViewBindings.findChildViewById<TextView>(view, 2131362208) ?: return@run
            missingId = 2131362218
            val htmlColor = ViewBindings.findChildViewById<EditText>(view, 2131362218) ?: return@run
            // The inflated root is the main ConstraintLayout itself, so it is cast rather than
            // looked up; a root of another type would throw ClassCastException here.
            val mainLayout = view as ConstraintLayout
            missingId = 2131362592
            val previewBall = ViewBindings.findChildViewById<PreviewBall>(view, 2131362592) ?: return@run
            missingId = 2131362598
            val gradientTypeGroup = ViewBindings.findChildViewById<RadioGroup>(view, 2131362598) ?: return@run
            missingId = 2131362599
            // The three radio buttons are not kept in the binding; they are looked up only so a
            // layout without them fails here, since checkGradientType checks them by these same
            // ids.
            ViewBindings.findChildViewById<RadioButton>(view, 2131362599) ?: return@run
            missingId = 2131362600
            ViewBindings.findChildViewById<RadioButton>(view, 2131362600) ?: return@run
            missingId = 2131362601
            ViewBindings.findChildViewById<RadioButton>(view, 2131362601) ?: return@run
            missingId = 2131362606
            val renderView = ViewBindings.findChildViewById<RenderView>(view, 2131362606) ?: return@run
            missingId = 2131362627
            val ruler = ViewBindings.findChildViewById<RulerDecimal>(view, 2131362627) ?: return@run
            missingId = 2131362629
            val rvGradientPoints = ViewBindings.findChildViewById<RecyclerView>(view, 2131362629) ?: return@run
            missingId = 2131362631
            val rvPathsPicker = ViewBindings.findChildViewById<RecyclerView>(view, 2131362631) ?: return@run
            missingId = 2131362666
            val showFacePaths = ViewBindings.findChildViewById<ImageButton>(view, 2131362666) ?: return@run
            missingId = 2131362667
            val showHideSelector = ViewBindings.findChildViewById<ImageButton>(view, 2131362667) ?: return@run
            missingId = 2131362707
            val outlineSeekBar = ViewBindings.findChildViewById<SeekBar>(view, 2131362707) ?: return@run
            missingId = 2131362708
            val strokeWidthClose = ViewBindings.findChildViewById<ImageButton>(view, 2131362708) ?: return@run
            missingId = 2131362709
            val smoothCheckBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362709) ?: return@run
            missingId = 2131362710
            val strokeWidthContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362710) ?: return@run
            missingId = 2131362711
            val strokeWidthOk = ViewBindings.findChildViewById<ImageButton>(view, 2131362711) ?: return@run
            missingId = 2131362712
            val strokeSeekBar = ViewBindings.findChildViewById<SeekBar>(view, 2131362712) ?: return@run
            missingId = 2131362763
            val inputTextDone = ViewBindings.findChildViewById<ImageButton>(view, 2131362763) ?: return@run
            missingId = 2131362764
            val topInputText = ViewBindings.findChildViewById<EditText>(view, 2131362764) ?: return@run
            missingId = 2131362765
            val topInputTextCont = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362765) ?: return@run
            _binding = FragmentEditionBinding(colorPicker, colorPickerContainer, colorPickerGradient,
                colorPickerGray, fab, gradientCont, hashTag, htmlColor,
                mainLayout, previewBall, gradientTypeGroup, renderView, ruler,
                rvGradientPoints, rvPathsPicker, showFacePaths, showHideSelector, outlineSeekBar,
                strokeWidthClose, smoothCheckBox, strokeWidthContainer, strokeWidthOk, strokeSeekBar,
                inputTextDone, topInputText, topInputTextCont)
            binding = _binding!!
            return mainLayout
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Selector instances are built with this fragment (see initSelector), so the one held by
        // the activity is dropped together with the view; initSelector makes a fresh one for the
        // next view.
        getMainActivity().selector = null
        _binding = null
    }

    /**
     * Re-lays the screen after a configuration change: the menu is refreshed for the new shape,
     * the side menu closed, and the ruler and color picker redrawn only when they are open.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMenu()

        if(getMainActivity().isMenuOpen()) setMenuOpen(false)

        // EditionRunnable mode 0 is posted to the RenderView's queue, so it runs after the
        // configuration change has been handled rather than inside it.
        renderView().post(EditionRunnable(this,0))

        if(binding.ruler.isEnabled) {
            val ruler = binding.ruler
            // Dropping the ruler's cached line points makes it build them again for the new size;
            // setting lastValue again brings it back to the value it showed.
            ruler.cache = null
            ruler.invalidate()
            binding.ruler.setCurrentValue(binding.ruler.lastValue)
        }

        if(binding.colorPickerContainer.isEnabled) {
            // Posted for the same reason as above: the picker is redrawn after the change has been
            // handled.
            binding.colorPicker.post(EditionRunnable(this,1))
        }
    }

    /**
     * Wires the panels and starts the editor. The five panel containers are disabled first because
     * their isEnabled flags are read as the screen's mode by updateMenu and updateHint, which run
     * further down in this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvPathsPicker.isEnabled = false
        binding.ruler.isEnabled = false
        binding.topInputTextCont.isEnabled = false
        binding.colorPickerContainer.isEnabled = false
        binding.strokeWidthContainer.isEnabled = false

        setupMenu()

        val fabClickListener = EditionClickListener(this,4)
        binding.fab.setOnClickListener(fabClickListener)
        binding.fab.setOnTouchListener(FabTouchListener(this,2))

        updateFab()
        binding.topInputText.addTextChangedListener(TextChangeWatcher(this,1))
        binding.inputTextDone.setOnClickListener(EditionClickListener(this,3))

        binding.colorPicker.setOnColorChanged(ColorChangeListener(this))
        val colorButtonsListener = EditionCallback(this,11)
        binding.colorPickerGray.setOnClickListener(ClickAdapter(12,colorButtonsListener))
        binding.colorPickerGradient.setOnClickListener(ClickAdapter(13,colorButtonsListener))
        binding.htmlColor.addTextChangedListener(TextChangeWatcher(this,0))

        val gradientPointsAdapter = GradientPointsAdapter(binding.rvGradientPoints)
        binding.rvGradientPoints.adapter = gradientPointsAdapter
        binding.rvGradientPoints.setHasFixedSize(false)
        binding.rvGradientPoints.layoutManager = LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false)
        gradientPointsAdapter.listener = AdapterCallback(this,19)

        binding.gradientTypeGroup.setOnCheckedChangeListener(GradientTypeListener(this))

        // The stroke slider holds the square root of strokeScale times 100: strokeScale 1 gives
        // 100, 4 gives the maximum 200 and 0.25 gives 50; SeekBar clamps anything above 200.
        // showStrokeWidth uses the same mapping.
        binding.strokeSeekBar.max = 200

        val thicknessScale = sqrt(MainActivity.strokeScale.toDouble()).toFloat()
        val percent = 100f
        binding.strokeSeekBar.progress = (thicknessScale * percent).toInt()
        // The outline slider maps linearly: outlineScale 0.5 gives 50.
        binding.outlineSeekBar.progress = (MainActivity.outlineScale * percent).toInt()

        binding.smoothCheckBox.isChecked = getMainActivity().autoSmooth
        binding.smoothCheckBox.setOnClickListener(EditionClickListener(this,0))
        val seekBarListener = StrokeSeekBarListener(this)
        binding.strokeSeekBar.setOnSeekBarChangeListener(seekBarListener)
        binding.outlineSeekBar.setOnSeekBarChangeListener(seekBarListener)

        // One listener (EditionClickListener mode 1) serves both stroke panel buttons, and mode 2
        // below serves both selector buttons, so those listeners tell the views apart themselves.
        val strokeButtonsListener = EditionClickListener(this,1)
        binding.strokeWidthOk.setOnClickListener(strokeButtonsListener)
        binding.strokeWidthClose.setOnClickListener(strokeButtonsListener)

        // The activity has to know this fragment as current before the hint and toolbar are set
        // up, since other code reaches the fragment through currentFragment, as the path picking
        // branch of onBackPressed does.
        getMainActivity().currentFragment = this
        updateHint()
        getMainActivity().setToolbarMode(true)

        setupMenu()
        updateMenu()

        val selectorButtonsListener = EditionClickListener(this,2)
        binding.showFacePaths.setOnClickListener(selectorButtonsListener)
        binding.showHideSelector.setOnClickListener(selectorButtonsListener)

        // Three ways to start: with no sticker pack loaded yet, the pack is loaded in a coroutine
        // under the progress screen and intents are held back; with a shared or chosen photo
        // waiting and none open, that photo is loaded and the waiting path cleared so it is not
        // loaded twice; otherwise editing starts on what the activity already holds.
        if(getMainActivity().currentPack == null) {
            intentPending = true
            getMainActivity().showProgress(null, null)
            lifecycleScope.launch { loadStickerCoroutine() }
        } else if(getMainActivity().pendingImagePath != null && getMainActivity().mainImage == null) {
            val pathToImage = getMainActivity().pendingImagePath!!
            loadImage(pathToImage)
            getMainActivity().pendingImagePath = null
        } else {
            startEditing()
        }

        getMainActivity().refreshMenuBar()
    }

    /**
     * Zooms the RenderView so the photo spans the screen width, centered vertically, but only when
     * that target is larger in area than the photo's current rectangle. Example: screen width 1080
     * and an imageRect of 540 by 540 give a 1080 by 1080 target, 1,166,400 square pixels against
     * 291,600, so the view animates to it over 0.5; if imageRect already measures 1080 by 1080
     * nothing happens.
     */
    fun fitImageToScreen() {
        if (getMainActivity().mainImage != null) {
            val screenWidth = getMainActivity().screenSize!!.x.toFloat()
            // Width over height of the photo on screen; dividing the screen width by it gives the
            // height that keeps the aspect ratio.
            val ratioSize = getMainActivity().imageRect.width() / getMainActivity().imageRect.height()
            val imageHeight = screenWidth / ratioSize
            val heightOffset = (renderView().height - imageHeight) / 2f
            val visibleScreenSpace = RectF(0f, heightOffset, screenWidth, imageHeight + heightOffset)

            val screenPixels = getMainActivity().imageRect.height() * getMainActivity().imageRect.width()
            val visibleSpacePixels = visibleScreenSpace.height() * visibleScreenSpace.width()

            if (visibleSpacePixels > screenPixels) renderView().zoomTo(visibleScreenSpace, 0.5f)
        }
    }

    /**
     * Applies a font by name to the first selected path, which must be a TextPath or the cast
     * throws; with no selection nothing happens. The name is stored and the Typeface loaded from
     * it, and toggleFontStyle calls this after changing the style so the font is loaded again.
     */
    fun setTypeface(newText: String) {
        if(selection().isNotEmpty()) {
            val label = selection()[0] as TextPath
            label.textData.typeface = newText

            label.textData.font = AppUtils.loadTypeface(getMainActivity(), newText)
            getMainActivity().onContentChanged()
        }
    }

    /**
     * Showing closes the side menu and fonts list first so they do not stay open over the input
     * bar. Hiding toggles the soft keyboard only when the activity reports it shown, since
     * toggleSoftInput would otherwise open it.
     */
    fun showTextInput(show: Boolean) {
        if(show) {
            closePanels()
            Ui.showAnimated(binding.topInputTextCont)
            binding.topInputText.requestFocus()
        } else {
            Ui.hideAnimated(binding.topInputTextCont)
            if(getMainActivity().keyboardShown) {
                val windowSoftInputMode = InputMethodManager.SHOW_IMPLICIT
                val inputMethodManager = getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(windowSoftInputMode, 0)
            }
        }
    }

    /**
     * Imports the intent on the fragment's lifecycle scope unless the pack is still loading;
     * launchWhenCreated holds the work until the lifecycle is at least CREATED.
     */
    override fun handleIntent(intent: Intent) {
        if(!intentPending) {
            getMainActivity().showProgress(null, null)
            lifecycleScope.launchWhenCreated { importIntentCoroutine(intent) }
        } else {
            getMainActivity().pendingIntent = intent
        }
    }

    fun loadImage(pathToImage: String) {
        val imagePath = if(pathToImage.startsWith("file://")) pathToImage.substring(7) else pathToImage
        getMainActivity().showProgress(null, null)
        lifecycleScope.launch { loadBitmap(imagePath) }
    }

    /**
     * Shows one gradient stop in the picker: opens the picker if hidden, optionally marks the stop
     * in the points adapter, and writes the stop's color as hex into the input. position must
     * index currentGradient().colors.
     */
    fun selectGradientPoint(position: Int, updateAdapter: Boolean) {
        if(!binding.colorPickerContainer.isVisible) Ui.showAnimated(binding.colorPickerContainer)

        if (updateAdapter) {
            val adapter = gradientAdapter()
            adapter.selected = position
            adapter.notifyDataSetChanged()
        }
        // setText fires the TextChangeWatcher mode 0 registered on htmlColor, just as a typed
        // change would.
        val hexValue = currentGradient().colors[position]
        binding.htmlColor.setText(Ui.colorToHex(hexValue))

        updateGrayButton()
    }

    /**
     * Sets the glow strength of the first selected path, which must be an ImagePath, and renders
     * its effects again. No history entry is made here; commitGlow makes one from the saved state.
     */
    fun setGlowStrength(thicknessToApply: Int) {
        val element = selection()[0] as ImagePath

        element.glowStrength = thicknessToApply
        getMainActivity().applyImageEffects(element)

        getMainActivity().onContentChanged()
        renderView().invalidate()
    }

    /**
     * Does nothing without a photo or an active group.
     */
    fun startEditing() {
        if(getMainActivity().mainImage != null || getMainActivity().groupMode) {
            val view = renderView()
            val action = EditionAction(this, 4)
            // Runs now if the view is laid out, otherwise once it is
            if (view.ready) action() else view.pendingActions.add(action)
        }
    }

    /**
     * Closes the color picker keeping the chosen color. With an image first in the selection it
     * commits the glow instead. Otherwise GradientApplier runs on every selected path, or on
     * currentPath when none is, and sets changed when it altered something; only then is history
     * added, one ColorAction per path wrapped in a single CompositeAction so one undo reverts them
     * all. The steps after the branch put back attached texts and drop the pending state.
     */
    fun applyColor() {
        val color = binding.colorPicker.currentColor
        val gradientOrNot = binding.colorPicker.gradient

        if(selection().isNotEmpty() && selection()[0] is ImagePath) {
            commitGlow()
            getMainActivity().hideProgress()
        } else {
            val changed = Ref.BooleanRef()
            val builder = GradientApplier(gradientOrNot, this, changed, color)

            if(selection().size > 0) {
                if(gradientOrNot) {
                    // For a gradient, every selected path after the first gets its own copy of its
                    // gradient, because editColor's setGradientForSelection gave one shared object
                    // to all of them; without the copies, later edits to one path's stops would
                    // show on the others.
                    val selectionSize = selection().size
                    for (index in 1 until selectionSize) {
                        if(fillMode) {
                            val path = selection()[index]
                            path.fillGradient = selection()[index].fillGradient?.duplicate()
                        } else { // stroke
                            val path = selection()[index]
                            path.strokeGradient = selection()[index].strokeGradient?.duplicate()
                        }
                    }
                }
                for (path in selection()) builder(path)
            } else builder(currentPath())
            // colorAction reads pendingColor and pendingGradient as the before state, so they must
            // still hold what editColor saved; pending gradients are cleared only after the
            // history entries exist.
            if(changed.element) {
                if(selection().isNotEmpty()) {
                    val memento = ArrayList<HistoryAction>()
                    for (path in selection()) memento.add(colorAction(path))
                    getMainActivity().addHistory(CompositeAction(memento.toTypedArray()), false)
                } else {
                    val memento = colorAction(currentPath())
                    getMainActivity().addHistory(memento, false)
                }
            }

            colorSelection = null
        }

        hideColorPicker()

        // Runs for both branches: the label text that editColor took out of the selection is put
        // back, pending gradients are dropped from the selection and from the focused path's root,
        // and the canvas leaves color editing.
        restoreAttachedTexts()
        for (path in selection()) path.pendingGradient = null
        if (getMainActivity().focusedPath != null) rootOf(getMainActivity().focusedPath!!).pendingGradient = null
        canvasArea().editingColor = false
        updateMenu()
    }

    /**
     * Applies plain stroke and fill colors through ColorApplier. In fill mode only the first
     * selected path receives them; in stroke mode every selected path does. With no selection the
     * path from currentPath() is colored.
     */
    fun applyColors(strokeColor: Int, fillColor: Int, fillMode: Boolean) {
        val builder = ColorApplier(strokeColor,fillColor,fillMode,this)

        if(selection().isNotEmpty()) {
            if(fillMode) builder(selection()[0])
            else selection().forEach { builder(it) }
        } else {
            builder(currentPath())
        }

        getMainActivity().onContentChanged()
        renderView().invalidate()
    }

    /**
     * Backs out of the innermost open state, checked in this order: subject selection, group
     * drawing, color editing, the ruler, the color picker, and last leaving the editor after a
     * confirmation (EditionAction mode 1). Unlike applyRuler, closing the ruler here writes the
     * saved values back and adds no history.
     */
    fun cancelEdition() {

        closePanels()
        if(MainActivity.selectingSubject) {
            MainActivity.selectingSubject = false
            updateMenu()
            renderView().invalidate()
        } else if(getMainActivity().groupMode) {
            if(getMainActivity().hasGroup(getMainActivity().groupId)) {
                getMainActivity().confirm(2132017350, EditionAction(this,0))
            } else discardGroup()
        } else if(canvasArea().editingColor) {
            cancelColorEdit()
        } else if(binding.ruler.isEnabled) {
            Ui.hideAnimated(binding.ruler)
            when(binding.ruler.purpose) {
                // Purposes 7 and 6 are the glowStrength and glowRadius rulers opened from
                // onProgressChanged. Both put back the glow fields kept when the ruler opened,
                // pendingColor holding the old color, and render the image again.
                7 -> if(selectedImage() != null) {
                    val image = selectedImage()
                    if (image != null) {
                        image.glowColor = image.pendingColor
                        image.glowStrength = image.savedGlowStrength
                        image.glowRadius = image.savedGlowRadius
                        image.glowEnabled = image.savedGlowEnabled
                        getMainActivity().applyImageEffects(image)
                    }
                    getMainActivity().hideProgress()
                }
                6 -> {
                    val image = selectedImage()
                    if (image != null) {
                        val restored = selectedImage()
                        if (restored != null) {
                            restored.glowColor = restored.pendingColor
                            restored.glowStrength = restored.savedGlowStrength
                            restored.glowRadius = restored.savedGlowRadius
                            restored.glowEnabled = restored.savedGlowEnabled
                        }
                        getMainActivity().applyImageEffects(image)
                        getMainActivity().hideProgress()
                    }
                }
                // Purpose 4 is alpha: the focused path's root, or the root of each selected path,
                // gets savedAlpha back.
                4 -> if(getMainActivity().focusedPath != null) {
                    val path = rootOf(getMainActivity().focusedPath!!)
                    path.alpha = path.savedAlpha
                } else {
                    for (selected in selection()) {
                        val path = rootOf(selected)
                        path.alpha = path.savedAlpha
                    }
                }
                // Purpose 3 is outline width. A text keeps its outline size as an Int but saves it
                // in savedOutlineWidth as a Float, hence the conversion. For other paths the
                // linked path is set to the same width so both stay in step.
                3 -> if(currentPath() is TextPath) {
                    val label = currentPath() as TextPath
                    label.textData.outlineSize = label.savedOutlineWidth.toInt()
                } else if(getMainActivity().focusedPath != null) {
                    val path = rootOf(getMainActivity().focusedPath!!)
                    path.outlineWidth = path.savedOutlineWidth
                    path.linkedPath?.outlineWidth = path.outlineWidth
                } else {
                    for (selected in canvasArea().selection) {
                        val path = rootOf(selected)
                        path.outlineWidth = path.savedOutlineWidth
                        path.linkedPath?.outlineWidth = path.outlineWidth
                    }
                }
            }
            updateMenu()
        } else if(binding.colorPickerContainer.isEnabled || canvasArea().editingColor) {
            cancelColorEdit()
        } else getMainActivity().confirm(2132017351, EditionAction(this,1))
    }

    /**
     * Throws away the freehand group in progress: removes every path carrying the group's id,
     * restores the undo stack saved when the group began, and leaves group mode with groupId -1.
     * clearTool(false, true) skips finishTool but still refreshes the UI.
     */
    fun discardGroup() {
        // Walking the indices backwards keeps removeAt from shifting paths that have not been
        // checked yet.
        for(i in getMainActivity().paths.indices.reversed()) {
            if(getMainActivity().paths[i].groupId == getMainActivity().groupId) getMainActivity().paths.removeAt(i)
        }
        restoreHistory()
        getMainActivity().groupMode = false
        getMainActivity().groupId = -1
        clearTool(false,true)
    }

    /**
     * Runs ML Kit face detection on bitmap with all landmarks, treating it as upright (rotation
     * 0). Results reach listener through CallbackChain mode 4 on success and TaskCallback mode 4
     * on failure; if building the request throws, listener gets null instead. The detector is
     * closed once the task completes, with or without success.
     */
    fun detectFaces(bitmap: Bitmap, listener: (Any?) -> Unit) {
        try {
            val image = InputImage.fromBitmap(bitmap, 0)

            // setMinFaceSize(0.5f) asks ML Kit for faces whose head is at least half the image's
            // width, so only large faces are reported.
            val options = FaceDetectorOptions.Builder().setMinFaceSize(0.5f).setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL).build()
            val detector = FaceDetection.getClient(options)
            val result = detector.process(image)

            val onFaces = CallbackChain(listener, 4, this)
            result.addOnSuccessListener(TaskCallback(3, onFaces))
                .addOnFailureListener(TaskCallback(4, listener))
                .addOnCompleteListener { detector.close() }
        } catch (e: Exception) {
            listener(null)
        }
    }

    /**
     * Runs ML Kit selfie segmentation on the open photo's working bitmap under the progress
     * screen; mainImage must be non-null. SINGLE_IMAGE_MODE treats the input as a standalone
     * picture rather than a video frame. SegmentationListener gets the mask or the failure
     * together with the background flag, and the segmenter is closed when the task completes.
     */
    fun segmentImage(background: Boolean) {
        getMainActivity().showProgress(null, null)

        val listener = SegmentationListener(this,background)
        val source = getMainActivity().mainImage!!.bitmap
        val options = SelfieSegmenterOptions.Builder()
            .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
            .build()
        val segmenter = Segmentation.getClient(options)

        val result = segmenter.process(InputImage.fromBitmap(source, 0))
        result.addOnSuccessListener(TaskCallback(1, SuccessAdapter(listener, 1)))
            .addOnFailureListener(TaskCallback(2, listener))
            .addOnCompleteListener { segmenter.close() }
    }

    /**
     * Leaves the color picker discarding the change. For the image glow picker (purpose 5) the
     * glow fields are put back from the saved state; otherwise EditionCallback mode 3 is run on
     * each selected path, or on currentPath when none is. The canvas then leaves color editing and
     * attached texts return to the selection.
     */
    fun cancelColorEdit() {
        if(selection().isNotEmpty() && selection()[0] is ImagePath && binding.colorPicker.purpose == 5) {
            val label = selection()[0] as ImagePath
            label.glowColor = label.pendingColor; label.glowStrength = label.savedGlowStrength; label.glowRadius = label.savedGlowRadius; label.glowEnabled = label.savedGlowEnabled
            getMainActivity().applyImageEffects(label)
            getMainActivity().hideProgress()
        } else {
            val builder = EditionCallback(this,3)
            if (selection().size > 0) selection().forEach {
                builder(it)
            } else builder(currentPath())
        }
        renderView().invalidate()
        canvasArea().editingColor = false

        hideColorPicker()
        restoreAttachedTexts()
        updateMenu()

        renderView().invalidate()
        hideColorPicker()
    }

    /**
     * Resets the editor to no focus and no tool: focusedPath is cleared before refreshTool, the
     * title emptied, the tool cleared with finishTool, and the history trimmed.
     */
    fun clearEdition() {
        getMainActivity().focusedPath = null
        getMainActivity().refreshTool()
        getMainActivity().showHintText("")
        clearTool()
        getMainActivity().trimHistory()
        updateMenu()
        renderView().invalidate()
    }

    /**
     * Each back press closes only one thing, the first that applies in this order. Subject
     * selection is left at once. Open panels come before the selection, so with the ruler open
     * over a selection back keeps the ruler value (applyRuler) and leaves the selection alone.
     * Unlike cancelEdition, back applies the ruler and, outside gradient mode, the picked color.
     */
    override fun onBackPressed() {
        if(MainActivity.selectingSubject) {
            MainActivity.selectingSubject = false
            renderView().invalidate()
            updateMenu()
            return
        }

        when {
            binding.strokeWidthContainer.isEnabled -> showStrokeWidth(false)
            binding.rvPathsPicker.isEnabled -> closePathsPicker()
            binding.ruler.isEnabled -> applyRuler()
            getMainActivity().isMenuOpen() -> setMenuOpen(false)
            binding.colorPickerContainer.isEnabled -> if(binding.colorPicker.gradient) hideColorPicker() else applyColor()
            canvasArea().editingColor -> renderView().cancelColor()
            // A path with a handle in use first just lets go of it (activeHandle -1).
            getMainActivity().focusedPath != null && getMainActivity().focusedPath!!.activeHandle != -1 -> {
                getMainActivity().focusedPath!!.activeHandle = -1
                renderView().invalidate()
            }
            // Leaving path picking clears the highlight on every path and each of its children,
            // since highlights can be on any of them.
            canvasArea().pickingPaths -> {
                val view = renderView()
                view.ca.pickingPaths = false
                val fragment = view.activity.currentFragment as? EditionFragment
                fragment?.closePathsPicker()
                for (path in view.activity.paths) {
                    path.setHighlighted(false)
                    for (child in path.children) child.setHighlighted(false)
                }
                view.fragment.updateMenu()
                view.invalidate()
            }
            canvasArea().hasSelection -> applyChanges()
            getMainActivity().mainImage != null -> cancelEdition()
            else -> if(!closeFontsList(true)) {
                // Leaving asks for confirmation only when there are paths with unsaved changes or
                // an undo history; otherwise EditionAction mode 5 runs directly. The dialog's
                // second answer gets an ActionWrapper around that same EditionAction.
                if(getMainActivity().groupMode) cancelEdition()
                else {
                    val event = EditionAction(this,5)
                    if((getMainActivity().paths.size > 0 && MainActivity.hasUnsavedChanges) || getMainActivity().undoStack.isNotEmpty()) {
                        getMainActivity().confirm(2132017679, EditionAction(this,6), ActionWrapper(event, 3))
                    } else event()
                }
            }
        }
    }

    /**
     * Confirms the current state, again by priority. During subject selection the square is
     * cropped from the photo and segmented; with a photo open the cutout is confirmed through a
     * dialog whose text depends on whether a mask exists; otherwise the ruler, group, text or
     * color edit in progress is finished.
     */
    fun applyChanges() {
        closePanels()

        if(MainActivity.selectingSubject) {
            val sourceRect = binding.renderView.subjectsAreaRespectToPhoto
            // Subject selection runs only on API 24 (N) and later, matching onProgressChanged,
            // which segments the whole photo below it. An empty square does nothing. The previous
            // subject bitmaps are recycled before the new crop replaces them, since they are held
            // in the activity's companion.
            if(!sourceRect.isEmpty && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MainActivity.subjectBitmap?.recycle(); MainActivity.subjectBitmap = null
                MainActivity.subjectCrop?.bitmap?.recycle()
                MainActivity.subjectCrop = cropForSegmentation(sourceRect)
                getMainActivity().showProgress(null, null)
                getMainActivity().segmentSubject(MainActivity.subjectCrop!!.bitmap, EditionCallback(this,0))
            }
        } else if(getMainActivity().mainImage != null) {
            val message = if(getMainActivity().hasMask()) 2132017398 else 2132017399
            getMainActivity().confirm(message, EditionAction(this,3))
        } else if (binding.ruler.isEnabled) applyRuler() else if (!binding.colorPickerContainer.isEnabled && !canvasArea().editingColor) {
            // With no panel open: a group is finished; otherwise text editing ends and a focused
            // path is deselected.
            if(getMainActivity().groupMode) finishGroup()
            else {
                finishTextEditing()
                if(getMainActivity().focusedPath != null) canvasArea().deselect()
            }
        } else if(binding.colorPicker.gradient && binding.colorPickerContainer.isVisible) hideColorPicker()
        else {
            applyColor()
        }
    }

    /**
     * Ends a freehand group. An empty current tool is removed first, so a group made of it alone
     * counts as empty. If the group has points it is selected, the undo stack saved at its start
     * comes back, and one CompositeAction of AddPathAction for each of its paths is pushed, so a
     * single undo removes the whole drawing. Otherwise the group is discarded.
     */
    fun finishGroup() {
        if(getMainActivity().currentTool!!.points.size == 0) getMainActivity().paths.remove(getMainActivity().currentTool!!)
        if(getMainActivity().hasGroup(getMainActivity().groupId)) {
            clearTool(false, false)
            selectGroup(getMainActivity().groupId)

            restoreHistory()

            val removable = ArrayList<HistoryAction>()

            getMainActivity().paths.forEach {
                if(it.groupId == getMainActivity().groupId) removable.add(AddPathAction(getMainActivity(), it, getMainActivity().paths))
            }
            getMainActivity().addHistory(CompositeAction(removable.toTypedArray()), false)
            getMainActivity().groupMode = false
            getMainActivity().groupId = -1
            updateMenu()
        } else {
            discardGroup()
        }
    }

    /**
     * Closes the ruler keeping its value and records it. Purposes 7 and 6 go through commitGlow,
     * which adds an entry only if something changed; 6 first releases the blur buffers
     * (saveImageState). Alpha and outline width add one CompositeAction over the selection, or one
     * action for the focused path's root when its value differs from the saved one. A text outline
     * (purpose 3 on a TextPath) adds no history here.
     */
    fun applyRuler() {
        Ui.hideAnimated(binding.ruler)
        when(binding.ruler.purpose) {
            7 -> {commitGlow(); getMainActivity().hideProgress()}
            6 -> {getMainActivity().saveImageState(); commitGlow(); getMainActivity().hideProgress()}
            4 -> {
                // With a selection the entry is added without comparing the values.
                if(selection().isNotEmpty()) {
                    val l = ArrayList<HistoryAction>()
                    selection().forEach {
                        val label = rootOf(it)
                        l.add(AlphaAction(label, label.savedAlpha, label.alpha))
                    }
                    getMainActivity().addHistory(CompositeAction(l.toTypedArray()), false)
                } else {
                    if(getMainActivity().focusedPath != null) {
                        val label = rootOf(getMainActivity().focusedPath!!)
                        if(label.alpha != label.savedAlpha) {
                            val changed = rootOf(getMainActivity().focusedPath!!)
                            getMainActivity().addHistory(AlphaAction(changed, changed.savedAlpha, changed.alpha), false)
                        }
                    }
                }
            }
            3 -> if(currentPath() !is TextPath) {
                if(selection().isNotEmpty()) {
                    val l = ArrayList<HistoryAction>()

                    selection().forEach {
                        val label = rootOf(it)
                        l.add(WidthAction(label, label.savedOutlineWidth, label.outlineWidth, 1))
                    }
                    getMainActivity().addHistory(CompositeAction(l.toTypedArray()), false)
                } else {
                    if(getMainActivity().focusedPath != null) {
                        val label = rootOf(getMainActivity().focusedPath!!)
                        if(label.outlineWidth != label.savedOutlineWidth) {
                            val changed = rootOf(getMainActivity().focusedPath!!)
                            getMainActivity().addHistory(WidthAction(changed, changed.savedOutlineWidth, changed.outlineWidth, 1), false)
                        }
                    }
                }
            }
        }
        updateMenu()
    }

    /**
     * Navigates from a result code. The code 2131362113 leads to a fixed destination, but only
     * when requestPermission returns true for the image read permission (READ_MEDIA_IMAGES from
     * API 33, READ_EXTERNAL_STORAGE below); request code 30 is the one onItemSelected and
     * onPageChanged look for. Any other code navigates with EditionDirections built from result,
     * which must then be non-null. Failures, navigation errors included, are printed and ignored.
     */
    override fun onFragmentResult(requestCode: Int, result: Bundle?) {
        super.onFragmentResult(requestCode, result)
        try {
            val parent = NavHostFragment.findNavController(this)
            if(requestCode == 2131362113) {
                if(getMainActivity().requestPermission(30,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Manifest.permission.READ_MEDIA_IMAGES
                        else
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )) parent.navigate(ActionOnlyNavDirections(2131361878))
            } else parent.navigate(EditionDirections(result!!))
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Dispatches a menu item id. While the please-wait screen shows it only shows a toast, so no
     * edit starts over a running task. The when sits inside run so the attached text branch can
     * stop with return@run and still reach updateMenu and invalidate at the end, like every other
     * branch.
     */
    override fun onProgressChanged(id: Int) {
        // Declared here for the alpha branch, which uses it first as a sum of alphas and then as
        // the percentage.
        var alphaPercent = 0
        val rp = getMainActivity().binding
        if(rp.pleaseWaitScreen.isVisible) {
            AppUtils.toast(2132017657, getMainActivity())
            return
        }

        run {
            when (id) {
                2131361896 -> setMenuOpen(!getMainActivity().isMenuOpen())
                2131361844 -> navigateTo(2131362113, null)
                2131361843 -> showPathsPool(0, EditionCallback(this, 7))
                // Starts a freehand group: a group id one above the highest in use, a FreeTool
                // path with stroke color 0, black fill and round caps, and the undo stack moved
                // aside into savedSelection so the group's steps can be discarded or merged later
                // by restoreHistory.
                2131361874 -> {
                    closePanels()
                    getMainActivity().groupMode = true
                    getMainActivity().groupId = getMainActivity().maxGroupId() + 1

                    initSelector()

                    val groupId = getMainActivity().groupId
                    val group: BasePath = FreeTool()
                    group.groupId = groupId
                    group.strokeColor = 0; group.fillColor = Color.BLACK; group.strokeCap = Paint.Cap.ROUND
                    getMainActivity().paths.add(group)

                    savedSelection?.clear()
                    savedSelection = ArrayList(getMainActivity().undoStack)
                    getMainActivity().undoStack.clear()

                    setTool(group,false,true)
                }
                // A new text line starts in the upper part of the view square ((0, 0) to (0.8,
                // 0.5) of pointInView), gets a new group and is selected, which opens the text
                // input because it is text. textInputActive lets finishTextEditing delete it if it
                // is left empty.
                2131361845 -> {
                    val line = TextPath(getMainActivity())
                    line.setRect(pointInView(0f, 0f), pointInView(0.8f, 0.5f))
                    textInputActive = true

                    selectGroup(addPaths(arrayListOf<BasePath>(line)))
                    updateMenu()
                    renderView().invalidate()
                }
                // These items run through checkFaceLimit, which trims the history first, or asks
                // for confirmation when the history already holds more than four face swaps.
                2131361920 -> {closePanels(); checkFaceLimit(EditionAction(this,11))}
                2131361916 -> {closePanels(); checkFaceLimit(EditionAction(this,12))}
                2131361918 -> {closePanels(); showPathsPool(0, EditionCallback(this, 6))}
                2131361917 -> {closePanels(); showPathsPool(1, EditionCallback(this, 1))}
                2131361869 -> {closePanels(); checkFaceLimit(IdAction(this, id, 0))}
                2131361868 -> {closePanels(); checkFaceLimit(IdAction(this, id, 0))}
                2131361867 -> {closePanels(); checkFaceLimit(IdAction(this, id, 0))}
                2131361864 -> {
                    closePanels()
                    // Only a freehand tool is cleared: its points are emptied and its bounds and
                    // outline rebuilt from the empty list.
                    if (getMainActivity().currentTool is FreeTool) {
                        getMainActivity().currentTool!!.points.clear()
                        getMainActivity().currentTool!!.updateBounds()
                        getMainActivity().currentTool!!.rebuild()
                        getMainActivity().refreshTool()
                        renderView().invalidate()
                    }
                }
                2131361919 -> {closePanels(); startCutout(); startEditing()}
                2131361879 -> onCutoutAction(id)
                2131361858 -> onCutoutAction(id)
                2131361890 -> {
                    closePanels()
                    // From API 24 the subject is picked with a centered square half the view's
                    // shorter side. Example: a 1080 by 1920 view gives size 540 and the square
                    // (270, 690) to (810, 1230). Earlier versions segment the whole photo at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        MainActivity.selectingSubject = true
                        val view = renderView()
                        val size = min(view.width,view.height)/2
                        val x = (view.width - size)/2f
                        val y = (view.height - size)/2f
                        val side = size.toFloat()
                        view.subjectRect.set(x, y, x + side, side + y)
                        updateMenu(); renderView().invalidate()
                    } else segmentImage(true)
                }
                2131361897 -> onCutoutAction(id)
                2131361910 -> onCutoutAction(id)
                2131361880 -> onCutoutAction(id)
                2131361915 -> showFonts()
                2131361913 -> setTextAlign(Paint.Align.LEFT)
                2131361912 -> setTextAlign(Paint.Align.CENTER)
                2131361914 -> setTextAlign(Paint.Align.RIGHT)
                2131361889 -> toggleFontStyle(id)
                2131361862 -> toggleFontStyle(id)
                2131361856 -> toggleFontStyle(id)
                2131361861 -> toggleFontStyle(id)
                2131361857 -> {
                    closePanels()
                    val face = (selection()[0] as ImagePath); face.saveGlowState()
                    getMainActivity().prepareImage(face); val oldStrength = face.glowStrength
                    // Glow strength ruler from 0 to 40 (purpose 7); saveGlowState comes first so
                    // cancelEdition can put the old values back.
                    binding.ruler.purpose = 7; showRuler(40,oldStrength,EditionRulerListener(this,0))
                }
                2131361855 -> {
                    // Glow radius ruler from 0 to 25 (purpose 6), with the blur buffers released
                    // first.
                    closePanels(); getMainActivity().saveImageState()
                    val face = (selection()[0] as ImagePath); face.saveGlowState()
                    getMainActivity().prepareImage(face)
                    binding.ruler.purpose = 6; showRuler(25,face.glowRadius,EditionValueListener(1,this,face))
                }
                2131361872 -> {
                    closePanels()

                    // Runs BackgroundReplaceTask with the image's bitmap under the progress
                    // screen; an image without a bitmap shows the error dialog instead.
                    val faceWithBackground = (selection()[0] as ImagePath).fakeBackground
                    if(faceWithBackground == null) {
                        getMainActivity().showError()
                    } else {
                        getMainActivity().showProgress(null, null)
                        lifecycleScope.launch(block = BackgroundReplaceTask(this@EditionFragment, faceWithBackground, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                // Attached text: a path without one gets a new TextPath fitted to textBoxBounds,
                // centered, style 1, black stroke, outline 0, marked attached and linked both ways
                // through textOwner and attachedText. A path that already has one selects that
                // text's group and opens the input with its lines.
                2131361859 -> {
                    val label = currentPath()
                    val attached = label.attachedText
                    if (attached == null) {
                        val coordinates = textBoxBounds()
                        val line = TextPath(getMainActivity())

                        line.setRect(PointF(coordinates.left, coordinates.top), PointF(coordinates.right, coordinates.bottom))
                        line.textData.align = Paint.Align.CENTER; line.textData.style = 1; line.strokeColor = Color.BLACK; line.textData.outlineSize = 0; line.attached = true; line.textData.font = AppUtils.loadTypeface(getMainActivity(), line.textData.typeface)

                        line.textOwner = label; label.attachedText = line
                        canvasArea().setVisible(true)
                        selectGroup(addPaths(arrayListOf<BasePath>(line)))
                        updateMenu()
                        renderView().invalidate()
                    } else {
                        val line: BasePath = attached as TextPath
                        canvasArea().selectGroup(line.groupId)
                        showTextInput(true)
                        showTextInInput()
                    }
                }
                // Recenters an attached text on its owner. Started from the owner (supportsText)
                // the box is the owner's; started from the text the owner is found by group, and
                // if none exists the branch stops. The text rect keeps its size and moves to the
                // box's center, and its two corner points are then rotated by the text's rotation
                // about that center. Example: center (500, 400) and a 200 by 100 text rect give
                // (400, 350) to (600, 450) before rotation.
                2131361863 -> {
                    val label = currentPath()
                    val coordinates: RectF
                    val controlPoint: TextPath
                    if(label.supportsText) {
                        coordinates = textBoxBounds()
                        controlPoint = label.attachedText as TextPath
                    } else {
                        val parent = getMainActivity().findByGroup(label.textOwner!!.groupId) ?: return@run
                        coordinates = parent.bounds!!
                        controlPoint = label as TextPath
                    }

                    val centerX = coordinates.centerX(); val centerY = coordinates.centerY()
                    val textRect = controlPoint.textRect
                    textRect.set(centerX - textRect.width() / 2f, centerY - textRect.height() / 2f, textRect.width() / 2f + centerX,
                        textRect.height() / 2f + centerY)
                    val points = controlPoint.points
                    points[0].set(textRect.left,textRect.top); points[1].set(textRect.right,textRect.bottom)
                    Ui.rotatePoint(points[0],centerX,centerY,controlPoint.rotation)
                    Ui.rotatePoint(points[1],centerX,centerY,controlPoint.rotation)
                    controlPoint.updateBounds()
                    canvasArea().setVisible(true,canvasArea().frame.angle)
                }
                // Alpha ruler from 0 to 100 percent of the 0 to 255 alpha. A focused path shows
                // its own alpha: 128 gives 128 / 255 * 100 = 50.2, shown as 50. A selection shows
                // the integer average: alphas 255 and 0 sum to 255, average 127, shown as 49. Each
                // path's alpha is saved first so cancel and history have the old value. With
                // neither, the ruler starts at 0.
                2131361900 -> {
                    closePanels()
                    val label = Ref.ObjectRef<BasePath>()
                    binding.ruler.purpose = 4
                    val averageAlpha: Int
                    if(getMainActivity().focusedPath != null) {
                        val value = rootOf(getMainActivity().focusedPath!!)
                        label.element = value
                        averageAlpha = value.alpha
                        value.savedAlpha = averageAlpha
                        alphaPercent = (averageAlpha / 255f * 100).toInt()
                    } else if(selection().size > 0) {
                        selection().forEach {
                            val path = rootOf(it)
                            path.savedAlpha = path.alpha
                            alphaPercent += path.savedAlpha
                        }
                        averageAlpha = alphaPercent / selection().size
                        alphaPercent = (averageAlpha / 255f * 100).toInt()
                    }
                    showRuler(100,alphaPercent,AlphaRulerListener(label,this,1))
                }
                2131361909 -> setSelectorMode(id)
                2131361908 -> setSelectorMode(id)
                // The dialog gets six fixed option values, and EditionCallback mode 8 receives the
                // choice.
                2131361882 -> {
                    closePanels()
                    val dialog = FlipDialog()
                    val options = dialog.options
                    options[0] = 2131362186
                    options[1] = 2132017459
                    options[2] = 2131231073
                    options[3] = 2131362187
                    options[4] = 2132017722
                    options[5] = 2131231074
                    dialog.isCancelable = true
                    dialog.onSelected = EditionCallback(this, 8)
                    dialog.show(getMainActivity().supportFragmentManager, "FlipDialog")
                }
                // For an image the picker edits the glow color as purpose 5, without gradient,
                // alpha bar or hex input. The alpha byte carries the glow strength scaled from 0
                // to 40 onto 0 to 255: strength 20 gives round(127.5) = 128, so the top byte is
                // 0x80 and the lower three bytes are the glow color's. A glowColor of -1 is first
                // replaced by a fixed default. Other paths go to editColor(1), the stroke side.
                2131361881 -> if(selection()[0] is ImagePath) {
                    closePanels()
                    val face = (selection()[0] as ImagePath); face.saveGlowState()
                    getMainActivity().prepareImage(face)
                    val oldColor = face.glowColor
                    val actualColor = if(oldColor == -1) -16711681 else oldColor
                    showColorPicker((actualColor and 0xffffff) or (round(face.glowStrength / 40f * 255).toInt() shl 24),
                        5, false, false, false, false)
                } else editColor(1)
                2131361901 -> editColor(0)
                // Outline ruler: for text 0 to 10 in whole outline sizes; for other paths 0 to
                // 1000 in thousandths of outlineWidth, so a width of 0.25 opens at 250, the first
                // selected path's width deciding for a selection. With neither a focused path nor
                // a selection the ruler starts at 0.
                2131361902 -> if(currentPath() is TextPath) {
                    closePanels()
                    val label = currentPath() as TextPath
                    val outlineSize = label.textData.outlineSize
                    label.savedOutlineWidth = outlineSize.toFloat()
                    binding.ruler.purpose = 3; showRuler(10,outlineSize,EditionValueListener(2,this,label))
                } else {
                    closePanels()
                    val paint = Ref.ObjectRef<BasePath>()
                    binding.ruler.purpose = 3; val maxValue: Int
                    if(getMainActivity().focusedPath != null) {
                        val value = rootOf(getMainActivity().focusedPath!!)
                        paint.element = value
                        value.savedOutlineWidth = value.outlineWidth
                        maxValue = (value.savedOutlineWidth * 1000).toInt()
                    } else if(selection().size > 0) {
                        val currentWidth = selection()[0].outlineWidth
                        selection().forEach {
                            val label = rootOf(it)
                            label.savedOutlineWidth = label.outlineWidth
                        }
                        maxValue = (currentWidth * 1000).toInt()
                    } else maxValue = 0
                    showRuler(1000,maxValue,AlphaRulerListener(paint,this,0))
                }
                2131361899 -> applyChanges()
                2131361860 -> cancelEdition()
                2131361883 -> Ui.showInfo(getMainActivity(), null, 2132017450)
                // Release of the current path: a text closes its input, and an image's bitmap is
                // recycled and dropped from the cache only when no other image path shares its id;
                // the RenderView then handles the id.
                2131361870 -> {
                    closePanels()
                    val path = currentPath()
                    if (path is TextPath) {
                        showTextInput(false)
                    } else if (path is ImagePath) {
                        // Frees the image when no other path uses it
                        if (path.imageId != -1 && getMainActivity().isLastUse(path.imageId)) {
                            path.bitmap?.recycle()
                            MainActivity.imageCache.remove(path.imageId)
                        }
                    }
                    renderView().release(id)
                    textInputActive = false
                }
                // Android's home id acts as the back button.
                android.R.id.home -> onBackPressed()
                else -> renderView().release(id)
            }
        }

        updateMenu()
        renderView().invalidate()
    }

    /**
     * Opens the color picker for key 0 (fill), 1 (stroke) or any other value (the default path's
     * stroke). First every affected path keeps its gradient in pendingGradient and its color in
     * pendingColor, which cancel restores and colorAction uses as the before state. The current
     * gradient is then replaced by a copy, so moving stops edits the copy while the original stays
     * in pendingGradient.
     */
    fun editColor(key: Int) {

        closePanels()

        // An attached text is taken out of the selection so the color does not reach the label;
        // only the first one found is removed, and restoreAttachedTexts puts it back when the
        // picker closes.
        for(path in selection()) {
            if(path.attachedText == null) continue
            val child = path.attachedText!!

            selection().remove(child)
            break
        }

        fillMode = key == 0
        if(selection().size > 0) {
            when(key) {
                0 -> selection().forEach { it.pendingGradient = it.fillGradient }
                1 -> selection().forEach { it.pendingGradient = it.strokeGradient }
            }
        } else {
            val label = currentPath()
            label.pendingGradient = when(key) {
                0 -> label.fillGradient
                1 -> label.strokeGradient
                else -> getMainActivity().defaultPath().strokeGradient
            }
        }

        val label = currentPath(); val style: Gradient?
        when(key) {
            0 -> { style = label.fillGradient?.duplicate(); label.fillGradient = style }
            1 -> { style = label.strokeGradient?.duplicate(); label.strokeGradient = style }
            else -> { style = getMainActivity().defaultPath().strokeGradient?.duplicate(); getMainActivity().defaultPath().strokeGradient = style }
        }

        // With a gradient the whole selection gets the same copy, so one set of stops edits them
        // together; applyColor separates them again.
        val needsUpdate = style != null

        if(selection().isNotEmpty() && needsUpdate) setGradientForSelection(style!!)

        if(selection().size > 0) {
            when(key) {
                0 -> selection().forEach { it.pendingColor = it.fillColor }
                1 -> selection().forEach { it.pendingColor = it.strokeColor }
            }
        } else {
            val path = currentPath()
            when(key) {
                0 -> path.pendingColor = path.fillColor
                else -> path.pendingColor = path.strokeColor
            }
        }

        val colorValue: Int
        // Gradient editing starts at the first stop and sets the type radio and the stop count in
        // the adapter; a plain color starts at the saved color.
        if(needsUpdate) {
            colorValue = label.pendingGradient!!.colors[0]

            canvasArea().editingColor = true

            checkGradientType(style!!)
            val pointsCount = style.colors.size
            val adapter = gradientAdapter(); adapter.count = pointsCount; adapter.selected = 0; adapter.notifyDataSetChanged()
        } else colorValue = label.pendingColor

        showColorPicker(colorValue,key,needsUpdate,true,true,true)

        updateMenu()
    }

    /**
     * Collects the font list: built-in names first, then the files in filesDir/fonts sorted by
     * FileNameComparator, with both folders created if missing. When the typefaces folder already
     * holds as many preview files as there are fonts the list opens at once; otherwise
     * applyItemsCoroutine rebuilds the previews first.
     */
    fun showFonts() {
        val direct = File(getMainActivity().filesDir, "typefaces")
        if (!direct.exists()) direct.mkdir()

        val filesArray = direct.listFiles()

        val context: Context = getMainActivity()
        val builtInFonts = MainActivity.builtInFonts
        val assets = ArrayList<FontItem>(builtInFonts.size)
        for (name in builtInFonts) assets.add(FontItem(name, false))

        val fonts = ArrayList<FontItem>()
        val folder = File(context.filesDir,"fonts")

        if(!folder.exists()) folder.mkdir()

        val fontFiles = File(folder.path).listFiles()
        val files = ArrayList<File>()
        if (fontFiles != null) {
            for (file in fontFiles) files.add(file)
        }

        for (file in files.sortedWith(FileNameComparator())) {
            fonts.add(FontItem(file.name, true))
        }

        val allElements = ArrayList<FontItem>()
        allElements.addAll(assets)
        allElements.addAll(fonts)

        if (filesArray != null && filesArray.size == allElements.size) {
            showFontsList(allElements)
        } else {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch { applyItemsCoroutine(allElements as ArrayList<Any>) }
        }
    }

    /**
     * Registers each menu item as an (id, icon, title) triple through the helper's putStickerInfo,
     * after clearCache empties the old set.
     */
    fun setupMenu() {
        clearCache()
        menu.apply {
            add(2131361921, 2131231121, 2132017719)
            add(2131361905, 2131231103, 2132017666)
            add(2131361860, 2131231056, 2132017293)
            add(2131361899, 2131231097, 2132017641)
            add(2131361883, 2131231079, 2132017411)
            add(2131361879, 2131231071, 2132017385)
            add(2131361858, 2131231040, 2132017280)
            add(2131361890, 2131231086, 2132017498)
            add(2131361897, 2131231089, 2132017152)
            add(2131361880, 2131231052, 2132017499)
            add(2131361910, 2131231099, 2132017701)
            add(2131361919, 2131231118, 2132017710)
            add(2131361920, 2131231119, 2132017714)
            add(2131361916, 2131231115, 2132017711)
            add(2131361918, 2131231117, 2132017712)
            add(2131361917, 2131231116, 2132017393)
            add(2131361869, 2131231065, 2132017342)
            add(2131361868, 2131231064, 2132017341)
            add(2131361867, 2131231063, 2132017340)
            add(2131361909, 2131231112, 2132017693)
            add(2131361908, 2131231096, 2132017692)
            add(2131361864, 2131231054, 2132017307)
            add(2131361870, 2131231066, 2132017345)
            add(2131361844, 2131231023, 2132017183)
            add(2131361843, 2131231022, 2132017181)
            add(2131361845, 2131231025, 2132017186)
            add(2131361874, 2131231068, 2132017358)
            add(2131361859, 2131231041, 2132017281)
            add(2131361863, 2131231051, 2132017298)
            add(2131361872, 2131231067, 2132017354)
            add(2131361881, 2131231100, 2132017397)
            add(2131361857, 2131231039, 2132017279)
            add(2131361855, 2131231037, 2132017271)
            add(2131361915, 2131231120, 2132017717)
            add(2131361901, 2131231113, 2132017643)
            add(2131361913, 2131231027, 2132017248)
            add(2131361912, 2131231026, 2132017247)
            add(2131361914, 2131231028, 2132017249)
            add(2131361889, 2131231081, 2132017472)
            add(2131361862, 2131231050, 2132017295)
            add(2131361856, 2131231038, 2132017272)
            add(2131361861, 2131231049, 2132017294)
            add(2131361902, 2131231099, 2132017644)
            add(2131361900, 2131231098, 2132017642)
            add(2131361875, 2131231069, 2132017359)
            add(2131361882, 2131231073, 2132017401)
            add(2131361924, 2131231127, 2132017180)
            add(2131361923, 2131231126, 2132017269)
            add(2131361896, 2131231087, 2132017549)
        }
    }

    /**
     * Request 30 is the image read permission asked for in onFragmentResult. When Android says a
     * rationale should be shown, a dialog explains it and runs IdAction mode 1 on OK.
     */
    override fun onItemSelected(request: Int) {
        if(request == 30 && ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    Manifest.permission.READ_MEDIA_IMAGES
                else
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )) Ui.showDialog(getMainActivity(), 2132017654, 2132017468, 2132017671, IdAction(this, request, 1))
    }

    /**
     * Tries the navigation of onFragmentResult again for request 30.
     */
    override fun onPageChanged(request: Int) {
        if(request == 30) navigateTo(2131362113,null)
    }

    fun renderView(): RenderView {
        return binding.renderView
    }

    /**
     * Returns null without a photo or without a base mask bitmap; otherwise cropBitmapToRect fills
     * result on the IO dispatcher and its value, possibly null, is returned.
     */
    suspend fun runAutoSegment(): Pair<Bitmap, RectF>? {
        val result = Ref.ObjectRef<Pair<Bitmap, RectF>?>()
        if (getMainActivity().mainImage == null) return null
        if (getMainActivity().maskLayers?.baseBitmap == null) return null
        withContext(Dispatchers.IO) { cropBitmapToRect(result) }
        return result.element
    }

    /**
     * Crops bitmap to rect on the Default dispatcher through MaskCropTask, which writes the bitmap
     * and its offset into the refs. A pair is returned only when a bitmap came back, and the
     * offset must then be set too, or !! throws.
     */
    suspend fun cropToRectBitmap(bitmap: Bitmap, rect: Rect): Pair<Bitmap, RectF>? {
        val cropped = Ref.ObjectRef<Bitmap?>()
        val offset = Ref.ObjectRef<RectF?>()
        if (getMainActivity().maskLayers?.baseBitmap == null) return null
        withContext(Dispatchers.Default, MaskCropTask(bitmap, offset, this, rect, cropped, null) as suspend CoroutineScope.() -> Unit)
        val result = cropped.element
        if (result != null) return Pair(result, offset.element!!)
        return null
    }

    /**
     * Same contract as cropToRectBitmap, running ReplacementTask with name on the IO dispatcher.
     */
    suspend fun buildMaskWithText(name: String, bitmap: Bitmap, rect: Rect): Pair<Bitmap, RectF>? {
        val loaded = Ref.ObjectRef<Bitmap?>()
        val offset = Ref.ObjectRef<RectF?>()
        if (getMainActivity().maskLayers?.baseBitmap == null) return null
        withContext(Dispatchers.IO, ReplacementTask(bitmap, name, this, rect, offset, loaded, null) as suspend CoroutineScope.() -> Unit)
        val result = loaded.element
        if (result != null) return Pair(result, offset.element!!)
        return null
    }

    /**
     * Runs FacePathTask for face on the Default dispatcher; the task has to store a bitmap, since
     * a null result throws at !!.
     */
    suspend fun prepareFaceBitmap(bitmap: Bitmap, face: DetectedFace): Bitmap {
        val result = Ref.ObjectRef<Bitmap?>()
        withContext(Dispatchers.Default, FacePathTask(face, this, result, bitmap, null) as suspend CoroutineScope.() -> Unit)
        return result.element!!
    }

    /**
     * Maps rect, given in pixels of a width by height bitmap, onto imageArea on screen by
     * proportion. Example: a 1000 by 500 bitmap, rect (100, 50, 600, 250) and area (0, 200, 1080,
     * 740) give left 108, top 254, right 648 and bottom 470.
     */
    fun toScreenRect(rect: Rect, width: Int, height: Int): RectF {
        val left = rect.left.toFloat()
        val bitmapWidth = width.toFloat()
        val top = rect.top.toFloat()
        val bitmapHeight = height.toFloat()
        val right = rect.right / bitmapWidth
        val bottom = rect.bottom / bitmapHeight
        val area = getMainActivity().imageArea()
        val result = RectF()
        result.left = area.width() * (left / bitmapWidth) + area.left
        result.top = area.height() * (top / bitmapHeight) + area.top
        result.right = area.width() * right + area.left
        result.bottom = area.height() * bottom + area.top
        return result
    }

    /**
     * Runs ColorSampleTask over area of bitmap on the IO dispatcher and returns the Int it stores,
     * or 0 if it stores none.
     */
    suspend fun sampleBitmap(bitmap: Bitmap, area: RectF): Int {
        val result = Ref.IntRef()
        withContext(Dispatchers.IO, ColorSampleTask(this, bitmap, area, result, null) as suspend CoroutineScope.() -> Unit)
        return result.element
    }

    /**
     * Opening the side menu first closes the color picker, hiding it in gradient mode and applying
     * the color otherwise, and closes the fonts list, so those panels never stay open under the
     * menu. Closing only calls the activity.
     */
    fun setMenuOpen(open: Boolean) {
        if (open) {
            if (binding.colorPicker.gradient) {
                hideColorPicker()
            } else if (binding.colorPickerContainer.isVisible) {
                applyColor()
            }
            closeFontsList(true)
        }
        getMainActivity().setMenuOpen(open)
    }

    /**
     * Turns bold or italic on or off while keeping the other bit; updateMenu shows the bold-on and
     * italic-on items only while that style is off, and the off items only while it is on.
     * Examples: italic on (1) plus bold on gives 3, bold off from 3 gives 1, italic off from 1
     * gives 0. The font is then loaded again and the lists and menu refreshed.
     */
    fun toggleFontStyle(id: Int) {
        val text = currentPath() as TextPath
        val data = text.textData
        // Style bits: 1 italic, 2 bold
        if (id == 2131361889) {
            if (data.style == 1) data.style = 3 else data.style = 2
        } else if (id == 2131361862) {
            if (data.style == 3) data.style = 1 else data.style = 0
        } else if (id == 2131361856) {
            if (data.style == 2) data.style = 3 else data.style = 1
        } else if (id == 2131361861) {
            if (data.style == 3) data.style = 2 else data.style = 0
        }
        setTypeface(text.textData.typeface)
        renderView().invalidate()
        getMainActivity().itemsAdapter().notifyDataSetChanged()
        updateMenu()
        getMainActivity().onContentChanged()
    }

    fun closePanels() {
        setMenuOpen(false)
        closeFontsList(true)
    }

    /**
     * Shows the shape grid dialog in mode, cancelable, with listener receiving the choice.
     */
    fun showPathsPool(mode: Int, listener: (Any?) -> Any?) {
        val dialog = PathsPoolDialog()
        dialog.isCancelable = true
        dialog.mode = mode
        dialog.onSelected = listener
        dialog.show(getMainActivity().supportFragmentManager, "PathsPoolDialog")
    }

    /**
     * Sets up the ruler for whole values from 0 to max, shows it at current and attaches listener.
     * Because the minimum is 0, max is an Int and the step is 1, each power-of-ten loop stops at
     * once, so multiplier is 1, decimals 0, and the ruler's minimum, maximum and step are 0, max
     * and 1. The loops change the result only for fractional bounds: a maximum of 2.5 would end
     * with multiplier 10 and one decimal.
     */
    fun showRuler(max: Int, current: Int, listener: (Any?, Any?) -> Any?) {
        val minValue = 0f
        val maxValue = max.toFloat()
        val ruler = binding.ruler
        // Finds the power of ten that makes the minimum, the maximum and a step of 1 whole numbers
        var multiplier = 1f
        var scaled = minValue * 1f
        while (scaled - scaled.toInt() != 0f) {
            multiplier *= 10f
            scaled = minValue * multiplier
        }
        ruler.multiplier = multiplier
        var maxMultiplier = 1f
        scaled = maxValue * 1f
        while (scaled - scaled.toInt() != 0f) {
            maxMultiplier *= 10f
            scaled = maxValue * maxMultiplier
        }
        if (maxMultiplier > ruler.multiplier) ruler.multiplier = maxMultiplier
        var stepMultiplier = 1f
        scaled = 1f
        while (scaled - scaled.toInt() != 0f) {
            stepMultiplier *= 10f
            scaled = 1f * stepMultiplier
        }
        if (stepMultiplier > ruler.multiplier) ruler.multiplier = stepMultiplier
        ruler.decimals = 0
        var divisor = 10f
        while (ruler.multiplier / divisor >= 1f) {
            ruler.decimals++
            divisor *= 10f
        }
        val factor = ruler.multiplier
        ruler.minValue = (minValue * factor).toInt()
        ruler.maxValue = (maxValue * factor).toInt()
        ruler.step = (1f * factor).toInt()
        ruler.rebuild()
        binding.ruler.setOnVisibleValueChanged(listener)
        binding.ruler.setCurrentValue(current)
        Ui.showAnimated(binding.ruler)
        updateMenu()
    }

    /**
     * Puts the detected face on imagePath as face number faceIndex, marks the document changed,
     * and renders it again in a coroutine under the progress screen.
     */
    fun swapFace(imagePath: ImagePath, face: DetectedFace, faceIndex: Int) {
        // The shared Ui.cache is dropped whenever it was last keyed to something other than 80,
        // then keyed 80, so repeated swaps keep it.
        if (80 != Ui.cacheKey) {
            Ui.cache = null
            Ui.cacheKey = 80
        }
        imagePath.faceIndex = faceIndex
        imagePath.face = face
        MainActivity.hasUnsavedChanges = true
        getMainActivity().showProgress(null, null)
        lifecycleScope.launch { refreshEdition(imagePath) }
    }

    /**
     * Makes the current tool and its children the selection, children first and the tool last, and
     * shows the frame at the tool's rotation.
     */
    fun selectToolPaths() {
        selection().clear()
        for (child in getMainActivity().currentTool!!.children) {
            selection().add(child)
        }
        selection().add(getMainActivity().currentTool!!)
        canvasArea().setVisible(true, getMainActivity().currentTool!!.rotation)
    }

    /**
     * invert is false only for 2131361909; updateMenu shows that item while invert is true and
     * 2131361908 while it is false, so each press flips the mode.
     */
    fun setSelectorMode(id: Int) {
        getMainActivity().selector!!.invert = id != 2131361909
        renderView().invalidate()
        getMainActivity().itemsAdapter().notifyDataSetChanged()
    }

    /**
     * Shows a non-cancelable dialog with title, message and icon from resources and one positive
     * button that runs onOk; there is no negative button.
     */
    fun showTip(title: Int, message: Int, icon: Int, onOk: () -> Any?) {
        val activity = getMainActivity()
        activity.showDialog(activity.getString(title), activity.getString(message), activity.getString(2132017641), null, icon,
            ActionWrapper(onOk, 4), null, null, false)
    }

    /**
     * Brings back the tool last used, whose type setTool and startCutout save under the preference
     * ttp. In group mode the current tool is applied again. With a photo, 2048 (the value
     * startCutout saves, and the default) restarts the cutout unless a mask exists; with no
     * current tool, type 3 makes an oval, 6 a freehand tool with the selector, and any other type
     * a rectangle, each spanning the view square of pointInView; a current tool is applied again.
     */
    fun restoreTool() {
        val toolType = Ui.getInt(getMainActivity(), "ttp", 2048)
        finishTextEditing()
        if (getMainActivity().groupMode) {
            if (getMainActivity().currentTool != null) {
                getMainActivity().refreshTool()
                applyTool(false)
                fitImageToScreen()
                updateMenu()
            }
        } else if (getMainActivity().mainImage != null) {
            getMainActivity().refreshTool()
            if (toolType == 2048) {
                if (!getMainActivity().hasMask()) startCutout()
                fitImageToScreen()
                updateMenu()
            } else if (getMainActivity().currentTool == null) {
                if (toolType != 3) {
                    if (toolType != 6) {
                        val rectTool = RectTool()
                        rectTool.setRect(pointInView(0f, 0f), pointInView(1f, 1f))
                        rectTool.isTool = true
                        setTool(rectTool, true, true)
                    } else {
                        initSelector()
                        val freeTool: BasePath = FreeTool()
                        freeTool.isTool = true
                        setTool(freeTool, true, true)
                    }
                } else {
                    val ovalTool = OvalTool()
                    ovalTool.setRect(pointInView(0f, 0f), pointInView(1f, 1f))
                    ovalTool.isTool = true
                    setTool(ovalTool, true, true)
                }
                fitImageToScreen()
            } else {
                applyTool(false)
                fitImageToScreen()
            }
            updateMenu()
        }
    }

    /**
     * Ends text input and hides the frame. The empty-line check applies only to a line added from
     * the menu (textInputActive) with no owner, so an attached text left empty stays.
     */
    fun finishTextEditing() {
        if (currentPath() is TextPath) {
            val path = currentPath()
            if (path is TextPath) {
                showTextInput(false)
                if (textInputActive) {
                    // Drops a new text line that was left empty
                    val lines = path.textData.lines
                    if (lines.size == 1 && path.textOwner == null && lines[0].length == 0) {
                        getMainActivity().paths.remove(path)
                    }
                }
            }
            if (canvasArea().visible) canvasArea().setVisible(false)
            textInputActive = false
        } else if (canvasArea().visible) {
            canvasArea().setVisible(false)
        }
        renderView().release(id)
    }

    /**
     * Rebuilds which menu items show, using the first state that matches: subject selection, the
     * paths picker or stroke panel, a color picker or ruler, group mode, an open photo, a
     * selection, and last the idle canvas. Each branch hides every item and then shows its own,
     * and the closing lines refresh undo and redo, the close button, the add button, the toolbar
     * mode and the hint. Items are read with !!, so every id used here has to exist in menuItems.
     */
    fun updateMenu() {
        val items = getMainActivity().menuItems
        val showNavigation: Boolean
        if (MainActivity.selectingSubject) {
            hideAllMenuItems()
            items[2131361899]!!.visible = true
            items[2131361860]!!.visible = true
            items[2131361883]!!.visible = true
            showNavigation = false
        } else if (binding.rvPathsPicker.isEnabled || binding.strokeWidthContainer.isEnabled) {
            hideAllMenuItems()
            showNavigation = true
        } else if (binding.colorPickerContainer.isEnabled || canvasArea().editingColor || binding.ruler.isEnabled) {
            hideAllMenuItems()
            items[2131361899]!!.visible = true
            items[2131361860]!!.visible = true
            showNavigation = true
        } else if (getMainActivity().groupMode) {
            hideAllMenuItems()
            items[2131361921]!!.visible = true
            items[2131361905]!!.visible = true
            items[2131361899]!!.visible = true
            items[2131361860]!!.visible = true
            showNavigation = false
        } else if (getMainActivity().mainImage != null) {
            hideAllMenuItems()
            items[2131361921]!!.visible = true
            items[2131361905]!!.visible = true
            items[2131361899]!!.visible = true
            items[2131361860]!!.visible = true
            items[2131361918]!!.visible = true
            items[2131361917]!!.visible = true
            // With a mask, the brush mode items for modes 1 and 0 hide while their mode is active,
            // matching the ids onCutoutAction maps to those modes.
            if (getMainActivity().hasMask()) {
                items[2131361879]!!.visible = getMainActivity().brushMode != 1
                items[2131361858]!!.visible = getMainActivity().brushMode != 0
                items[2131361890]!!.visible = true
                items[2131361897]!!.visible = true
                items[2131361910]!!.visible = true
                items[2131361880]!!.visible = true
                items[2131361920]!!.visible = true
                items[2131361916]!!.visible = true
                items[2131361869]!!.visible = true
                items[2131361868]!!.visible = true
                items[2131361867]!!.visible = true
            } else {
                // Before a mask exists, one item hides for an OvalTool and another for a RectTool.
                // With a freehand tool the three corner items hide the selector's current
                // cornerType and the invert pair shows only the opposite of the current state.
                items[2131361919]!!.visible = true
                items[2131361920]!!.visible = getMainActivity().currentTool !is OvalTool
                items[2131361916]!!.visible = getMainActivity().currentTool !is RectTool
                if (getMainActivity().currentTool !is FreeTool) {
                    items[2131361869]!!.visible = true
                    items[2131361868]!!.visible = true
                    items[2131361867]!!.visible = true
                } else {
                    val selector = getMainActivity().selector
                    if (selector != null) {
                        items[2131361869]!!.visible = selector.cornerType != 1
                        items[2131361868]!!.visible = selector.cornerType != 0
                        items[2131361867]!!.visible = selector.cornerType != 2
                        items[2131361909]!!.visible = selector.invert
                        items[2131361908]!!.visible = !selector.invert
                        items[2131361864]!!.visible = true
                    }
                }
            }
            showNavigation = false
        } else if (canvasArea().hasSelection) {
            hideAllMenuItems()
            items[2131361921]!!.visible = true
            items[2131361905]!!.visible = true
            items[2131361870]!!.visible = true
            items[2131361899]!!.visible = true
            items[2131361900]!!.visible = true
            items[2131361875]!!.visible = true
            items[2131361882]!!.visible = true
            // These two show only with at least two paths on the canvas; for an attached text they
            // are hidden again below.
            items[2131361924]!!.visible = getMainActivity().paths.size > 1
            items[2131361923]!!.visible = getMainActivity().paths.size > 1
            items[2131361881]!!.visible = true
            val path = currentPath()
            if (path is TextPath) {
                if (path.textData.lines.size > 1) {
                    items[2131361913]!!.visible = true
                    items[2131361912]!!.visible = true
                    items[2131361914]!!.visible = true
                }
                items[2131361915]!!.visible = true
                items[2131361901]!!.visible = true
                items[2131361902]!!.visible = true
                if (path.textOwner != null) {
                    items[2131361924]!!.visible = false
                    items[2131361923]!!.visible = false
                    items[2131361875]!!.visible = false
                    items[2131361863]!!.visible = true
                }
                // Style bits as in toggleFontStyle: 2 or 3 means bold, 1 or 3 italic.
                val style = path.textData.style
                val bold = style == 2 || style == 3
                val italic = style == 1 || style == 3
                items[2131361889]!!.visible = !bold
                items[2131361862]!!.visible = bold
                items[2131361856]!!.visible = !italic
                items[2131361861]!!.visible = italic
            } else if (path is ImagePath) {
                items[2131361857]!!.visible = true
                items[2131361855]!!.visible = true
                items[2131361872]!!.visible = true
                // With more than one selected path, an image-first selection also gets the outline
                // and fill color items.
                if (selection().size > 1) {
                    items[2131361902]!!.visible = true
                    items[2131361901]!!.visible = true
                }
            } else if (path.supportsText) {
                items[2131361859]!!.visible = true
                items[2131361863]!!.visible = path.attachedText != null
                items[2131361901]!!.visible = true
                items[2131361902]!!.visible = true
            } else {
                items[2131361901]!!.visible = true
                items[2131361902]!!.visible = true
            }
            showNavigation = true
        } else {
            hideAllMenuItems()
            items[2131361844]!!.visible = true
            items[2131361845]!!.visible = true
            items[2131361843]!!.visible = true
            items[2131361874]!!.visible = true
            items[2131361921]!!.visible = true
            items[2131361905]!!.visible = true
            showNavigation = true
        }
        updateUndoRedo()
        getMainActivity().showCloseButton(getMainActivity().mainImage == null)
        updateFab()
        getMainActivity().setToolbarMode(showNavigation)
        updateHint()
    }

    /**
     * Box for a new attached text: with more than one path selected, the bounds of the hidden path
     * of the first path's group, or that path's own bounds if there is none; otherwise the upper
     * half of the view square ((0, 0) to (1, 0.5) of pointInView).
     */
    fun textBoxBounds(): RectF {
        val box: RectF
        if (selection().size > 1) {
            box = getMainActivity().findByGroup(selection()[0].groupId)?.bounds ?: selection()[0].bounds
        } else {
            val topLeft = pointInView(0f, 0f)
            val bottomRight = pointInView(1f, 0.5f)
            box = RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
        }
        return box
    }

    fun updateGradientButton() {
        if (binding.colorPicker.gradient) {
            binding.colorPickerGradient.setImageResource(2131231058)
        } else {
            binding.colorPickerGradient.setImageResource(2131231076)
        }
    }

    fun canvasArea(): CanvasArea {
        return binding.renderView.ca
    }

    fun updateGrayButton() {
        if (binding.colorPicker.grayMode) {
            binding.colorPickerGray.setImageResource(2131231060)
        } else {
            binding.colorPickerGray.setImageResource(2131231077)
        }
    }

    /**
     * Builds the history entry for one path's color edit: the before state is the pendingColor and
     * pendingGradient saved by editColor, the after state the path's current fill or stroke color
     * and gradient, chosen by fillMode.
     */
    fun colorAction(path: BasePath): ColorAction {
        val fill = fillMode
        val color: Int
        val gradient: Gradient?
        if (fill) {
            color = path.fillColor
            gradient = path.fillGradient
        } else {
            color = path.strokeColor
            gradient = path.strokeGradient
        }
        val previous = PaintColor(path.pendingColor, path.pendingGradient)
        val current = PaintColor(color, gradient)
        // The action's flag is true for the stroke side.
        return ColorAction(path, current, previous, !fill)
    }

    /**
     * Checks the radio button for the gradient's type: types 1 and 2 have their own buttons and
     * every other type shares the third. The listener is detached around check so this change made
     * in code does not reach GradientTypeListener as a user choice.
     */
    fun checkGradientType(gradient: Gradient) {
        val type = gradient.type
        val buttonId = if (type != 1) { if (type != 2) 2131362601 else 2131362600 } else 2131362599
        binding.gradientTypeGroup.setOnCheckedChangeListener(null)
        binding.gradientTypeGroup.check(buttonId)
        binding.gradientTypeGroup.setOnCheckedChangeListener(GradientTypeListener(this))
    }

    /**
     * Gradient of the side being edited on currentPath; when there is none a new Gradient(1) is
     * returned that is not stored on the path.
     */
    fun currentGradient(): Gradient {
        val path = currentPath()
        val gradient = if (fillMode) path.fillGradient else path.strokeGradient
        return gradient ?: Gradient(1)
    }

    fun updateSelectorButton() {
        if (canvasArea().visible) {
            binding.showHideSelector.setImageResource(2131231110)
        } else {
            binding.showHideSelector.setImageResource(2131231111)
        }
    }

    fun gradientAdapter(): GradientPointsAdapter {
        return binding.rvGradientPoints.adapter as GradientPointsAdapter
    }

    fun setTextAlign(align: Paint.Align) {
        val text = currentPath() as TextPath
        text.textData.align = align
        renderView().invalidate()
    }

    /**
     * First ImagePath anywhere in the selection, or null.
     */
    fun selectedImage(): ImagePath? {
        for (path in canvasArea().selection) {
            if (path is ImagePath) return path
        }
        return null
    }

    /**
     * Shows the hint for the first state that matches; -1 means no hint and empties the title. The
     * ruler's hint follows its purpose and the picker's follows the picker's purpose, with 1 and 5
     * sharing one text.
     */
    fun updateHint() {
        val hint: Int
        if (MainActivity.selectingSubject) {
            hint = 2132017705
        } else if (binding.strokeWidthContainer.isEnabled) {
            hint = 2132017701
        } else if (binding.rvPathsPicker.isEnabled) {
            hint = 2132017655
        } else if (!binding.colorPickerContainer.isEnabled && !canvasArea().editingColor) {
            if (binding.ruler.isEnabled) {
                hint = when (binding.ruler.purpose) {
                    3 -> 2132017644
                    4 -> 2132017642
                    6 -> 2132017271
                    7 -> 2132017279
                    else -> -1
                }
            } else if (getMainActivity().mainImage != null) {
                hint = 2132017709
            } else {
                hint = -1
            }
        } else {
            hint = when (binding.colorPicker.purpose) {
                0 -> 2132017643
                1, 5 -> 2132017397
                else -> -1
            }
        }
        if (hint != -1) {
            getMainActivity().showHint(hint)
        } else {
            getMainActivity().showHintText("")
        }
    }

    /**
     * Brush thickness at the current zoom: baseThickness (a fiftieth of the photo's longer side,
     * 20 without a photo) divided by scaleFactor, times strokeScale, never below 1. Example: a
     * 4000 pixel photo at zoom 2 with strokeScale 1 gives 80 / 2 = 40; strokeScale 0.01 gives 0.4,
     * which is raised to 1.
     */
    fun strokeThickness(): Float {
        val thickness = getMainActivity().baseThickness / getMainActivity().scaleFactor
        return max(thickness * MainActivity.strokeScale, 1f)
    }

    /**
     * Copies the first selected text into the input, lines joined with newlines and the caret at
     * the end; that path must be a TextPath. With no selection the input keeps its text.
     */
    fun showTextInInput() {
        if (selection().size > 0) {
            val lines = (currentPath() as TextPath).textData.lines
            if (lines.isNotEmpty()) {
                val text = lines.joinToString("\n")
                binding.topInputText.setText(text)
                binding.topInputText.setSelection(text.length)
            } else {
                binding.topInputText.setText("")
            }
        }
    }

    /**
     * Makes path the current tool. clearTool(false) drops focus and the old tool without
     * finishTool but refreshes the UI; a ToolAction from the old tool to the new one is recorded
     * only when there was an old tool and recordHistory is set. The type is saved under ttp for
     * restoreTool, then applyTool focuses and frames the tool.
     */
    fun setTool(path: BasePath, recordHistory: Boolean, resetFrame: Boolean) {
        val previous = getMainActivity().currentTool
        clearTool(false)
        getMainActivity().currentTool = path
        if (previous != null && recordHistory) {
            getMainActivity().addHistory(ToolAction(getMainActivity(), previous, path), false)
        }
        Ui.putInt(getMainActivity(), "ttp", path.type)
        applyTool(resetFrame)
    }

    /**
     * Focuses the current tool and prepares the canvas for it. A FreeTool draws through the
     * selector, created if needed and activated, with the selector button hidden; any other tool
     * becomes the selection with its children, a ShapeTool shows the selector button, and other
     * tools can have their frame fitted. Corner handles are hidden outside group mode, and
     * EditionRunnable mode 3 is posted to run after the current message.
     */
    fun applyTool(resetFrame: Boolean) {
        getMainActivity().focusedPath = getMainActivity().currentTool
        if (!getMainActivity().groupMode) BasePath.showCornerHandles = false
        if (getMainActivity().currentTool is FreeTool) {
            if (getMainActivity().selector == null) initSelector()
            getMainActivity().selector!!.active = true
            Ui.hide(binding.showHideSelector)
        } else {
            selectToolPaths()
            if (getMainActivity().currentTool is ShapeTool) {
                Ui.show(binding.showHideSelector)
                updateSelectorButton()
            } else if (resetFrame) {
                // Fits the tool's frame, keeping its aspect ratio, to the visible part of the image
                val topLeft = pointInView(0f, 0f)
                val bottomRight = pointInView(1f, 1f)
                val area = RectF()
                area.left = topLeft.x
                area.top = topLeft.y
                area.right = bottomRight.x
                area.bottom = bottomRight.y
                val ratio = canvasArea().frame.shape.width() / canvasArea().frame.shape.height()
                val width: Float
                val height: Float
                // Example: an area 400 wide and 300 high at the origin with a frame ratio of 2
                // gives width 400 and height 200, centered so top and bottom fall at 50 and 250.
                // The frame takes the area's longer side, so a ratio-1 frame in a 300 by 400 area
                // becomes 400 by 400.
                if (area.width() > area.height()) {
                    width = area.width()
                    height = width / ratio
                } else {
                    height = area.height()
                    width = ratio * height
                }
                val frameRect = RectF()
                val halfWidth = width / 2f
                frameRect.left = area.centerX() - halfWidth
                val halfHeight = height / 2f
                frameRect.top = area.centerY() - halfHeight
                frameRect.right = area.centerX() + halfWidth
                frameRect.bottom = area.centerY() + halfHeight
                canvasArea().frame.box.set(frameRect)
                val ca = canvasArea()
                ca.handle = 0
                ca.updateBox()
                ca.handle = -1
                ca.notifyChanged()
            }
        }
        if (!getMainActivity().groupMode) {
            view?.post(EditionRunnable(this, 3))
        }
        updateMenu()
        renderView().invalidate()
    }

    fun selection(): ArrayList<BasePath> {
        return renderView().ca.selection
    }

    fun updateUndoRedo() {
        val canUndo = getMainActivity().undoStack.size > 0
        val canRedo = getMainActivity().redoStack.size > 0
        getMainActivity().menuItems[2131361921]!!.enabled = canUndo
        getMainActivity().menuItems[2131361905]!!.enabled = canRedo
        MenuItems.refresh(getMainActivity().menuAdapter(), 2131361921)
        MenuItems.refresh(getMainActivity().menuAdapter(), 2131361905)
    }

    /**
     * With an empty selection the activity's default path is used, so the color and outline code
     * runs the same way with or without a selection.
     */
    fun currentPath(): BasePath {
        return if (selection().isNotEmpty()) selection()[0] else getMainActivity().defaultPath()
    }

    /**
     * Cuts area out of the photo for segmentation. An area whose shorter side is under 512 while
     * the working bitmap is downscaled (scale above 1) is decoded from the original file at full
     * size, its rectangle scaled to the original's pixels; other areas come from the working
     * bitmap. Example: a 100 by 300 area at scale 2 is decoded as a 200 by 600 region with scale 2
     * recorded. CroppedImage keeps the bitmap, its rectangle and the scale.
     */
    fun cropForSegmentation(area: RectF): CroppedImage {
        var rect = area
        val scale: Float
        val bitmap: Bitmap
        // Small areas are taken from the full resolution original when the working bitmap is downscaled
        if (min(rect.width(), rect.height()) < 512f && getMainActivity().mainImage!!.scale > 1) {
            val sourceRect = Rect(
                (rect.left * getMainActivity().mainImage!!.scale).toInt(),
                (rect.top * getMainActivity().mainImage!!.scale).toInt(),
                (rect.right * getMainActivity().mainImage!!.scale).toInt(),
                (rect.bottom * getMainActivity().mainImage!!.scale).toInt())
            rect = RectF(sourceRect)
            scale = getMainActivity().mainImage!!.scale.toFloat()
            bitmap = AppUtils.cropBitmap(getMainActivity().mainImage!!.original, sourceRect, 1)!!
        } else {
            val image = getMainActivity().mainImage!!
            // Bitmap.createBitmap requires the area to lie inside the working bitmap, and throws
            // IllegalArgumentException otherwise.
            bitmap = Bitmap.createBitmap(image.bitmap, rect.left.toInt(), rect.top.toInt(), rect.width().toInt(), rect.height().toInt())
            scale = 1f
        }
        return CroppedImage(bitmap, rect, scale)
    }

    fun selectedText(): TextPath? {
        var text: TextPath? = null
        if (selection().size > 0) {
            val path = selection()[0]
            if (path is TextPath) text = path
        }
        return text
    }

    fun hideAllMenuItems() {
        for (entry in getMainActivity().menuItems.entries) {
            entry.value.visible = false
        }
    }

    /**
     * Fades the picker out only if it is visible, and then toggles the soft keyboard when the
     * activity reports it shown, as showTextInput does.
     */
    fun hideColorPicker() {
        if (binding.colorPickerContainer.isVisible) {
            Ui.hideAnimated(binding.colorPickerContainer)
            if (getMainActivity().keyboardShown) {
                val inputMethodManager = getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }
    }

    /**
     * Removes the fonts list if present, either faded out with DeferredAction mode 0 run
     * afterwards or removed at once, and returns whether there was one, which lets onBackPressed
     * spend a back press on closing it.
     */
    fun closeFontsList(animated: Boolean): Boolean {
        val fontsList = binding.mainLayout.findViewById<RecyclerView>(2131362628)
        if (fontsList != null) {
            if (animated) {
                Ui.fadeOut(fontsList, DeferredAction(this, fontsList, 0))
            } else {
                binding.mainLayout.removeView(fontsList)
            }
        }
        return fontsList != null
    }

    /**
     * Empties the paths picker before fading it out: each visible row's PathsView loses its points
     * and the adapter gets an empty list.
     */
    fun closePathsPicker() {
        if (binding.rvPathsPicker.isVisible) {
            val childCount = binding.rvPathsPicker.childCount
            for (index in 0 until childCount) {
                val pathsView = binding.rvPathsPicker.getChildAt(index).findViewById<View>(2131362577) as PathsView
                pathsView.points.clear()
            }
            val adapter = binding.rvPathsPicker.adapter as? PathsPickerAdapter
            if (adapter != null) {
                adapter.differ.submitList(ArrayList<Any?>())
            }
            Ui.fadeOut(binding.rvPathsPicker, null)
            updateMenu()
        }
    }

    /**
     * Drops the current tool. resetState runs finishTool first; refresh hides the two selector
     * buttons and the frame and redraws. Corner handles are turned back on in every case.
     */
    fun clearTool(resetState: Boolean = true, refresh: Boolean = true) {
        if (resetState) getMainActivity().finishTool()
        getMainActivity().currentTool = null
        getMainActivity().focusedPath = null
        getMainActivity().selector?.active = false
        BasePath.showCornerHandles = true
        if (refresh) {
            Ui.hide(binding.showFacePaths)
            Ui.hide(binding.showHideSelector)
            canvasArea().setVisible(false)
            updateMenu()
            renderView().invalidate()
        }
    }

    /**
     * Adds list to the document as one new group and returns its id for selectGroup. The id is one
     * above the highest in use and is given to each path and its children. Example: with groups up
     * to 4 the new group is 5. maxGroupId is read after the paths are in the list, so their
     * earlier ids count too.
     */
    fun addPaths(list: ArrayList<BasePath>): Int {
        getMainActivity().paths.addAll(list)
        val groupId = getMainActivity().maxGroupId() + 1
        for (path in list) path.groupId = groupId
        for (path in list) {
            for (child in path.children) child.groupId = groupId
        }
        return groupId
    }

    /**
     * Opens emoji choice. Category index 1024 loads its emojis in EmojiLoadTask under the progress
     * screen. Otherwise the pack is loaded if none is current, with the list reversed so packIndex
     * counts from the other end, and an out-of-range packIndex shows the error dialog. A null
     * category gives an empty dialog.
     */
    fun showEmojis() {
        if (getMainActivity().categoryIndex == 1024) {
            getMainActivity().showProgress(null, null)
            lifecycleScope.launchWhenCreated(EmojiLoadTask(this, null))
        } else {
            if (getMainActivity().currentPack == null) {
                val packs = PackRepository.loadPacks(getMainActivity())
                Collections.reverse(packs)
                if (getMainActivity().packIndex < 0 || getMainActivity().packIndex >= packs.size) {
                    getMainActivity().showError()
                    return
                }
                getMainActivity().currentPack = packs[getMainActivity().packIndex] as Pack
            }
            val pack = getMainActivity().currentPack!!
            // categoryIndex must be within the pack's list.
            val category = pack.categories()[getMainActivity().categoryIndex] as Category?
            getMainActivity().refreshMenuBar()
            val dialog = ChooseEmojisDialog()
            if (category != null) {
                dialog.emojis.addAll(category.items)
            }
            dialog.onSelected = EditionCallback(this, 4)
            dialog.onCancel = EditionAction(this, 10)
            dialog.show(getMainActivity().supportFragmentManager, "ChooseEmojisDialog")
        }
    }

    /**
     * Runs action behind a guard on face swaps, but only when a mask exists. Swaps in the undo
     * stack are counted and, when fewer than five, those in the redo stack are added. More than
     * four ask for confirmation first (DeferredAction mode 1); otherwise the history is trimmed
     * and action runs. Example: 3 undo and 2 redo swaps make 5, so the dialog shows; 2 and 1 make
     * 3, and action runs. Without a mask action runs directly.
     */
    fun checkFaceLimit(action: () -> Any?) {
        if (getMainActivity().hasMask()) {
            val activity = getMainActivity()
            var swaps = 0
            for (entry in activity.undoStack) {
                if (entry is FaceSwapAction) swaps++
            }
            if (swaps < 5) {
                for (entry in activity.redoStack) {
                    if (entry is FaceSwapAction) swaps++
                }
            }
            if (swaps > 4) {
                getMainActivity().confirm(2132017299, DeferredAction(this, action, 1))
            } else {
                getMainActivity().trimHistory()
                action()
            }
        } else {
            action()
        }
    }

    /**
     * Maps (x, y), each from 0 to 1, onto a square whose side is a quarter of the view width,
     * capped at 1. Example: imageRect (0, 0, 1000, 500) and a 1080 by 1920 view give center (1.08,
     * 1.92) and side 0.54; the square (0.81, 1.65, 1.35, 2.19) passes the height limit 1 and moves
     * up to top 0.46, so (0, 0) maps to (0.81, 0.46).
     */
    fun pointInView(x: Float, y: Float): PointF {
        val imageRect = getMainActivity().imageRect
        val minSide = min(imageRect.width(), imageRect.height())
        val centerX = (renderView().width / 2f - imageRect.left) / minSide
        val centerY = (renderView().height / 2f - imageRect.top) / minSide
        val quarter = renderView().width / 4f / minSide
        val halfWidth = (if (quarter > 1f) 1f else quarter) / 2f
        val left = centerX - halfWidth
        val halfHeight = (if (quarter > 1f) 1f else quarter) / 2f
        val top = centerY - halfHeight
        val right = centerX + halfWidth
        val bottom = centerY + halfHeight
        val maxX = imageRect.width() / minSide
        val maxY = imageRect.height() / minSide
        // Square around the view's center, in units of the image's shorter side, kept inside the image
        val area = RectF(left, top, right, bottom)
        val areaTop = area.top
        if (areaTop < 0f) {
            area.offset(0f, -areaTop)
        } else if (areaTop > maxY - area.height()) {
            val overflow = area.bottom - maxY
            area.offset(0f, -overflow)
        }
        val areaLeft = area.left
        if (areaLeft < 0f) {
            area.offset(-areaLeft, 0f)
        } else if (areaLeft > maxX - area.width()) {
            val overflow = area.right - maxX
            area.offset(-overflow, 0f)
        }
        val pointX = area.width() * x + area.left
        val pointY = area.height() * y + area.top
        return PointF(pointX, pointY)
    }

    /**
     * Starts a new cutout on the photo. Four ALPHA_8 layers the size of the working bitmap are
     * made: mask, undo and base are cleared and then filled fully opaque, while the stroke layer
     * stays transparent. A mask kept from before is drawn into base, undo and mask and then
     * recycled. The mask tool and brush mode are set, type 2048 is saved for restoreTool, and the
     * tip shows while the key_sch preference is true.
     */
    fun startCutout() {
        val width = getMainActivity().mainImage!!.bitmap.width
        val height = getMainActivity().mainImage!!.bitmap.height
        getMainActivity().releaseMask()
        clearTool(false, false)
        val activity = getMainActivity()
        val layers = MaskLayers()
        val paint = Paint()
        layers.paint = paint
        layers.lastX = -1f
        layers.lastY = -1f
        layers.dirtyRect = RectF()
        paint.isFilterBitmap = true
        paint.isAntiAlias = true
        // ALPHA_8 stores only alpha, one byte per pixel, so drawARGB(255, 0, 0, 0) makes every
        // pixel opaque and the color channels are ignored.
        val config = Bitmap.Config.ALPHA_8
        layers.maskBitmap = Bitmap.createBitmap(width, height, config)
        val maskCanvas = Canvas(layers.maskBitmap!!)
        layers.maskCanvas = maskCanvas
        val mode = PorterDuff.Mode.CLEAR
        maskCanvas.drawColor(0, mode)
        layers.maskCanvas!!.drawARGB(255, 0, 0, 0)
        layers.strokeBitmap = Bitmap.createBitmap(width, height, config)
        val strokeCanvas = Canvas(layers.strokeBitmap!!)
        layers.strokeCanvas = strokeCanvas
        strokeCanvas.drawColor(0, mode)
        layers.undoBitmap = Bitmap.createBitmap(width, height, config)
        val undoCanvas = Canvas(layers.undoBitmap!!)
        layers.undoCanvas = undoCanvas
        undoCanvas.drawColor(0, mode)
        layers.undoCanvas!!.drawARGB(255, 0, 0, 0)
        layers.baseBitmap = Bitmap.createBitmap(width, height, config)
        val baseCanvas = Canvas(layers.baseBitmap!!)
        layers.baseCanvas = baseCanvas
        baseCanvas.drawColor(0, mode)
        layers.baseCanvas!!.drawARGB(255, 0, 0, 0)
        layers.clearMode = PorterDuffXfermode(mode)
        activity.maskLayers = layers
        val savedMask = getMainActivity().savedMask
        if (savedMask != null) {
            // Restores the previously kept mask into every layer
            val current = getMainActivity().maskLayers!!
            current.baseCanvas?.drawColor(0, mode)
            current.baseCanvas?.drawBitmap(savedMask, 0f, 0f, null)
            current.undoCanvas?.drawColor(0, mode)
            current.undoCanvas?.drawBitmap(savedMask, 0f, 0f, null)
            current.maskCanvas?.drawColor(0, mode)
            current.maskCanvas?.drawBitmap(savedMask, 0f, 0f, null)
            getMainActivity().savedMask!!.recycle()
            getMainActivity().savedMask = null
        }
        getMainActivity().maskTool = 2
        getMainActivity().brushMode = 1
        Ui.putInt(getMainActivity(), "ttp", 2048)
        Ui.hide(binding.showHideSelector)
        updateMenu()
        renderView().invalidate()
        if (Ui.getBoolean(getMainActivity(), "key_sch", true)) {
            showTip(2132017685, 2132017356, 2131231118, EditionAction(this, 13))
        }
    }

    /**
     * Handles the cutout items: three ids set brush modes 2, 0 and 1, one cycles the overlay fill
     * color, one toggles the stroke panel, 2131361899 launches facePathsLoader under the progress
     * screen, and 2131361860 asks before EditionAction mode 8 runs. Each id except the fill color
     * cycle also closes the side menu.
     */
    fun onCutoutAction(id: Int) {
        if (id == 2131361897) {
            getMainActivity().brushMode = 2
            updateMenu()
        } else if (id == 2131361858) {
            getMainActivity().brushMode = 0
            updateMenu()
        } else if (id == 2131361879) {
            getMainActivity().brushMode = 1
            updateMenu()
        } else if (id == 2131361880) {
            // The fill color index wraps: with 3 colors, index 2 steps to 0. The new index is
            // saved under key_fci.
            val count = getMainActivity().fillColors.size
            getMainActivity().fillColorIndex++
            if (getMainActivity().fillColorIndex >= count) {
                getMainActivity().fillColorIndex = 0
            }
            Ui.putInt(getMainActivity(), "key_fci", getMainActivity().fillColorIndex)
            renderView().invalidate()
        } else if (id == 2131361910) {
            showStrokeWidth(!binding.strokeWidthContainer.isEnabled)
        } else if (id == 2131361899) {
            getMainActivity().showProgress(null, null)
            lifecycleScope.launchWhenCreated { facePathsLoader() }
        } else if (id == 2131361860) {
            getMainActivity().confirm(2132017353, EditionAction(this, 8))
        }
        if (id != 2131361880) {
            getMainActivity().setMenuOpen(false)
        }
    }

    /**
     * Sizes the preview ball to the stroke plus its outline at the current zoom. Half the
     * thickness, held between 1 and 64, times outlineScale gives the outline. Example: thickness
     * 40, outlineScale 0.5 and zoom 2 give outline 10 and diameter ceil((20 + 10) * 2 * 2) = 120,
     * plus a 4 dp margin.
     */
    fun updatePreviewBall() {
        val thickness = strokeThickness()
        val outlineScale = MainActivity.outlineScale
        var halfThickness = thickness / 2f
        if (halfThickness > 64f) halfThickness = 64f
        val outline = (if (halfThickness < 1f) 1f else halfThickness) * outlineScale
        val diameter = ceil((strokeThickness() / 2f + outline) * getMainActivity().scaleFactor * 2).toInt()
        val size = Ui.dp(4, getMainActivity()) + diameter
        val layoutParams = binding.previewBall.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        binding.previewBall.layoutParams = layoutParams
        binding.previewBall.setPathThickness(thickness)
    }

    /**
     * Puts back the undo stack saved when the group began, replacing the group's own steps, and
     * recycles the redo stack's actions. With nothing saved the undo stack is left empty.
     */
    fun restoreHistory() {
        getMainActivity().undoStack.clear()
        if (savedSelection != null) {
            getMainActivity().undoStack.addAll(savedSelection!!)
            savedSelection!!.clear()
            savedSelection = null
        }
        getMainActivity().recycleActions(getMainActivity().redoStack)
    }

    /**
     * Selects every path of groupId; a selected text opens the input with its lines.
     */
    fun selectGroup(groupId: Int) {
        getMainActivity().focusedPath = null
        canvasArea().selectGroup(groupId)
        if (selectedText() != null) {
            showTextInInput()
            showTextInput(true)
        }
    }

    /**
     * Creates the selector if the activity has none, sets its corner type (the corner preference,
     * or 0 in group mode), and centers it in the RenderView, which therefore needs to be measured
     * already.
     */
    fun initSelector() {
        if (getMainActivity().selector == null) {
            getMainActivity().selector = Selector(this)
        }
        val corner = if (!getMainActivity().groupMode) Ui.getInt(getMainActivity(), "corner", 0) else 0
        getMainActivity().selector!!.setCornerType(corner)
        val x = (renderView().width - getMainActivity().selector!!.rect.width()) / 2f
        val y = (renderView().height - getMainActivity().selector!!.rect.height()) / 2f
        getMainActivity().selector!!.rect.offsetTo(x, y)
    }

    /**
     * Shows the picker with the given color, purpose and controls. When a path is focused the redo
     * stack's actions are recycled first. ColorRunnable mode 5 applies the color again once the
     * posted message runs, and setting the hex text also fires its watcher.
     */
    fun showColorPicker(color: Int, purpose: Int, gradient: Boolean, showGradientButton: Boolean, showAlphaBar: Boolean, showHexInput: Boolean) {
        if (getMainActivity().focusedPath != null) {
            getMainActivity().recycleActions(getMainActivity().redoStack)
        }
        Ui.showAnimated(binding.colorPickerContainer)
        if (gradient) {
            Ui.show(binding.gradientCont)
        } else {
            Ui.hide(binding.gradientCont)
        }
        Ui.setVisible(binding.colorPickerGradient, showGradientButton)
        binding.colorPicker.setShowAlphaBar(showAlphaBar)
        Ui.setVisible(binding.htmlColor, showHexInput)
        Ui.setVisible(binding.hashTag, showHexInput)
        binding.colorPicker.gradient = gradient
        binding.colorPicker.purpose = purpose
        binding.colorPicker.selectColor(color)
        binding.colorPicker.post(ColorRunnable(color, 5, this))
        binding.htmlColor.setText(Ui.colorToHex(color))
        updateGradientButton()
    }

    /**
     * Records the glow edit of the current path, which must be an ImagePath, as one
     * ImageStateCommand with the old and new color, strength, radius and enabled flag, only when
     * at least one of them differs.
     */
    fun commitGlow() {
        val image = currentPath() as ImagePath
        val oldColor = image.pendingColor
        val oldStrength = image.savedGlowStrength
        val oldRadius = image.savedGlowRadius
        val oldEnabled = image.savedGlowEnabled
        val color = image.glowColor
        val strength = image.glowStrength
        val radius = image.glowRadius
        val enabled = image.glowEnabled
        if (color != oldColor || strength != oldStrength || radius != oldRadius || enabled != oldEnabled) {
            val action = GlowAction(getMainActivity(), image, oldColor, oldStrength, oldRadius, oldEnabled, color, strength, radius, enabled)
            getMainActivity().addHistory(action, false)
        }
    }

    /**
     * Puts the attached text back into the selection after editColor took it out; like editColor
     * it handles only the first path that has an attached text, and adds it only if missing.
     */
    fun restoreAttachedTexts() {
        for (path in selection()) {
            if (path.attachedText == null) continue
            if (selection().indexOf(path.attachedText!!) == -1) {
                selection().add(path.attachedText!!)
            }
            break
        }
    }

    /**
     * Gives gradient to the fill of every selected path, or in stroke mode to the stroke of each
     * path whose strokeLocked is false. The same object goes to all of them.
     */
    fun setGradientForSelection(gradient: Gradient?) {
        if (fillMode) {
            for (path in selection()) path.fillGradient = gradient
        } else {
            for (path in selection()) {
                if (!path.strokeLocked) path.strokeGradient = gradient
            }
        }
    }

    /**
     * Shows the fonts list inflated into the main layout, 150 dp wide and at most eight rows or
     * half the screen tall, pinned to the top and end of one fixed view. The row of the selected
     * text's typeface is selected and scrolled to, row 0 if the name is not in list. The first
     * selected path must be a TextPath.
     */
    fun showFontsList(list: ArrayList<FontItem>) {
        var selected = 0
        setMenuOpen(false)
        val text = selection()[0] as TextPath
        val itemHeight = resources.getDimensionPixelSize(2131165391)
        val display = Ui.display(getMainActivity())
        val point = Point()
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        point.x = metrics.widthPixels
        point.y = metrics.heightPixels
        val screenHeight = Point(point.x, point.y).y
        val listWidth = Ui.dp(150, getMainActivity())
        // Example: 120 pixel rows on a 2400 pixel screen give min(960, 1200) = 960.
        val listHeight = min(itemHeight * 8f, screenHeight / 2f).toInt()
        // A list from before is removed without animation so the inflate below does not add a
        // second one.
        closeFontsList(false)
        getMainActivity().layoutInflater.inflate(2131558473, binding.mainLayout)
        val fontsList = requireView().findViewById<RecyclerView>(2131362628)!!
        val layoutParams = fontsList.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = listWidth
        layoutParams.height = listHeight
        layoutParams.topMargin = 0
        layoutParams.endToEnd = 2131362258
        layoutParams.topToTop = 2131362258
        fontsList.layoutParams = layoutParams
        val adapter = FontsAdapter(this)
        adapter.setItems(list)
        val typefaceName = text.textData.typeface
        var index = 0
        for (font in list) {
            if (font.name == typefaceName) {
                selected = index
                break
            }
            index++
        }
        adapter.selected = selected
        adapter.initial = selected
        fontsList.adapter = adapter
        fontsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        fontsList.setHasFixedSize(true)
        adapter.onFontSelected = CallbackChain(adapter, 3, this)
        adapter.onClose = EditionAction(this, 9)
        adapter.onDelete = EditionValueListener(this, 0, adapter)
        Ui.showAnimated(fontsList)
        fontsList.bringToFront()
        fontsList.scrollToPosition(adapter.selected)
    }

    /**
     * The add button shows only with paths on the canvas, no selection and no photo open.
     */
    fun updateFab() {
        if (getMainActivity().paths.size != 0 && selection().size <= 0 && getMainActivity().mainImage == null) {
            binding.fab.show()
        } else {
            binding.fab.hide()
        }
    }

    /**
     * Opens or closes the stroke width panel. Opening saves strokeScale and outlineScale, sets the
     * slider with the square-root mapping of onViewCreated, and shows the preview ball, which
     * follows zoom changes through EditionAction mode 2. Closing hides the ball and removes that
     * zoom listener.
     */
    fun showStrokeWidth(show: Boolean) {
        if (show) {
            Ui.showAnimated(binding.strokeWidthContainer)
            savedScaleFactor = MainActivity.strokeScale
            savedPathThickness = MainActivity.outlineScale
            val progress = (sqrt(MainActivity.strokeScale.toDouble()).toFloat() * 100).toInt()
            binding.strokeSeekBar.progress = progress
            binding.smoothCheckBox.isChecked = getMainActivity().autoSmooth
        } else {
            Ui.hideAnimated(binding.strokeWidthContainer)
        }
        if (show) {
            Ui.showAnimated(binding.previewBall)
            binding.previewBall.setScaleFactor(getMainActivity().scaleFactor)
            binding.previewBall.setPathThickness(strokeThickness())
            binding.previewBall.setColor(-1)
            renderView().setOnScaleFactorUpdated(EditionAction(this, 2))
            updatePreviewBall()
        } else if (binding.previewBall.isVisible) {
            Ui.hideAnimated(binding.previewBall)
            renderView().setOnScaleFactorUpdated(null)
        }
        updateMenu()
    }

    /**
     * Goes through onFragmentResult, so its permission check and error handling apply.
     */
    fun navigateTo(requestCode: Int, result: Bundle?) = onFragmentResult(requestCode, result)

    // The names the app's other classes call these members by.
    val canvasView: RenderView get() = binding.renderView
    val drawingView: RenderView get() = binding.renderView
    fun getRenderView(): RenderView = binding.renderView
    val canvasController: CanvasArea get() = canvasArea()
    val activeColorSet: Gradient get() = currentGradient()
    val gradientAdapter: GradientPointsAdapter get() = gradientAdapter()
    val selectedPaths: ArrayList<BasePath> get() = selection()
    val primaryPath: BasePath get() = currentPath()
    fun selectPath(path: BasePath, recordHistory: Boolean, resetFrame: Boolean) = setTool(path, recordHistory, resetFrame)
    fun selectPathIndex(groupId: Int) = selectGroup(groupId)
    fun getViewPoint(x: Float, y: Float) = pointInView(x, y)
    fun syncSelectionList() = selectToolPaths()
    fun clearSelection(resetState: Boolean, refresh: Boolean) = clearTool(resetState, refresh)
    fun discardEdits() = discardGroup()
    fun removeTempPaths() = discardGroup()
    fun updateToolbarState() = updateMenu()
    fun resetEditor() = clearEdition()
    fun restoreLastTool() = restoreTool()
    fun openEmojiPicker() = showEmojis()
    fun onToolAction(id: Int) = onCutoutAction(id)
    fun showConfirmDialog(title: Int, message: Int, icon: Int, onYes: () -> Unit) = showTip(title, message, icon, onYes)
    fun setStrokePanelVisible(show: Boolean) = showStrokeWidth(show)
    fun setColorPickerVisible(open: Boolean) = setMenuOpen(open)
    fun hidePathsPicker() = closePathsPicker()
    fun togglePathsPicker(animated: Boolean) = closeFontsList(animated)
    fun updateLockIcon() = updateSelectorButton()
    fun updateAddButton() = updateFab()
    fun updateColorPickerIcon() = updateGradientButton()
    fun updateGrayModeIcon() = updateGrayButton()
    fun updateLayerButtons() = updateUndoRedo()
    fun updateUndoRedoButtons() = updateUndoRedo()
    fun centerPreview() = initSelector()
    fun selectColor(position: Int, updateAdapter: Boolean) = selectGradientPoint(position, updateAdapter)
    fun selectGradientType(gradient: Gradient) = checkGradientType(gradient)
    fun setImageAlpha(strength: Int) = setGlowStrength(strength)
    fun applyPathAlpha(purpose: Int, color: Int, gradient: Boolean) = applyColors(purpose, color, gradient)
    fun applyPickedColor(purpose: Int, color: Int, gradient: Boolean) = applyColors(purpose, color, gradient)
    fun applyColorToSelection(gradient: Gradient?) = setGradientForSelection(gradient)
    fun applyFaceToImage(imagePath: ImagePath, face: DetectedFace, faceIndex: Int) = swapFace(imagePath, face, faceIndex)
    fun runAfterLimitCheck(action: () -> Unit) = checkFaceLimit(action)
    fun loadFontList() = showFonts()
    /**
     * The list is cast unchecked, so its elements must be FontItem or showFontsList throws when it
     * reads them.
     */
    fun showFontPicker(list: ArrayList<Any>) {
        @Suppress("UNCHECKED_CAST")
        showFontsList(list as ArrayList<FontItem>)
    }
    fun loadImageFromPath(pathToImage: String) = loadImage(pathToImage)
    fun runWhenRendered() = startEditing()
    fun extractSubjects(area: RectF) = cropForSegmentation(area)
    fun segmentSubject(background: Boolean) = segmentImage(background)
    fun extractSubject() = applyChanges()

    /**
     * Makes the preview image of every font in items (FontItem): the font's name without its
     * extension, drawn in that font, saved as files/typefaces/<name>.webp, which the fonts list
     * shows. Previews of fonts no longer listed are deleted, so the folder holds one file per font.
     * Runs off the main thread (applyItemsCoroutine).
     */
    fun buildItems(context: Context, items: ArrayList<Any>) {
        val folder = File(context.filesDir, "typefaces")
        if (!folder.exists()) folder.mkdir()
        val previews = HashMap<String, FontItem>()
        for (item in items) {
            val font = item as FontItem
            val dot = font.name.lastIndexOf(".")
            // Each preview is named after the font file without its last extension: Roboto.ttf
            // becomes Roboto.webp, and a name without a dot just gets .webp added. Two fonts with
            // the same base name share one key, and the later one wins.
            previews[font.name.substring(0, if (dot == -1) font.name.length else dot) + ".webp"] = font
        }
        // Stale previews are deleted first so the folder ends up with one file per listed font,
        // which is what showFonts counts.
        folder.listFiles()?.forEach { if (it.name !in previews) it.delete() }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = Ui.dp(32, context).toFloat()
        paint.strokeJoin = Paint.Join.ROUND
        for ((fileName, font) in previews) {
            val file = File(folder, fileName)
            // Previews already on disk are kept, so only new fonts are drawn.
            if (file.exists()) continue
            val label = fileName.removeSuffix(".webp")
            paint.typeface = AppUtils.loadTypeface(context, font.name) ?: Typeface.DEFAULT
            val outline = paint.textSize / 8f
            val metrics = paint.fontMetrics
            // The bitmap fits the label plus an outline on each side. Example: if Ui.dp gives 96
            // pixels, the outline is 12 and the width measureText plus 24; the height is descent
            // minus ascent plus 24.
            val width = ceil(paint.measureText(label) + outline * 2).toInt().coerceAtLeast(1)
            val height = ceil(metrics.descent - metrics.ascent + outline * 2).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Dark letters with a light outline read on both row backgrounds.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = outline
            paint.color = Color.WHITE
            // Since ascent is negative, a baseline at outline - ascent puts the top of the tallest
            // glyphs at the outline's width from the top edge.
            canvas.drawText(label, outline, outline - metrics.ascent, paint)
            paint.style = Paint.Style.FILL
            paint.color = Color.BLACK
            canvas.drawText(label, outline, outline - metrics.ascent, paint)
            try {
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.WEBP, 90, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The bitmap is recycled even when saving failed; the preview file is then missing, so
            // the next showFonts finds a count mismatch and builds again.
            bitmap.recycle()
        }
    }
    suspend fun countOpaquePixels(bitmap: Bitmap, area: RectF) = sampleBitmap(bitmap, area)

    /**
     * Static entry points for Java callers; each forwards to the instance method or to rootOf.
     */
    companion object {
        @JvmStatic
        fun mapRectToView(fragment: EditionFragment, rect: Rect, width: Int, height: Int) = fragment.toScreenRect(rect, width, height)

        /** clearTool run from the crop flow: 3 keeps both defaults, 1 keeps the UI untouched. */
        @JvmStatic
        fun applyEditFlags(fragment: EditionFragment, defaults: Int) = fragment.clearTool(true, defaults and 2 != 0)

        @JvmStatic
        fun unwrapPath(path: BasePath) = rootOf(path)

        // Climbs one level only: a child returns its parent, any other path returns itself.
        @JvmStatic
        fun rootOf(path: BasePath): BasePath {
            var root = path
            if (root.isChild()) {
                root = root.parent!!
            }
            return root
        }
    }
}

// Names this file uses for members that the app's classes hold under other names.
private val EditionFragment.menu get() = helper
private fun StickerInfoPutter.add(id: Int, icon: Int, title: Int) = putStickerInfo(id, icon, title)

private var MainActivity.focusedPath: BasePath?
    get() = pendingLayer
    set(value) { pendingLayer = value }
private var MainActivity.currentTool: BasePath?
    get() = activeLayer
    set(value) { activeLayer = value }
private val MainActivity.mainImage get() = bg2
private var MainActivity.maskLayers: MaskLayers?
    get() = maskStore
    set(value) { maskStore = value }
private var MainActivity.selector: Selector?
    get() = overlayLayer
    set(value) { overlayLayer = value }
private var MainActivity.groupMode: Boolean
    get() = drawingWithFinger
    set(value) { drawingWithFinger = value }
private var MainActivity.groupId: Int
    get() = drawingGroupId
    set(value) { drawingGroupId = value }
private fun MainActivity.addHistory(action: HistoryAction, keepRemoved: Boolean) = pushTask(action, keepRemoved)
private val MainActivity.undoStack get() = undoActions
private val MainActivity.redoStack get() = redoActions
private fun MainActivity.recycleActions(actions: ArrayList<HistoryAction>) = MainActivity.clearTasks(actions)
private fun MainActivity.showProgress(text: Int?, onCancel: (() -> Unit)?) = showPleaseWait(text, onCancel)
private fun MainActivity.hideProgress() = hidePleaseWait(false)
private fun MainActivity.confirm(message: Int, onYes: Function0<*>, onNo: Function0<*>? = null) =
    MainActivity.showConfirm(this, message, onYes.unit(), onNo?.unit())
private fun MainActivity.showError() = showErrorDialog()
private fun MainActivity.showDialog(title: String?, message: String?, positiveText: String?, negativeText: String?, icon: Int?,
    onPositive: Function0<*>?, onNegative: Function0<*>?, onDismiss: Function0<*>?, cancelable: Boolean) =
    showAlertDialog(title, message, positiveText, negativeText, icon, onPositive?.unit(), onNegative?.unit(), onDismiss?.unit(), cancelable)
private fun MainActivity.showHint(text: Int) = setToolbarTitleRes(text)
private fun MainActivity.showHintText(text: String) = setToolbarTitle(text)
private fun MainActivity.isMenuOpen() = isVerticalToolbarVisible()
private fun MainActivity.setMenuOpen(open: Boolean) = setVerticalToolbarVisible(open)
private fun MainActivity.showCloseButton(show: Boolean) = setBackButtonVisible(show)
private val MainActivity.menuItems get() = toolbarItems
private fun MainActivity.menuAdapter() = toolbarHorAdapter
private fun MainActivity.itemsAdapter() = toolbarVerAdapter
private val MainActivity.imageRect get() = canvasRect
private fun MainActivity.imageArea() = getBg2Rect()
private val MainActivity.scaleFactor get() = zoomScale
private val MainActivity.autoSmooth get() = showShortcuts
private fun MainActivity.hasMask() = isCloning()
private var MainActivity.maskTool: Int
    get() = cloneState
    set(value) { cloneState = value }
private var MainActivity.brushMode: Int
    get() = colorState
    set(value) { colorState = value }
private val MainActivity.fillColors get() = overlayColors
private var MainActivity.fillColorIndex: Int
    get() = keyFci
    set(value) { keyFci = value }
private fun MainActivity.defaultPath() = bgBox
private fun MainActivity.hasGroup(groupId: Int) = groupHasPoints(groupId)
private fun MainActivity.prepareImage(image: ImagePath) = prepareFilterCanvas(image)
private fun MainActivity.applyImageEffects(image: ImagePath) = applyFilters(image)
private fun MainActivity.onContentChanged() = MainActivity.setAdsReady(this)
// The shared or chosen photo path (null when none) that the editor loads when it opens without a photo.
private var MainActivity.pendingImagePath: String?
    get() = bg2Uri
    set(value) { bg2Uri = value }
private var MainActivity.pendingIntent
    get() = pendingShareIntent
    set(value) { pendingShareIntent = value }
private var MainActivity.currentPack
    get() = currentStickerPack
    set(value) { currentStickerPack = value }
private fun MainActivity.setToolbarMode(navigation: Boolean) = updateToolbarLists(navigation)
private val MainActivity.packIndex get() = stickerPackIdx
private val MainActivity.categoryIndex get() = stickerPosition
private val MainActivity.Companion.strokeScale get() = stickerBorderWidth
private val MainActivity.Companion.outlineScale get() = stickerBlur
private val MainActivity.Companion.builtInFonts get() = fontFiles
private var MainActivity.Companion.hasUnsavedChanges: Boolean
    get() = saveChanges
    set(value) { saveChanges = value }
private val MainActivity.Companion.imageCache get() = pixmaps
private var MainActivity.Companion.selectingSubject: Boolean
    get() = cropMode
    set(value) { cropMode = value }
private var MainActivity.Companion.subjectBitmap: Bitmap?
    get() = tiledBitmapBoundsCache
    set(value) { tiledBitmapBoundsCache = value }
private var MainActivity.Companion.subjectCrop: CroppedImage?
    get() = frameCache
    set(value) { frameCache = value }
private var MainActivity.savedMask: Bitmap?
    get() = cloneBitmap
    set(value) { cloneBitmap = value }
private fun MainActivity.refreshMenuBar() = updateToolbarLists(false)
private fun MainActivity.trimHistory() { resetCloneState(); clearHistory() }
private fun MainActivity.findByGroup(groupId: Int) = findHiddenPathInGroup(groupId)
// The blur buffers are sized for the first image blurred; released, the next blur sizes them afresh.
private fun MainActivity.saveImageState() = releaseBlur()
private fun MainActivity.segmentSubject(bitmap: Bitmap, onResult: Function1<*, *>) = segmentSubject(bitmap, onResult.unit())

// Steps on the activity's editing state that only this file takes.
/** Rebuilds the current tool's outline after its points changed. */
private fun MainActivity.refreshTool() {
    // Without a current tool there is nothing to rebuild.
    val tool = activeLayer ?: return
    tool.updateGhost()
    BasePath.rebuildPath(tool, false, 7)
}
/** Ends the tool's cutter overlay (the pen of the freehand tool); initSelector shows it again. */
private fun MainActivity.finishTool() { overlayLayer?.active = false }
/** Recycles the brush mask layers (not the kept mask, savedMask). */
private fun MainActivity.releaseMask() {
    // The kept mask (cloneBitmap) is not touched here, so startCutout can still copy it into the
    // new layers.
    maskStore?.let {
        it.maskBitmap?.recycle(); it.strokeBitmap?.recycle(); it.sourceBitmap?.recycle(); it.outlineBitmap?.recycle()
    }
    maskStore = null
}
/** True when no other image layer draws the pixmap bitmapId. */
private fun MainActivity.isLastUse(bitmapId: Int) = paths.count { it is ImagePath && it.bitmapId == bitmapId } <= 1
/** Brush size in photo pixels at zoom 1 before the size slider: a fiftieth of the photo's longer side. */
private val MainActivity.baseThickness: Float
    get() = bg2?.bitmap?.let { max(it.width, it.height) / 50f } ?: 20f

// The listener classes of app.ui.actions and app.editor2 are Java classes implementing the raw kotlin
// Function0/1/2 (they return Unit as Object); these give them the Unit-returning types Kotlin APIs take.
private fun Function0<*>.unit(): () -> Unit = { this() }
@Suppress("UNCHECKED_CAST")
private fun Function1<*, *>.unit(): (Any?) -> Unit = { (this as (Any?) -> Any?)(it) }
/**
 * Lets EditionAction objects go into the RenderView's pendingActions list, which holds () -> Unit.
 */
private fun ArrayList<() -> Unit>.add(action: EditionAction) = add(action.unit())

private var BasePath.groupId: Int
    get() = strokeSteps
    set(value) { strokeSteps = value }
private val BasePath.points get() = pointList
private fun BasePath.updateBounds() = updateGhost()
private fun BasePath.rebuild() = BasePath.rebuildPath(this, false, 7)
private fun BasePath.setRect(start: PointF, end: PointF) = onPointsChanged(start, end)
private val BasePath.type get() = kind
private fun BasePath.isChild() = hasParent()
private val BasePath.parent get() = parentPath
private var BasePath.fillGradient: Gradient?
    get() = fillStyle
    set(value) { fillStyle = value }
private var BasePath.strokeGradient: Gradient?
    get() = strokeStyle
    set(value) { strokeStyle = value }
private var BasePath.pendingGradient: Gradient?
    get() = backupStyle
    set(value) { backupStyle = value }
private var BasePath.savedAlpha: Int
    get() = spareIndex
    set(value) { spareIndex = value }
private var BasePath.savedOutlineWidth: Float
    get() = spareFloat
    set(value) { spareFloat = value }
private var BasePath.pendingColor: Int
    get() = lastIndex
    set(value) { lastIndex = value }
private var BasePath.outlineWidth: Float
    get() = strokeWidth
    set(value) { strokeWidth = value }
private var BasePath.attachedText: BasePath?
    get() = nextShape
    set(value) { nextShape = value }
private var BasePath.textOwner: BasePath?
    get() = primaryPath
    set(value) { primaryPath = value }
private var BasePath.isTool: Boolean
    get() = clipOutline
    set(value) { clipOutline = value }
private val BasePath.bounds get() = boundingBox
private val BasePath.supportsText get() = selectable
private val BasePath.strokeLocked get() = visible

private var ImagePath.glowColor: Int
    get() = color
    set(value) { color = value }
private var ImagePath.glowStrength: Int
    get() = blur
    set(value) { blur = value }
private var ImagePath.glowRadius: Int
    get() = offset
    set(value) { offset = value }
private var ImagePath.glowEnabled: Boolean
    get() = inverted
    set(value) { inverted = value }
private val ImagePath.savedGlowStrength get() = savedBlur
private val ImagePath.savedGlowRadius get() = savedOffset
private val ImagePath.savedGlowEnabled get() = savedInverted
private fun ImagePath.saveGlowState() = commitState()
private val ImagePath.imageId get() = bitmapId
private val ImagePath.fakeBackground get() = bitmap
private var ImagePath.faceIndex: Int
    get() = filterType
    set(value) { filterType = value }
private var ImagePath.face: DetectedFace?
    get() = mask
    set(value) { mask = value }

// The text settings EF reads through textData are partly the TextPath's own and partly its config.
private val TextPath.textData get() = this
private var TextPath.typeface: String
    get() = config.fontName
    set(value) { config.fontName = value }
private var TextPath.font: Typeface?
    get() = config.typeface
    set(value) { config.typeface = value }
private var TextPath.align: Paint.Align
    get() = config.alignment
    set(value) { config.alignment = value }
private var TextPath.style: Int
    get() = textStyle
    set(value) { textStyle = value }
private val TextPath.lines get() = config.lines
private var TextPath.attached: Boolean
    get() = fitToBox
    set(value) { fitToBox = value }

private val CanvasArea.selection get() = selectedPaths
private var CanvasArea.pickingPaths: Boolean
    get() = deferUpdate
    set(value) { deferUpdate = value }
private var CanvasArea.editingColor: Boolean
    get() = isDirty
    set(value) { isDirty = value }
private val CanvasArea.visible get() = isTransforming
private val CanvasArea.hasSelection get() = isTransforming
private fun CanvasArea.setVisible(visible: Boolean, angle: Float = 0f) = updateSelection(visible, angle)
private fun CanvasArea.selectGroup(groupId: Int) = CanvasArea.selectGroup(this, groupId)
private val CanvasArea.frame get() = resizeState
private var CanvasArea.handle: Int
    get() = handleType
    set(value) { handleType = value }
private fun CanvasArea.updateBox() = initHandleOffsets()
private fun CanvasArea.notifyChanged() = applyResize()
private fun CanvasArea.deselect() = clearEditedPath()
private val SelectorState.angle get() = rotation
private val SelectorState.shape get() = iniRect
private val SelectorState.box get() = currRect

private val RenderView.ready get() = laidOut
private val RenderView.subjectRect get() = cropRect
private fun RenderView.cancelColor() = finishTextEditing()
private fun RenderView.release(id: Int) = onMenuAction(id)
private fun RenderView.zoomTo(target: RectF, duration: Float) = animateTo(target, duration)
/**
 * null removes the zoom listener; any other listener is wrapped to () -> Unit.
 */
private fun RenderView.setOnScaleFactorUpdated(listener: Function0<*>?) { onScaleFactorUpdated = listener?.unit() }

private var RulerDecimal.multiplier: Float
    get() = valueScale
    set(value) { valueScale = value }
private var RulerDecimal.decimals: Int
    get() = decimalPlaces
    set(value) { decimalPlaces = value }
private var RulerDecimal.minValue: Int
    get() = startValue
    set(value) { startValue = value }
/**
 * The ruler takes Float values; callers here pass whole units, since showRuler leaves multiplier
 * at 1.
 */
private fun RulerDecimal.setCurrentValue(value: Int) = setCurrentValue(value.toFloat())
private var RulerDecimal.cache: FloatArray?
    get() = linePoints
    set(value) { linePoints = value }
private fun RulerDecimal.rebuild() = clampScroll()
private fun ColorPicker.selectColor(color: Int) = setColorInternal(color, true)
private var GradientPointsAdapter.selected: Int
    get() = selectedIndex
    set(value) { selectedIndex = value }
private val Gradient.type get() = gradientType
private fun Gradient.duplicate() = copySpec()
private fun StickerRenderer.loadTypeface(context: Context, name: String) = loadFont(context, name)
private fun StickerRenderer.toast(message: Int, context: Context) = showTopToast(message, context)
private fun StickerRenderer.cropBitmap(path: String, area: Rect, sampleSize: Int) = decodeRegion2(path, area, sampleSize)
private val PhotoEntry.scale get() = divFactor
private var MaskLayers.baseBitmap: Bitmap?
    get() = outlineBitmap
    set(value) { outlineBitmap = value }
private var MaskLayers.baseCanvas: Canvas?
    get() = outlineCanvas
    set(value) { outlineCanvas = value }
private var MaskLayers.undoBitmap: Bitmap?
    get() = sourceBitmap
    set(value) { sourceBitmap = value }
private var MaskLayers.undoCanvas: Canvas?
    get() = sourceCanvas
    set(value) { sourceCanvas = value }
private var MaskLayers.dirtyRect: RectF?
    get() = clipRect
    set(value) { clipRect = value }
private val Selector.cornerType get() = mode
private fun Selector.setCornerType(corner: Int) = setMode(corner)
private val Selector.rect get() = bounds
private val PathsView.points get() = paths
private var Selector.invert: Boolean
    get() = enabled
    set(value) { enabled = value }
private fun Pack.categories(): List<*> = getStickers()
@Suppress("UNCHECKED_CAST")
private val Category.items get() = emojis as List<String>
private val FlipDialog.options get() = stateValues
private var FlipDialog.onSelected
    get() = selectionListener
    set(value) { selectionListener = value }
private var PathsPoolDialog.mode: Int
    get() = shapeType
    set(value) { shapeType = value }
private var PathsPoolDialog.onSelected
    get() = onResult
    set(value) { onResult = value }
private var ChooseEmojisDialog.onSelected: Function1<*, *>?
    get() = sheet
    set(value) { sheet = value?.unit() }
private var ChooseEmojisDialog.onCancel: Function0<*>?
    get() = adapterHolder
    set(value) { adapterHolder = value?.unit() }
private var GradientPointsAdapter.listener
    get() = onChangeListener
    set(value) { onChangeListener = value }
private fun FontsAdapter.setItems(list: ArrayList<FontItem>) = submitItems(list)
private var FontsAdapter.selected: Int
    get() = selectedPosition
    set(value) { selectedPosition = value }
private var FontsAdapter.initial: Int
    get() = previousPosition
    set(value) { previousPosition = value }
private var FontsAdapter.onFontSelected
    get() = clickListener
    set(value) { clickListener = value }
private var FontsAdapter.onClose
    get() = selectionHandler
    set(value) { selectionHandler = value }
private var FontsAdapter.onDelete
    get() = requestHandler
    set(value) { requestHandler = value }
private val PhotoEntry.original get() = path

/** The view helpers of app.editor2.AppUtils under the names this file uses. */
private object Ui {
    /**
     * Shared through AppUtils2's static fields; swapFace uses cacheKey 80 to decide whether cache
     * must be dropped.
     */
    var cache: FloatArray?
        get() = AppUtils2.matrixValues
        set(value) { AppUtils2.matrixValues = value }
    var cacheKey: Int
        get() = AppUtils2.maxLength
        set(value) { AppUtils2.maxLength = value }
    fun show(view: View) = AppUtils2.enableView(view)
    fun hide(view: View) = AppUtils2.disableView(view)
    fun setVisible(view: View, shown: Boolean) = AppUtils2.setViewShown(view, shown)
    fun showAnimated(view: View) = AppUtils2.fadeInView(view)
    fun hideAnimated(view: View) = AppUtils2.fadeOutView(view)
    fun fadeOut(view: View, then: (() -> Unit)?) = AppUtils2.collapseView(view, then)
    fun colorToHex(color: Int): String = AppUtils2.intToHex(color)
    fun rotatePoint(point: PointF, pivotX: Float, pivotY: Float, angle: Float) = AppUtils2.rotatePoint(point, pivotX, pivotY, angle)
    fun dp(dp: Int, context: Context) = AppUtils2.dpToPx(dp, context)
    fun display(activity: MainActivity) = AppUtils2.getDefaultDisplay2(activity)
    fun getInt(activity: MainActivity, key: String, default: Int) = AppUtils2.getIntPref(activity, key, default)
    fun putInt(activity: MainActivity, key: String, value: Int) = AppUtils2.setIntPref(activity, key, value)
    fun getBoolean(activity: MainActivity, key: String, default: Boolean) = AppUtils2.getBooleanPref(activity, key, default)
    fun showInfo(activity: MainActivity, title: Int?, message: Int) = AppUtils2.showFinalAlertDialog(activity, title, message, 0)
    fun showDialog(activity: MainActivity, title: Int?, message: Int, ok: Int, onOk: Function0<*>) =
        AppUtils2.showConfirmationDialog(activity, title, message, ok, onOk, 0)
}
