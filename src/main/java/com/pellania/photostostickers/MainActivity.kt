package com.pellania.photostostickers

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewbinding.ViewBindings
import ads.AdShowCallback
import ads.AppOpenAdManager
import app.editor2.MainActivityCallback as ActivityCallback
import app.editor2.MainActivityAction as AdAction
import app.editor2.SetBusyCoroutine as BackgroundSaveTask
import app.editor2.AdClickListener as BannerListener
import app.editor2.PhotoEntry as Bg2Image
import app.ClearTask
import app.editor2.ToolbarClickListener as ClickHandler
import app.editor2.BlurStrokeRenderer as CloneData
import app.editor2.HeightAnimatorListener as CollapseListener
import app.editor2.ConsentManager as ConsentHelper
import app.editor2.InitDbCoroutine as DataLoadTask
import app.editor2.ExpandAnimatorListener as HeightUpdateListener
import app.IdRemapper
import app.editor2.StickerBitmapLoader as ImageSearchTask
import app.IntentLoadTask
import app.editor2.AdLoadCallback as InterstitialCallback
import app.editor2.KeyboardVisibilityListener as LayoutListener
import app.editor2.LoadProjectCoroutine as ProjectLoadTask
import app.editor2.SessionRestorer as SessionLoadTask
import app.editor2.SaveAllCoroutine as SessionSaveTask
import app.editor2.StickerRenderer
import app.editor2.AppUtils
import app.editor2.SubjectAreaBitmap
import app.editor.GradientSpec
import app.codec.ProfileUtils
import app.editor2.StickerPoints
import app.editor2.IconBitmapLoader as StartupTask
import app.editor2.StickerListLoader as StickerDataLoadTask
import app.editor2.MyAction as ToolbarItem
import app.editor2.StickerRenderer as Tools
import app.editor2.UriPathResolver as UriLoadTask
import app.ui.actions.StickerBaseFragment as BaseFragment
import binding.ActivityMainBinding as MainBinding
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.internal.ads.ld
import com.google.android.gms.internal.ads.pa
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import renvivik.ui.RenvivikLambda
import com.pellania.photostostickers.db.AppDb
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.fragments.ImageGridFragment
import com.pellania.photostostickers.sticker.Contents
import com.pellania.photostostickers.sticker.StickerContentProvider
import com.pellania.photostostickers.sticker.StickerInfo
import com.pellania.photostostickers.views.ProgressCircle
import data.Pixmap
import data.StickerProject as ProjectData
import data.StickerProject as ProjectInfo
import data.ProjectPixmap
import dialogs.AlertDialogFragment
import app.edition.history.PathCommand as HistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nav.NavigationHelper
import org.json.JSONException
import org.json.JSONObject
import app.sticker.pack.Sticker
import app.sticker.pack.StickerPack
import rating.AppRater
import app.path.RectangleShape as BgShape
import app.path.ImagePath as ImageShape
import app.path.EditablePath as Shape
import app.editor.CutterState as Selection
import app.editor.SelectorState
import ui.ToolbarAdapter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.pow

class MainActivity : AppCompatActivity() {

    /**
     * Static helpers and state reachable from Java as plain statics. This state belongs to the
     * process rather than to one activity instance, so `pixmaps` and the size fields persist until
     * they are cleared or replaced explicitly.
     */
    companion object {

        /**
         * Marks the session as changed and asks for a save; since `scheduleSessionSave` throttles
         * to one launch per 5 seconds, a burst of calls starts at most one save.
         */
        @JvmStatic
        fun setAdsReady(activity: MainActivity) {
            saveChanges = true
            activity.scheduleSessionSave()
        }

        /**
         * Reserves a new key for a layer's filtered copy of the source pixmap at `key`, storing a
         * blank ARGB_8888 bitmap of the same size that `applyFilters` later draws into. Returns -1
         * when `key` has no pixmap, and nothing is allocated then.
         */
        @JvmStatic
        fun allocateBitmapKey(key: Int): Int {
            if (pixmaps.containsKey(key)) {
                var max = -1
                for (entry in pixmaps.entries) {
                    if (entry.key > max)
                        max = entry.key
                }
                // Lifts new keys above 1,000,000,000: with keys {3, 7} the max becomes
                // 1,000,000,007 and the new key 1,000,000,008; with a max already at 1,000,000,008
                // the next key is 1,000,000,009.
                if (max < 1_000_000_000)
                    max += 1_000_000_000
                val newKey = max + 1
                val bmp = pixmaps[key]!!
                val copy = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
                pixmaps[newKey] = copy
                return newKey
            }
            return -1
        }

        /**
         * Paints the canvas background in priority order: the `bg2` photo fitted into `bg2Rect`
         * (with the current layer drawn over it), else the `bgBox` gradient fill, else the tiled
         * bitmap when the colour is 0, else a solid fill of the colour. The colour-0 branch needs
         * `tiledBitmap` to have been made by `createTiledBackground` first.
         */
        @JvmStatic
        fun drawBackground(activity: MainActivity, canvas: Canvas) {
            val bg2 = activity.bg2?.bitmap
            val bgColor = activity.bgBox.color
            val cRect = activity.canvasRect
            val bg2Rect = activity.bg2Rect
            activity.paint.alpha = 255
            if (bg2 != null) {
                activity.paint.alpha = 255
                activity.paint.isFilterBitmap = true
                canvas.drawBitmap(bg2, null, bg2Rect, activity.paint)
                // Only in the photo branch is the current layer drawn here as well, after the
                // photo so that it sits on top.
                activity.currentPath?.draw(canvas, cRect)
            }
            else if (activity.bgBox.pixmap != null) {
                activity.bgBox.draw(canvas, cRect)
            }
            else if (bgColor == 0) {
                // The tile bitmap is drawn without filtering or antialiasing so that its pixels
                // stay sharp when scaled; both flags are then switched back on because `paint` is
                // shared with the other drawing methods.
                activity.paint.isFilterBitmap = false
                activity.paint.isAntiAlias = false
                canvas.drawBitmap(activity.tiledBitmap!!, null, cRect, activity.paint)
                activity.paint.isAntiAlias = true
                activity.paint.isFilterBitmap = true
            }
            else {
                activity.paint.color = bgColor
                activity.paint.style = Paint.Style.FILL
                canvas.drawRect(cRect, activity.paint)
            }
        }

        /**
         * Releases each history entry before emptying the list, so no released entry remains
         * reachable from undo or redo.
         */
        @JvmStatic
        fun clearTasks(tasks: MutableList<HistoryItem>) {
            for (task in tasks) {
                task.release()
            }
            tasks.clear()
        }

        /**
         * A yes/no dialog with no title, cancelable, with no callback for cancelling.
         */
        @JvmStatic
        fun showConfirm(
            activity: MainActivity,
            msgId: Int,
            yesCb: (() -> Unit)?,
            noCb: (() -> Unit)? = null
        ) {
            activity.showConfirmDialog(
                null, activity.getString(msgId), yesCb, noCb, null, true
            )
        }

        @JvmStatic
        fun showMessageDialogStatic(
            mainActivity: MainActivity,
            title: String?,
            message: String?,
            positiveText: String?
        ) {
            mainActivity.showAlertDialog(title, message, positiveText, null, null, null, null, null, true)
        }

        /**
         * By default the toast is short and placed near the top; `showInFullScreen` centres it
         * instead (see `showToast`).
         */
        @JvmStatic
        fun showToastResource(
            activity: MainActivity,
            msgId: Int,
            isShort: Boolean = true,
            showInFullScreen: Boolean = false,
        ) {
            val msg = activity.getString(msgId)
            activity.showToast(msg, isShort, showInFullScreen)
        }

        /**
         * Recomputes `bg2Rect` in place from the canvas rectangle; with no `bg2` bitmap
         * `computeBg2Rect` leaves both the rect and `bg2Scale` unchanged.
         */
        @JvmStatic
        fun refreshBackgroundRects(
            activity: MainActivity
        ) {
            activity.computeBg2Rect(
                activity.bg2?.bitmap, activity.canvasRect, activity.bg2Rect
            )
        }

        /**
         * Builds the project record for the current layers. `prepare` numbers the paths before
         * `serializePaths` writes them, and the background layer is appended there only when it
         * has a gradient fill.
         */
        @JvmStatic
        fun buildSessionData(activity: MainActivity): ProjectData {
            PathUtils.prepare(activity.paths)
            val serializedPaths = activity.serializePaths()
            val sessionData = ProjectData()
            with(sessionData) {
                bgColor = activity.bgBox.color
                bg2ImagePath = activity.bg2?.path
                bg1ImagePath = null
                bg1ImageName = null
                paths = serializedPaths
                // Stores the default canvas size, in `Shape.defaultWidth` by
                // `Shape.defaultHeight`, as the size the paths were drawn on; `renderProject`
                // takes the aspect ratio from these two values.
                offsetX = Shape.defaultWidth.toInt()
                offsetY = Shape.defaultHeight.toInt()
            }
            return sessionData
        }

        /**
         * Loads into `pixmaps` the stored bitmap of every image layer, keyed by database id. Each
         * distinct id is queried once. The Room builder here does not allow main-thread queries,
         * so this has to run on a background thread.
         */
        @JvmStatic
        fun loadPixmapsFromDb(activity: MainActivity) {
            val pixMapIds = ArrayList<Int>()
            for (p in activity.paths) {
                if (p is ImageShape) {
                    val pixMapId = p.pixmapId
                    // Skips ids already collected, so that two layers sharing one source produce a
                    // single query entry.
                    if (!pixMapIds.any {
                            it == pixMapId
                        }) pixMapIds.add(pixMapId)
                }
            }
            val current = AppDb.instance
            if (current == null || !current.isOpen) {
                // Double-checked opening: a second thread that waited on the lock sees the
                // database the first one built and does not build another.
                synchronized(AppDb::class.java) {
                    if (AppDb.instance?.isOpen != true) {
                        AppDb.instance = Room.databaseBuilder(activity, AppDb::class.java, "appDb").build()
                    }
                }
            }
            val pixmapDao = AppDb.instance!!.pixmapDao()
            val pms = pixmapDao.getListForIds(pixMapIds)
            for (pm in pms) {
                val bytes = pm.bytes!!
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                pixmaps[pm.id] = bmp
            }
        }

        /**
         * Writes the editing session to session.txt as one JSON object. The clone mask goes to a
         * separate file when cloning is active.
         */
        @JvmStatic
        fun saveSession(activity: MainActivity) {
            if (activity.isCloning() && activity.cloneData != null) {
                val maskFile = File(activity.filesDir, "clone_mask.png")
                val mask = activity.cloneData!!.mask!!
                try {
                    // Dumps the mask's raw pixel bytes, with no image encoding. The dump holds no
                    // size, which is why `bg2`'s width and height are stored in the bundle below.
                    val buf = ByteBuffer.allocate(mask.rowBytes * mask.height)
                    mask.copyPixelsToBuffer(buf)
                    val maskBytes = buf.array()
                    FileOutputStream(maskFile).use { it.write(maskBytes) }
                } catch (_: Exception) { }
            }

            val newBundle = Bundle()
            newBundle.putBoolean("drawingWithFinger", activity.drawingWithFinger)
            newBundle.putInt("drawingGroupId", activity.drawingGroupId)
            // A layer still being built, and not drawn with the finger, is appended for the moment
            // so that it is serialized; it is taken out again after serialization.
            if (activity.currentPath != null && !activity.drawingWithFinger)
                activity.paths.add(activity.currentPath!!)
            if (activity.paths.size > 0) {
                val sessionData = buildSessionData(activity)
                // Joins the record's seven fields with the separator "@%#", for example
                // "0@%#null@%#null@%#null@%#<paths>@%#512@%#512" when there is no colour and no
                // photo.
                val currProjSerialized =
                    "${sessionData.bgColor}@%#" +
                            "${sessionData.bg2ImagePath}@%#" +
                            "${sessionData.bg1ImagePath}@%#" +
                            "${sessionData.bg1ImageName}@%#" +
                            "${sessionData.paths}@%#" +
                            "${sessionData.offsetX}@%#" +
                            "${sessionData.offsetY}"
                newBundle.putString("currProj", currProjSerialized)
            }
            if (activity.currentPath != null && !activity.drawingWithFinger)
                // Takes the temporary layer back out under `bitmapLock`, so that code holding the
                // lock never sees it half-removed.
                synchronized(lock) { activity.paths.remove(activity.currentPath!!) }
            if (activity.currentProject != null) {
                val curr = activity.currentProject!!
                val currProjInfoSerialized =
                    "${curr.id}@%#" +
                            "${curr.name}@%#" +
                            "${curr.bg2Path}@%#" +
                            "${curr.preview}@%#" +
                            "${curr.bgColor}"
                newBundle.putString("currProjInfo", currProjInfoSerialized)
            } else
                newBundle.putString("bg2Path", activity.bg2?.path)
            // Pack position is written only while a pack is open; otherwise these keys are absent
            // from the file.
            if (activity.currentPack != null) {
                newBundle.putInt("stickerPackIdx", activity.stickerPackIdx)
                newBundle.putInt("stickerPosition", activity.stickerPosition)
            }
            newBundle.putInt("bgCanvasColor", activity.bgBox.color)
            newBundle.putBoolean("saveChanges", saveChanges)
            // The mask flag needs both a photo and the cloning state, matching the condition under
            // which the dimensions below describe the dump.
            newBundle.putBoolean(
                "hasCloneMask", activity.bg2 != null && activity.isCloning()
            )
            newBundle.putInt("cloneMaskWidth", activity.bg2?.bitmap?.width ?: 0)
            newBundle.putInt("cloneMaskHeight", activity.bg2?.bitmap?.height ?: 0)
            newBundle.putInt("state", activity.cloneState)
            newBundle.putInt("colorState", activity.colorState)
            try {
                val data: JSONObject
                try {
                    data = JSONObject()
                    // Copies each bundle entry into the JSON object. Only strings, ints and
                    // booleans are put in the bundle, which are the types `jsonToBundle` reads
                    // back.
                    for (key in newBundle.keySet()) data.put(key, newBundle[key])
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
                val sessionFile = File(activity.applicationContext.filesDir, "session.txt")
                sessionFile.writeText(data.toString())
                // Only an `IOException` from writing is swallowed; a `JSONException` has already
                // been rethrown above as a `RuntimeException`.
                sessionFile.setLastModified(System.currentTimeMillis())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Rebuilds a `Bundle` from a flat JSON object. Strings, ints and booleans keep their type
         * and doubles become floats. Other values, such as JSON null, nested objects and integers
         * too large for an Int (which org.json reads back as Long), are dropped.
         */
        @JvmStatic
        fun jsonToBundle(obj: JSONObject): Bundle {
            try {
                val bundle = Bundle()
                val iter = obj.keys()
                while (iter.hasNext()) {
                    val k = iter.next()
                    val v = obj[k]
                    if (v is String) bundle.putString(k, v)
                    else if (v is Int) bundle.putInt(k, v)
                    else if (v is Double) bundle.putFloat(k, v.toFloat())
                    else if (v is Boolean) bundle.putBoolean(k, v)
                }
                return bundle
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Rewrites the pixmap links for project `packId` from the layers in memory. All existing
         * links are removed, then each pixmap still used as a layer source is linked again, and
         * pixmaps left with no link from any project are deleted. This does database I/O, so it
         * must run off the main thread.
         */
        @JvmStatic
        fun removeFromDb(activity: MainActivity, packId: Int) {
            val current = AppDb.instance
            if (current == null || !current.isOpen) {
                synchronized(AppDb::class.java) {
                    if (AppDb.instance?.isOpen != true) {
                        AppDb.instance = Room.databaseBuilder(activity, AppDb::class.java, "appDb").build()
                    }
                }
            }
            val appDb = AppDb.instance!!
            val stickerPackDao = appDb.projectPixmapDao()
            val pixmapDao = appDb.pixmapDao()
            val link = ProjectPixmap()
            // The project's links must be deleted first, so that the emptiness check below only
            // sees links held by other projects.
            stickerPackDao.deleteForProject(packId.toLong())
            outer@ for (pair in pixmaps) {
                val pixMapId = pair.key
                for (p in activity.paths) {
                    // Filtered copies are rendered at run time, so they are never stored or
                    // deleted here.
                    if (p is ImageShape && pixMapId == p.filteredKey) continue@outer
                }
                for (p in activity.paths) {
                    if (p is ImageShape && p.pixmapId == pixMapId) {
                        link.pixmapId = pixMapId
                        link.projectId = packId
                        stickerPackDao.insert(link)
                        pixmapDao.updateProjectId(0L, pixMapId.toLong())
                        continue@outer
                    }
                }
                val id = pixMapId.toLong()
                // A pixmap that no layer uses is deleted only when no other project links to it.
                if (stickerPackDao.getForPixmap(id).isEmpty()) {
                    pixmapDao.deleteById(id)
                }
            }
        }

        /**
         * Frees every bitmap in `pixmaps`; any layer still holding one of them is left with a
         * recycled bitmap, which is why `clearProject` clears the layers' sources first.
         */
        @JvmStatic
        fun recycleBitmaps() {
            for (pair in pixmaps) {
                pair.value.recycle()
            }
            pixmaps.clear()
        }

        @JvmField
        var packList: List<*>? = null
        @JvmField
        val bitmapLock = Any()
        @JvmField
        val fontFiles = arrayOf(
            "default.ttf", "aclonica.ttf", "comfortaa.ttf", "comicNeueSans.ttf", "digital.ttf",
            "elsieSwashCaps.ttf", "emilysCandy.ttf", "indieFlower.ttf", "lora.ttf", "nosifer.ttf",
            "pinyonScript.ttf", "playball.ttf", "righteous.ttf", "roboto.ttf", "sirinStencil.ttf",
            "openSans.ttf"
        )
        @JvmField
        var sharedBitmap: Bitmap? = null
        @JvmField
        var sharedFlag = false

        /**
         * Defaults for the sticker outline width and blur; `onCreate` replaces them with the
         * "stk_w" and "stk_blu" preferences.
         */
        @JvmField
        var stickerBorderWidth = 2.5f
        @JvmField
        var stickerBlur = 0.2f

        @JvmField
        var borderShadowBitmap: Bitmap? = null
        @JvmField
        var borderBitmap: Bitmap? = null
        @JvmField
        var shadowBitmap: Bitmap? = null
        @JvmField
        var resultBitmap: Bitmap? = null
        @JvmField
        var pendingFlag = false
        /**
         * These four are overwritten in `onCreate` from dimension resources; the literals apply
         * only before that.
         */
        @JvmField
        var marginSize = 4
        @JvmField
        var strokeSize = 1
        @JvmField
        var saveChanges = false
        @JvmField
        var handleSize = 12f
        @JvmField
        var textPadding = 12f

        /**
         * Shared bitmap store: source pixmaps are keyed by database id, and filtered copies by
         * keys from `allocateBitmapKey`. Insertion order is kept, and `cleanPixmaps` removes the
         * entries that no layer refers to.
         */
        @JvmField
        val pixmaps = LinkedHashMap<Int, Bitmap>()

        /**
         * Real display width in px, set in `onCreate`; 512 applies only until then.
         */
        @JvmField
        var screenWidth = 512f

        // Editing state shared with the editor's views and tasks.

        /** The subjects cut from the photo, shown for the user to pick (index into it). */
        @JvmField
        var savedStates: List<*>? = null
        /** Subjects found in the photo, waiting for the user to pick one. */
        @JvmField
        var pendingSubjects: List<*>? = null
        /** The subject cut from the photo that SubjectView shows. */
        @JvmField
        var frameCache: SubjectAreaBitmap? = null
        @JvmField
        var tiledBackground: Bitmap? = null
        @JvmField
        var tiledBitmapBoundsCache: Bitmap? = null
        /** The subject crop square is shown (automatic cut-out). */
        @JvmField
        var cropMode = false
        @JvmField
        var pendingRefresh = false
        /** Icons drawn on the selection handles, set by the startup task. */
        lateinit var rotatorBmp: Bitmap
        lateinit var moveBmp: Bitmap
        lateinit var resizeBmp: Bitmap
        lateinit var cutterBmp: Bitmap
        /** Half side, in px, of the square around a handle or point that a touch hits. */
        @JvmField
        var touchTolerance = 24f
        /** Smallest side, in px, a selection or tool box is drawn with. */
        @JvmField
        var minBoxSize = 48f
        /** Distance, in px, of the rotate handle below the selection box. */
        @JvmField
        var bottomBarHeight = 24f
        /** Base size, in px, of the editor's labels and strokes. */
        @JvmField
        var unitSize = 4
        /** Screen px step the canvas grid and handles are sized by. */
        @JvmField
        var pixelStep = 12f
        /** Zoom factor applied to the brush size indicator. */
        @JvmField
        var brushScale = 1f

        // MainActivity's own name for bitmapLock.
        private val lock get() = bitmapLock
    }

    /**
     * Every toolbar action by id; `updateToolbarLists` walks this in insertion order, so that
     * order is the order shown on screen.
     */
    @JvmField
    val toolbarItems = LinkedHashMap<Int, ToolbarItem>()

    @JvmField
    var lastId: Long = -1L

    /**
     * Undo history; `pushTask` keeps it at no more than 11 entries and clears the redo list on
     * each push.
     */
    @JvmField
    val undoActions: ArrayList<HistoryItem> = ArrayList()
    @JvmField
    val redoActions: ArrayList<HistoryItem> = ArrayList()

    @JvmField
    val undonePaths: ArrayList<Shape> = ArrayList()
    /**
     * The layers in drawing order. `bgBox` is not in this list, except for the moment
     * `serializePaths` appends it.
     */
    @JvmField
    val paths: ArrayList<Shape> = ArrayList()

    /**
     * Made by `createTiledBackground`; `drawBackground` requires it whenever the background colour
     * is 0.
     */
    @JvmField
    var tiledBitmap: Bitmap? = null
    @JvmField
    var bg2: Bg2Image? = null
    @JvmField
    var bg2Uri: String? = null

    /**
     * The full-canvas background layer, built in `onCreate`. Its colour or gradient fill is what
     * `drawBackground` shows when there is no photo.
     */
    lateinit var bgBox: Shape
    @JvmField
    var maskStore: CloneData? = null
    @JvmField
    var cloneBitmap: Bitmap? = null

    /**
     * Displayed px per bitmap px of `bg2` along the bitmap's longer side, set by `computeBg2Rect`.
     */
    @JvmField
    var bg2Scale = 1f

    @JvmField
    var showShortcuts = true
    @JvmField
    var stuEnabled = true

    @JvmField
    var largeSizePx: Int = 32
    @JvmField
    var smallSizePx: Int = 1

    /**
     * Four semi-transparent overlay colours, all with alpha 0x66.
     */
    @JvmField
    val overlayColors = intArrayOf(
        0x66000000, 0x66FF0000, 0x6600FF00, 0x663399FF
    )
    @JvmField
    var keyFci = 0
    @JvmField
    var isBusy = false
    /**
     * 2 means cloning is on (`isCloning`); `resetCloneState` puts both states back to 1 and 2.
     */
    @JvmField
    var cloneState = 1
    /**
     * `isColorStateActive` is true for any value except 2.
     */
    @JvmField
    var colorState = 2

    /**
     * The canvas area on screen, read in place by `drawBackground` and `computeBg2UnitRect`.
     */
    @JvmField
    val canvasRect = RectF()
    @JvmField
    var pendingLayer: Shape? = null
    @JvmField
    val bg2Flag = true
    @JvmField
    var zoomScale = 1f

    /**
     * Time of the last session save launched by `scheduleSessionSave`; `onPause` sets it to 0 so
     * that its save is not throttled.
     */
    @JvmField
    var lastAdsLoadTime: Long = 0

    @JvmField
    var adsDisabled = false

    /**
     * While true, `saveSession` leaves the current layer out of the stored paths; the flag itself
     * is saved with the session.
     */
    @JvmField
    var drawingWithFinger = false

    /**
     * -1 means no group is being drawn; `clearProject` resets it.
     */
    @JvmField
    var drawingGroupId: Int = -1
    @JvmField
    var activeLayer: Shape? = null
    /**
     * File path the camera writes to; `resolveResultUri` trims it for request code 20.
     */
    @JvmField
    var capturePath = ""

    @JvmField
    var overlayLayer: Selection? = null

    @JvmField
    var screenSize: Point? = null
    /**
     * Canvas over the current layer's filtered bitmap, bound by `prepareFilterCanvas` just before
     * `applyFilters` draws into it.
     */
    @JvmField
    var filterCanvas: Canvas? = null
    /**
     * Paint shared by the drawing methods; each one puts back the flags, filter and transfer mode
     * it changes.
     */
    @JvmField
    val paint = Paint()
    @JvmField
    val bg2Rect = RectF()

    @JvmField
    val tmpRect = Rect()

    /** The soft keyboard covers more than 256 px of the screen (set by the layout listener). */
    @JvmField
    var keyboardShown = false

    /** Screen px per canvas grid cell, fitted to the canvas width by the render view. */
    @JvmField
    var pixelSize = 1f

    /**
     * Set when Home goes on by itself to restore the last editing session; PackDetails clears it
     * and goes straight on to the editor.
     */
    @JvmField
    var autoNavigated = false

    /** The shape clipboard of the pool dialog: copies pasted as new layers, refilled per paste. */
    @JvmField
    val selectedLayers = ArrayList<Shape>()

    /** The selection box saved with the copies in selectedLayers, or null. */
    @JvmField
    var projectLoader: SelectorState? = null

    /** The stored layers (ProfileUtils text) of the project picked for editing from a pack. */
    @JvmField
    var projectLayers: String? = null

    /**
     * Blur state created on the first blurred layer and kept for later ones; `releaseBlur` frees
     * it so the next blur builds it again.
     */
    @JvmField
    var blurScript: ld? = null
    /**
     * Padded small buffers the layer is blurred in; see `applyFilters` for their size.
     */
    @JvmField
    var blurInput: Bitmap? = null
    @JvmField
    var blurOutput: Bitmap? = null
    @JvmField
    val blurSrcRect = Rect()
    @JvmField
    val blurDstRect = RectF()
    @JvmField
    var blurXfermode: PorterDuffXfermode? = null

    /**
     * Drives the please-wait overlay's alpha; its update listener hides the overlay when a
     * fade-out reaches 0.
     */
    lateinit var fadeValueAnimator: ValueAnimator

    @JvmField
    var isFadingOut = false

    /**
     * Nesting count of `showPleaseWait` calls; the overlay fades out only when `hidePleaseWait`
     * brings it back to 0.
     */
    @JvmField
    var pleaseWaitCount = 0
    @JvmField
    var pendingItems: ArrayList<Any>? = null

    @JvmField
    var uiReady = false
    @JvmField
    var isVisibleFlag = false

    @JvmField
    var hasCustomColor = false

    lateinit var toolbarVerAdapter: ToolbarAdapter
    lateinit var toolbarHorAdapter: ToolbarAdapter
    /**
     * Stays null until `setupBanner` runs, which needs the "gdpr_obtained" preference; the banner
     * methods accept null.
     */
    @JvmField
    var adView: AdView? = null
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var isLoadingInterstitial = false
    /**
     * Time of the last interstitial load, which `loadInterstitial` spaces out; it starts at 0 so
     * that the first call loads.
     */
    @JvmField
    var interstitialTime: Long = 0
    @JvmField
    var pendingAction: (() -> Unit)? = null
    /**
     * The fragment on screen; it decides the "ars" flag in `onPause` and receives image intents
     * and Back presses.
     */
    @JvmField
    var currentFragment: BaseFragment? = null
    @JvmField
    var currentStickerPack: StickerPack? = null
    @JvmField
    var stickerPackIdx = 0
    /**
     * The value 1024 makes `exportPackFile` write a 96 px PNG instead of a 512 px WebP.
     */
    @JvmField
    var stickerPosition = 0
    @JvmField
    var pendingShareIntent: Intent? = null
    @JvmField
    var showArs = false
    @JvmField
    var currentProject: ProjectInfo? = null
    lateinit var binding: MainBinding
    lateinit var permissionRequester: pa
    @JvmField
    var adManager: AppOpenAdManager? = null
    /**
     * True only from `onStart` until `onPause`, so `onResume` sees it only after coming back from
     * the stopped state, not after a mere pause.
     */
    @JvmField
    var isStarted = false

    /**
     * Binds the layout by hand, sets up the review prompt, sizes, preferences, ads, permissions
     * and toolbars, builds the background layer and decides whether a saved session or a shared
     * image should be picked up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var restore = true
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558428, null, false)
        // Holds the id of the view looked up last, so that when a lookup fails the exception names
        // that view's resource.
        var missingId = 2131361846
        val root = run bind@{
            // Each lookup that fails returns null from the `bind` block, which leads to the
            // `NullPointerException` below.
            val actionBack = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind null
            missingId = 2131361848
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind null
            missingId = 2131361927
            val adContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind null
            missingId = 2131362514
            ViewBindings.findChildViewById<FragmentContainerView>(view, missingId) ?: return@bind null
            missingId = 2131362581
            val pleaseWaitCancel =
                ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@bind null
            missingId = 2131362582
            val pleaseWaitText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = 2131362583
            val progressCircle =
                ViewBindings.findChildViewById<ProgressCircle>(view, missingId) ?: return@bind null
            missingId = 2131362584
            val pleaseWaitScreen =
                ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind null
            val rootLayout = view as ConstraintLayout
            missingId = 2131362632
            val rvToolbarHor = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind null
            missingId = 2131362633
            val rvToolbarVer = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind null
            missingId = 2131362760
            val toolbarTitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            // The binding is filled only once every required child has been found.
            binding = MainBinding(rootLayout).apply {
                this.actionBack = actionBack
                this.adContainer = adContainer
                this.pleaseWaitCancel = pleaseWaitCancel
                this.pleaseWaitText = pleaseWaitText
                this.progressCircle = progressCircle
                this.pleaseWaitScreen = pleaseWaitScreen
                this.rvToolbarHor = rvToolbarHor
                this.rvToolbarVer = rvToolbarVer
                this.toolbarTitle = toolbarTitle
            }
            rootLayout
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(root)

        fadeValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeValueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.pleaseWaitScreen.alpha = value
            // Hides the overlay only at the end of a fade-out; a fade-in that passes through 0
            // keeps it visible.
            if (isFadingOut && value == 0f) Utils.hide(binding.pleaseWaitScreen)
        }
        fadeValueAnimator.interpolator = AccelerateDecelerateInterpolator()
        fadeValueAnimator.duration = 1000

        // In-app review prompt: after 7 days or 10 launches, at most every 6 hours
        val rater = AppRater(this)
        if (rater.prefs.getBoolean("showRater", true)) {
            val currentTimeMillis = System.currentTimeMillis()
            var firstTimeStamp = rater.prefs.getLong("firstTimeStamp", -1L)
            if (firstTimeStamp < 0L) {
                val editor = rater.prefs.edit()
                editor.putLong("firstTimeStamp", currentTimeMillis)
                editor.apply()
                firstTimeStamp = currentTimeMillis
            }
            // Whole days since the first launch, at 86,400,000 ms per day.
            val days = (currentTimeMillis - firstTimeStamp) / 86400000
            val promptsCounter = rater.prefs.getInt("promptsCounter", 0)
            val lastCheckMills = rater.prefs.getLong("lastCheckMills", 0L)
            // The counter is read before it is incremented, so on a fresh install the launch-count
            // condition first holds on the 11th launch, when the stored count is 10. A
            // `lastCheckMills` of 0 lets the first check pass the 6-hour gap.
            if (System.currentTimeMillis() - lastCheckMills > 21600000L &&
                (days >= 7L || promptsCounter >= 10)
            ) {
                val context = applicationContext ?: this
                val manager = ReviewManagerFactory.create(context)
                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) manager.launchReviewFlow(this, task.result)
                }
                val editor = rater.prefs.edit()
                editor.putLong("lastCheckMills", currentTimeMillis)
                editor.apply()
            }
            // The launch count goes up on every launch while "showRater" is true, whether or not
            // the prompt was shown.
            val editor = rater.prefs.edit()
            editor.putInt("promptsCounter", promptsCounter + 1)
            editor.apply()
        }

        lifecycleScope.launch(block = StartupTask(this, null))

        marginSize = resources.getDimensionPixelSize(2131165381)
        strokeSize = resources.getDimensionPixelSize(2131165379)
        handleSize = resources.getDimensionPixelSize(2131166080).toFloat()
        textPadding = resources.getDimensionPixelSize(2131165326).toFloat()

        smallSizePx = Utils.dpToPx(5, this)
        largeSizePx = Utils.dpToPx(32, this)
        touchTolerance = Utils.dpToPx(24, this).toFloat()
        minBoxSize = Utils.dpToPx(48, this).toFloat()
        bottomBarHeight = Utils.dpToPx(24, this).toFloat()
        unitSize = Utils.dpToPx(4, this)
        pixelStep = Utils.dpToPx(12, this).toFloat()

        val display = Utils.getDisplay(this)
        val point = Point()
        val metrics = DisplayMetrics()
        // Real metrics include the area under the system bars, so `screenSize` is the full
        // display.
        display.getRealMetrics(metrics)
        point.x = metrics.widthPixels
        point.y = metrics.heightPixels
        screenSize = Point(point.x, point.y)
        screenWidth = screenSize!!.x.toFloat()
        stickerBorderWidth = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getFloat("stk_w", stickerBorderWidth)
        stickerBlur = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getFloat("stk_blu", stickerBlur)

        // Tool preferences, each with its default when nothing is stored yet.
        keyFci = Utils.getIntPref(this, "key_fci", 2)
        showShortcuts = Utils.getBoolPref(this, "show_sc", true)
        tutorialEnabled = Utils.getBoolPref(this, "key_stu", tutorialEnabled)

        ConsentHelper(this, AdAction(this, 1))
        // The banner is set up here only after consent was stored earlier; a failure to set it up
        // is logged and startup goes on.
        if (Utils.getBoolPref(this, "gdpr_obtained", false)) {
            try {
                setupBanner()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Registers the permission requester in `onCreate`, with callbacks 1 and 2 attached to it.
        permissionRequester = pa(this)
        permissionRequester.e = ActivityCallback(this, 1)
        permissionRequester.f = ActivityCallback(this, 2)

        // The horizontal adapter (mode 0) and the vertical overflow adapter (mode 1) are filled by
        // `updateToolbarLists`.
        toolbarHorAdapter = ToolbarAdapter(this, 0)
        binding.rvToolbarHor.adapter = toolbarHorAdapter
        binding.rvToolbarHor.setHasFixedSize(false)
        binding.rvToolbarHor.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        toolbarHorAdapter.onItemClick = ActivityCallback(this, 0)
        binding.actionBack.setOnClickListener(ClickHandler(this, 0))
        binding.toolbarTitle.setOnClickListener(ClickHandler(this, 1))
        binding.rvToolbarVer.itemAnimator = null
        toolbarVerAdapter = ToolbarAdapter(this, 1)
        binding.rvToolbarVer.adapter = toolbarVerAdapter
        binding.rvToolbarVer.setHasFixedSize(false)
        binding.rvToolbarVer.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        toolbarVerAdapter.onItemClick = ActivityCallback(this, 3)

        binding.adContainer.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(this)
        )

        // The background is a rectangle over the unit square (0,0)-(1,1), with angle 0 and fixed
        // marker values; `extractBgPath` recognises a stored layer as the background by this same
        // angle, tag and unit square.
        bgBox = BgShape()
        bgBox.setBounds(PointF(0f, 0f), PointF(1f, 1f))
        bgBox.resourceId = -1024
        bgBox.angle = 0f
        bgBox.tag = 1462847633

        // Colour 0 with no fill makes `drawBackground` show the tiled bitmap.
        bgBox.color = 0x00000000
        bgBox.subIndex = -1024

        hasKeyCsp = Utils.getStringPref(this, "key_csp") != null

        // Restores only on a fresh start (no saved state) when "ars" is true and session.txt
        // exists. "ars" is set true on each resume and rewritten on pause to whether an editing
        // fragment was showing.
        if (savedInstanceState == null && Utils.getBoolPref(this, "ars", false)) {
            if (!File(applicationContext.filesDir, "session.txt").exists()) {
                restore = false
            }
        } else {
            restore = false
        }
        restoreSession = restore

        val currentIntent = intent
        // An image shared into the app is kept only on a fresh start, so that recreating the
        // activity does not import it twice.
        incomingIntent = if (currentIntent?.type != null &&
            currentIntent.type!!.startsWith("image/") &&
            savedInstanceState == null) intent else null

        window.setBackgroundDrawableResource(2131231140)
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onResume() {
        super.onResume()
        // More than 21,600 s (6 hours) after the last app-open ad, the gap between ads goes back
        // to 0 minutes.
        if ((System.currentTimeMillis() - AppOpenAdManager.lastAdTime) / 1000.0f > 21600.0f) {
            AppOpenAdManager.adIntervalMinutes = 0f
        }
        // An app-open ad is shown only when returning from the stopped state with an ad loaded,
        // once the gap has passed and no ad is already marked shown; otherwise the banner is shown
        // again.
        if (isStarted) {
            val manager = adManager
            if (manager != null && manager.isAdAvailable() && adManager != null &&
                System.currentTimeMillis() - AppOpenAdManager.lastAdTime >=
                AppOpenAdManager.adIntervalMinutes * 60 * 1000 &&
                !AppOpenAdManager.adShown) {
                // The banner is paused and hidden while the full-screen ad is up, and its
                // container is given a fixed background colour.
                adView?.pause()
                adView?.let {
                    Utils.hide(it)
                }
                binding.adContainer.setBackgroundColor(-16763077)
                adManager?.let {
                    val action = AdAction(this, 0)
                    if (!it.isShowing) {
                        if (!it.isAdAvailable()) {
                            action()
                            it.loadAd()
                        }
                        else {
                            val ad = it.appOpenAd
                            if (ad != null) {
                                ad.fullScreenContentCallback = AdShowCallback(it, action)
                            }
                            it.isShowing = true
                            ad?.show(it.activity)
                            // Each ad shown adds 5 minutes to the gap, capped at 10: 0, then 5,
                            // then 10, and 10 after that.
                            AppOpenAdManager.adIntervalMinutes += 5.0f
                            if (AppOpenAdManager.adIntervalMinutes > 10.0f)
                                AppOpenAdManager.adIntervalMinutes = 10.0f
                        }
                    }
                }
            } else {
                showBanner()
            }
        } else {
            showBanner()
        }
        // Marks the app as resumed; `onPause` then rewrites this preference according to the
        // fragment on screen.
        Utils.putBoolPref(this, "ars", true)
    }

    /**
     * Saves the session when leaving an editing screen and prepares an app-open ad for the next
     * resume.
     */
    override fun onPause() {
        adView?.pause()
        val isOnEditState = currentFragment is EditionFragment || currentFragment is ImageGridFragment
        Utils.putBoolPref(this, "ars", isOnEditState)
        if (isOnEditState) {
            // Zeroing the last-save time gets past the 5-second throttle, so the save below is
            // launched unless ads are disabled.
            lastAdsLoadTime = 0
            scheduleSessionSave()
        }
        // The ad manager is created lazily, and an ad is preloaded only when a banner exists, that
        // is, once consent was given.
        if (!isFinishing) {
            if (adManager == null) adManager = AppOpenAdManager(this)
            if (!adManager!!.isAdAvailable() && adView != null) {
                adManager!!.loadAd()
            }
        }
        isStarted = false
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // On a second stop in a row the shown flag is cleared, so a later resume can show an ad
        // again.
        if (AppOpenAdManager.stopped) {
            AppOpenAdManager.adShown = false
        }
        AppOpenAdManager.stopped = true
    }

    /**
     * Closes the database and clears the instance so that the next use reopens it, frees all
     * pixmaps, empties the images directory and deletes session.txt.
     */
    override fun onDestroy() {
        AppDb.instance?.close()
        AppDb.instance = null
        recycleBitmaps()
        val dir = File(filesDir, "images")
        // The directory is created if missing, before it is emptied.
        dir.mkdir()
        Tools.clearDirectory(dir)
        val f = File(applicationContext.filesDir, "session.txt")
        if (f.exists()) f.delete()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.type?.startsWith("image/") == true) {
            currentFragment?.handleIntent(intent)
        }
    }

    /**
     * Back is handled entirely by the current fragment; with no fragment it does nothing, and the
     * activity does not finish by itself here.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        currentFragment?.onBackPressed()
    }

    /**
     * Returns true only when the permission is already granted (`checkSelfPermission` returns 0,
     * `PERMISSION_GRANTED`). Otherwise it returns false and the result comes later through the
     * requester's callbacks.
     */
    fun requestPermission(requestCode: Int, permission: String): Boolean {
        val requester = permissionRequester
        val activity = requester.c as AppCompatActivity
        val granted: Boolean
        if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
            granted = true
        } else {
            // On API 30 and up, a per-permission count is read once from an int preference named
            // after the permission and cached on the requester. At 2 or more the requester's `c()`
            // is called instead of launching the system request.
            if (Build.VERSION.SDK_INT >= 30) {
                @Suppress("UNCHECKED_CAST")
                val attempts = requester.g as LinkedHashMap<String, Int>
                if (!attempts.containsKey(permission)) {
                    attempts[permission] = Utils.getIntPref(activity, permission, 0)
                }
                if (attempts[permission]!! >= 2) {
                    requester.c()
                } else {
                    requester.a = requestCode
                    requester.b = permission
                    @Suppress("UNCHECKED_CAST")
                    (requester.d as ActivityResultLauncher<String>).launch(permission)
                }
            } else {
                requester.a = requestCode
                requester.b = permission
                @Suppress("UNCHECKED_CAST")
                (requester.d as ActivityResultLauncher<String>).launch(permission)
            }
            granted = false
        }
        return granted
    }

    /**
     * Replaces `bg2`, recycling the old photo's bitmap first, records the new path in the open
     * project and refits `bg2Rect` to it.
     */
    fun setCloneMask(image: Bg2Image) {
        bg2?.bitmap?.recycle()
        bg2 = image
        currentProject?.bg2Path = image.path
        refreshBackgroundRects(this)
    }

    /**
     * Destroys the blur script and both allocations before recycling the buffers; nulling all four
     * makes `applyFilters` rebuild them on the next blur.
     */
    fun releaseBlur() {
        blurScript?.let {
            (it.g as ScriptIntrinsicBlur).destroy()
            (it.d as Allocation).destroy()
            (it.f as Allocation).destroy()
        }
        blurInput?.recycle()
        blurOutput?.recycle()
        blurScript = null
        blurInput = null
        blurOutput = null
        blurXfermode = null
    }

    /**
     * Drops the background photo: the project path is cleared and the bitmap recycled, and
     * `drawBackground` falls back to the fill, the tiles or the colour.
     */
    fun clearBg2() {
        currentProject?.bg2Path = null
        bg2?.bitmap?.recycle()
        bg2 = null
        bg2Uri = null
    }

    /**
     * Empties both history lists, releasing each entry.
     */
    fun clearHistory() {
        clearTasks(undoActions)
        clearTasks(redoActions)
    }

    /**
     * Renders an image layer's filtered copy into `filterCanvas`: a colour matrix from the tint
     * (or grayscale), a brightness curve, an optional face frame and an optional blur. It needs
     * `filterCanvas` to be bound to this layer's filtered bitmap; `prepareFilterCanvas` does that
     * and then calls this.
     */
    fun applyFilters(imagePath: ImageShape) {
        if (imagePath.sourceBitmap == null) return
        // A layer with no filtered key first gets one; `prepareFilterCanvas` binds the canvas and
        // calls back into this method with the key set.
        if (imagePath.filteredKey == -1) prepareFilterCanvas(imagePath)
        val color = imagePath.tint
        val brightness = imagePath.brightness
        val blur = imagePath.offset
        val colorFilter: ColorMatrix = ColorMatrix()
        if (imagePath.grayscale) {
            // Luminance:
            val lum = Color.red(color) / 255f * 2.0f
            val lumR = 0.213f * lum
            val lumG = 0.715f * lum
            val lumB = 0.072f * lum
            val lumMatrix = floatArrayOf(lumR, lumG, lumB, 0f, 0f,
                lumR, lumG, lumB, 0f, 0f,
                lumR, lumG, lumB, 0f, 0f,
                0f,   0f,   0f,   1f, 0f)
            colorFilter.set(lumMatrix)
        }
        else {
            // Scale:
            colorFilter.setScale(
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f
            )
        }
        if (brightness != 20) {
            // Brightness runs from 0 to 40 and maps to a multiplier: 10 gives 2×0.25 = 0.5, 20
            // gives 1, 30 gives 3×0.5²+1 = 1.75 and 40 gives 4. Both halves meet at 1, so the
            // curve has no jump.
            val f = brightness / 40f
            val brightnessValue =
                if (f < 0.5f) 2 * f
                else 3 * (((f - 0.5f) / 0.5f).pow(2)) + 1f
            val brightnessMatrix = floatArrayOf(brightnessValue, 0f, 0f, 0f, 0f,
                0f, brightnessValue, 0f, 0f, 0f,
                0f, 0f, brightnessValue, 0f, 0f,
                0f, 0f, 0f, 1f, 0f)
            colorFilter.postConcat(ColorMatrix(brightnessMatrix))
        }
        // The target is cleared first because it is reused, and leftover pixels would show through
        // transparent parts.
        filterCanvas!!.drawColor(0x00000000, PorterDuff.Mode.CLEAR)  // TRANSPARENT
        paint.colorFilter = ColorMatrixColorFilter(colorFilter)
        if (imagePath.frameStyle == 0) {
            filterCanvas!!.drawBitmap(imagePath.sourceBitmap!!, 0f, 0f, paint)
        }
        else {
            val drawer = Utils.frameDrawer
            // The frame drawer's size is fixed at 80; when it was set to another size, its cached
            // matrix is dropped so that it gets rebuilt.
            if (80 != Utils.frameSize) {
                Utils.frameCache = null
                Utils.frameSize = 80
            }
            val canvas = filterCanvas!!
            val frame = imagePath.frame!!
            val source = imagePath.sourceBitmap!!
            // The frame drawer takes the colour-filtered paint through a shared field, which is
            // cleared right after the draw.
            Utils.framePaint = paint
            drawer.drawFramed(canvas, frame, source, imagePath.frameStyle)
            Utils.framePaint = null
        }
        paint.colorFilter = null
        // The layer's offset is the blur radius. The blur runs on a small padded copy rather than
        // on the full image, and the result is scaled back up.
        if (blur > 0) {
            val radius = imagePath.offset
            val bmp_width = imagePath.sourceBitmap!!.width
            val bmp_height = imagePath.sourceBitmap!!.height
            if (blurScript == null) {
                // The longer side of the copy is 64 px, with 25 px of padding on each side: a
                // 400×200 layer gives 64×32 inside buffers of 114×82.
                val dstDim = 64
                val aspect = bmp_width.toFloat() / bmp_height
                val bmp_effect_w: Int
                val bmp_effect_h: Int
                if (bmp_width > bmp_height) {
                    bmp_effect_w = dstDim
                    bmp_effect_h = (bmp_effect_w / aspect).toInt()
                }
                else {  // include case bmp_width == bmp_height
                    bmp_effect_h = dstDim
                    bmp_effect_w = (aspect * bmp_effect_h).toInt()
                }
                blurInput = Bitmap.createBitmap(
                    bmp_effect_w + 50,
                    bmp_effect_h + 50,
                    Bitmap.Config.ARGB_8888
                )
                blurOutput = Bitmap.createBitmap(
                    bmp_effect_w + 50,
                    bmp_effect_h + 50,
                    Bitmap.Config.ARGB_8888
                )
                if (blurInput == null || blurOutput == null) {
                    blurInput?.recycle()
                    blurOutput?.recycle()
                    return
                }
                try {
                    blurScript = ld(this, blurInput!!, blurOutput!!)
                    blurXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
                } catch (_: Exception) { }
            }
            // Draws the filtered image inside the 25 px padding, so that the blur has empty room
            // to spread into.
            val border = 25
            val effect_w: Int
            val effect_h: Int
            try {
                effect_w = blurInput!!.width
                effect_h = blurInput!!.height
            } catch (e: Exception) { return }
            val f_rect = blurDstRect
            val border2: Int
            try {
                f_rect.set(
                    border.toFloat(), border.toFloat(),
                    (effect_w - border).toFloat(), (effect_h - border).toFloat()
                )
                paint.isFilterBitmap = true
                paint.isAntiAlias = true
                val canvas = Canvas(blurInput!!)
                val decoded = imagePath.filteredBitmap
                    ?: if (imagePath.filteredKey != -1) pixmaps[imagePath.filteredKey]!! else null
                if (decoded != null) {
                    canvas.drawBitmap(decoded, null, f_rect, paint)
                }

                // The buffer is copied into the script's input, blurred with the radius and copied
                // back out. The platform blur accepts radii up to 25; a larger one throws, which
                // leaves this method without blurring.
                blurScript!!.let {
                    (it.d as Allocation).copyFrom(blurInput!!)
                    val f = radius.toFloat()
                    val script = it.g as ScriptIntrinsicBlur
                    script.setRadius(f)
                    script.setInput(it.d as Allocation)
                    val out = it.f as Allocation
                    script.forEach(out)
                    out.copyTo(it.c as Bitmap)
                }
                // The crop border shrinks as the radius grows, so more of the spread blur is kept
                // in frame: radius 5 gives 20, and radius 25 gives 0, raised to 1.
                border2 =
                    ((1 - (radius.toFloat() / 25)) * border).toInt()
                        .coerceAtLeast(1)
            } catch (e: Exception) {
                return
            }
            blurSrcRect.set(
                border2, border2,
                blurInput!!.width - border2, blurInput!!.height - border2
            )
            f_rect.set(
                0f, 0f,
                bmp_width.toFloat(), bmp_height.toFloat()
            )
            // `DST_ATOP` takes the blurred copy's alpha as the outline and keeps the sharp
            // filtered colours where they are opaque, so only the edges turn soft.
            paint.xfermode = blurXfermode
            paint.isFilterBitmap = true
            paint.isAntiAlias = true
            filterCanvas!!.drawBitmap(blurOutput!!, blurSrcRect, f_rect, paint)
            paint.xfermode = null
        }
    }

    /**
     * Creates and loads the adaptive banner once; later calls return at once while the banner
     * exists.
     */
    fun setupBanner() {
        if (adView != null) return

        // Requests from the listed test devices get test ads from the Mobile Ads SDK.
        val testDeviceIds: MutableList<String> = ArrayList()
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
        testDeviceIds.add("19FAEF57E5CE9A9948C1548732EB8A33")
        testDeviceIds.add("20EACEF10F6CBF6350A28C6249804DBE")
        testDeviceIds.add("A1EC3C2681723334B03E0048C3FB4E5B")
        testDeviceIds.add("74406C6640ADC23D1C09B72966616AEB")
        testDeviceIds.add("B3621155C2B29DACB73999571129F8C4")
        testDeviceIds.add("1A7DA6883EB7734FB43FC73A053BEBE8")
        testDeviceIds.add("2FEF7DBEC98D995AF88F58781279AE8C")
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        MobileAds.initialize(this)

        // Display size and density scaling
        val display = Utils.getDisplay(this)
        val outMetrics = DisplayMetrics()
        display.getRealMetrics(outMetrics)
        val density = outMetrics.density
        val widthPixels = outMetrics.widthPixels.toFloat()
        // The adaptive size takes the width in dp: 1080 px at density 2.625 gives 411 dp.
        val widthDp = (widthPixels / density).toInt() // width of the screen

        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp)

        adView = AdView(this)
        adView!!.adUnitId = this.getString(2132017190)
        adView!!.setAdSize(adSize)
        binding.adContainer.addView(adView)

        // The container's height is set from the ad's height in dp, converted to px, so the layout
        // reserves the banner's space before the ad arrives.
        if (adSize.height != 0) {
            val adHeight = adView!!.adSize!!.height
            val adTextHeight = Utils.dpToPx(adHeight, this)
            val lp = binding.adContainer.layoutParams as ConstraintLayout.LayoutParams
            lp.height = adTextHeight
            binding.adContainer.layoutParams = lp
        }

        adView!!.adListener = BannerListener()

        if (adView != null) {
            // Asks for a collapsible banner anchored at the bottom, with a fresh id on each
            // request.
            val extras = Bundle()
            extras.putString("collapsible", "bottom")
            extras.putString("collapsible_request_id", UUID.randomUUID().toString())
            val request = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
            adView?.loadAd(request)
        }
    }

    /**
     * Shows and resumes the banner if it exists, and gives the container its black background
     * again after an app-open ad.
     */
    fun showBanner() {
        adView?.let {
            Utils.show(it)
        }
        adView?.resume()
        binding.adContainer.setBackgroundColor(Color.BLACK)
    }

    /**
     * Launches `SessionSaveTask` at most once per 5 seconds: calls at 0 s, 3 s and 6 s start saves
     * at 0 s and 6 s only. Nothing is saved while ads are disabled.
     */
    fun scheduleSessionSave() {
        val curTime = System.currentTimeMillis()
        val timeLapseInSeconds = (curTime - lastAdsLoadTime) / 1000.0f
        if (!adsDisabled && timeLapseInSeconds > 5.0f) {
            lastAdsLoadTime = curTime
            lifecycleScope.launch(block = SessionSaveTask(this, null))
        }
    }

    /**
     * Puts both states back to their defaults and recycles the four mask bitmaps, so that a later
     * cloning pass starts with none.
     */
    fun resetCloneState() {
        cloneState = 1
        colorState = 2

        cloneData?.let {
            it.source?.recycle()
            it.target?.recycle()
            it.mask?.recycle()
            it.result?.recycle()
            it.source = null
            it.target = null
            it.mask = null
            it.result = null
        }
        cloneData = null
        cloneBitmap?.recycle()
        cloneBitmap = null
    }

    /**
     * Clears every trace of the open project: layers, session file, history, project record,
     * pixmaps, background photo and drawing state. `ClearTask` is launched for the rest of the
     * clean-up.
     */
    fun clearProject() {
        for (p in paths) {
            // Layers drop their source bitmaps before `recycleBitmaps` frees them, so that no
            // layer is left pointing at a recycled bitmap.
            if (p is ImageShape) p.sourceBitmap = null
        }
        paths.clear()
        val session = File(applicationContext.filesDir, "session.txt")
        if (session.exists()) session.delete()
        clearHistory()
        currentProject = null
        recycleBitmaps()
        lifecycleScope.launch(block = ClearTask(this, null))

        drawingGroupId = -1
        drawingWithFinger = false
        saveChanges = false
        clearBg2()
    }

    /**
     * Compresses `bmp` into `file` in the format named by the file's extension, matched
     * case-sensitively: "a.png" gives PNG, "a.webp" gives WebP, and anything else, "a.PNG"
     * included, gives JPEG. Returns the MediaStore Uri only when `withMediaScanner` is set and the
     * insert succeeds; in every other case it returns null, even after a successful write.
     */
    fun saveBitmap(
        file: File, bmp: Bitmap, withMediaScanner: Boolean, quality: Int
    ): Uri? {
        val format = file.name.substringAfterLast('.', "")
        try {
            val out: FileOutputStream
            if (format == "png") {
                out = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.PNG, quality, out)
            }
            else if (format == "webp") {
                out = FileOutputStream(file)
                bmp.compress(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Bitmap.CompressFormat.WEBP_LOSSY
                    } else {
                        @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
                    }, quality, out)
            }
            else {
                out = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            out.flush()
            out.close()
            // Registers the file with MediaStore by its path, asks the scanner to scan it, then
            // looks up the row's id.
            if  (withMediaScanner) {
                val timestamp = Calendar.getInstance().timeInMillis
                val v = ContentValues()
                v.put(MediaStore.Images.Media.TITLE, null as String?)
                v.put(MediaStore.Images.Media.DESCRIPTION, "VectorAssetCreator")
                v.put(MediaStore.Images.Media.DATE_TAKEN, timestamp)
                v.put(MediaStore.Images.ImageColumns.SIZE, file.length())
                v.put(
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    file.toString().lowercase(Locale.US).hashCode()
                )
                v.put(
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    file.name.lowercase(Locale.US)
                )
                v.put("_data", file.absolutePath)
                val uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v
                )
                if (uri != null) {
                    @Suppress("DEPRECATION")
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri
                        )
                    )
                    var imageId: Long = -1
                    val cursor = contentResolver.query(
                        uri, arrayOf(MediaStore.Images.ImageColumns._ID),
                        null, null, null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        imageId = cursor.getLong(
                            cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                        )
                    }
                    cursor?.close()
                    // Asks for a mini thumbnail of the new image and recycles it at once; the
                    // bitmap itself is not used.
                    @Suppress("DEPRECATION") val bitmap =
                        MediaStore.Images.Thumbnails.getThumbnail(
                            contentResolver, imageId,
                            MediaStore.Images.Thumbnails.MINI_KIND, null
                        )
                    bitmap?.recycle()
                    return uri
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Rebuilds `tiledBitmap` as a 383 px wide bitmap with the aspect ratio of `f_rect`, filled by
     * repeating the "tiled.png" asset: a square rect gives 383×383, and a 2:1 tall rect gives
     * 383×766.
     */
    @Throws(IOException::class)
    fun createTiledBackground(f_rect: RectF) {
        val aspect = f_rect.height() / f_rect.width()
        val width = 383
        val height = (aspect * width).toInt()
        tiledBitmap?.recycle()
        tiledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(tiledBitmap!!)
        val stream = this.assets.open("tiled.png")
        val texture = stream.use { BitmapFactory.decodeStream(it) }
        val shader = BitmapShader(
            texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        )
        val paint = Paint()
        paint.shader = shader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.shader = null
    }

    /**
     * Renders the current layers into the open pack's sticker file and returns that file. The
     * render and every write hold `bitmapLock`.
     */
    @Throws(IOException::class)
    fun exportPackFile(project: ProjectData): File {
        val fext = if (stickerPosition == 1024) ".png" else ".webp"
        val dpath: String = "${filesDir.absolutePath}${File.separator}packs"
        val dir = File(dpath)
        if (!dir.exists()) { dir.mkdir() }
        val packDir = File(dir, currentPack!!.identifier)
        val sticker = File(packDir, "$stickerPosition$fext")
        val isPng = sticker.name.endsWith(".png")
        val px = if (isPng) 96 else 512
        var img: Bitmap
        synchronized(lock) {
            img = renderProject(project, paths, px)
        }

        // Lower the quality until the file fits the size limit
        val minSize: Long = if (isPng) 51200L else 102400L
        // Starting at twice the limit forces at least one write. After that, quality goes 90, 85,
        // 80 and so on until the file is at or under the limit.
        var size = 2L * minSize
        var quality = 90
        while (size > minSize) {
            synchronized(lock) {
                saveBitmap(sticker, img, false, quality)
            }
            size = sticker.length()
            quality -= 5
        }
        img.recycle()
        return sticker
    }

    /**
     * The info dialog and `showLoadingToast` show the same message resource.
     */
    fun showInfoDialog() {
        val dialog = AlertDialogFragment()
        dialog.message = getString(2132017694)
        dialog.title = getString(2132017695)
        dialog.isCancelable = true
        dialog.positiveText = getString(2132017641)
        dialog.show(supportFragmentManager, "AlertDialog")
    }

    fun showLoadingToast() {
        showToastResource(this, 2132017694, showInFullScreen = true)
    }

    /**
     * Renders a project to a `px`×`px` bitmap. With `pathStack` null, the layers are parsed from
     * the project's stored text, linked, and the background layer is split out into `bgBox`.
     */
    @Throws(IOException::class)
    fun renderProject(
        infoStack: ProjectData,
        pathStack: List<Shape>?,
        px: Int
    ): Bitmap {
        // The aspect ratio of the canvas size stored with the project; the tiled bitmap is remade
        // when its own ratio differs.
        val wdivh = infoStack.offsetX.toFloat() / infoStack.offsetY
        val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val f_rect = RectF(0f, 0f, px.toFloat(), px.toFloat())  // matches outBmp

        val tiled = tiledBitmap
        if (tiled != null) {
            if (tiled.width.toFloat() / tiledBitmap!!.height != wdivh) createTiledBackground(f_rect)
        } else {
            createTiledBackground(f_rect)
        }

        val currBgPixmap = bgBox.pixmap
        val drawPaths =
            if (pathStack == null) {
                val stack = ArrayList<Shape>()
                PathSerializer.parse(this, infoStack.paths!!, stack)
                PathUtils.link(stack)
                extractBgPath(stack)
                stack
            } else pathStack

        val dstRect = RectF()
        computeBg2Rect(
            bg2?.bitmap, f_rect, dstRect
        )

        for (p in drawPaths) {
            if (!p.hidden) p.draw(canvas, f_rect)
        }

        // `extractBgPath` may have replaced the background fill, so the live one is put back.
        bgBox.pixmap = currBgPixmap

        return bitmap
    }

    /**
     * When the last layer is the stored background (type 3, angle 0, the marker tag and corners
     * exactly at (0,0) and (1,1)), it is removed from the list and its fill and bounds are moved
     * into `bgBox`. This undoes the append in `serializePaths`.
     */
    fun extractBgPath(paths: ArrayList<Shape>) {
        if (paths.size > 0) {
            val bgPath = paths[paths.lastIndex]
            if (bgPath.type == 3 && bgPath.angle == 0f &&
                bgPath.tag == 1462847633) {
                val pts = bgPath.points
                if (pts[0].x == 0f && pts[0].y == 0f &&
                    pts[1].x == 1f && pts[1].y == 1f) {
                    val bgForMask = paths.removeAt(paths.lastIndex)
                    bgBox.pixmap = bgForMask.pixmap

                    bgBox.points[0].set(bgForMask.points[0])
                    bgBox.points[1].set(bgForMask.points[1])
                    bgBox.update()
                    bgBox.refresh()
                }
            }
        }
    }

    fun getBg2Rect(): RectF {
        val f_rect = RectF()
        computeBg2UnitRect(f_rect)
        return f_rect
    }

    /**
     * Fits `bg2` centred in a canvas scaled so that its shorter side is 1: a 1000×500 canvas gives
     * 2×1, and an 800×600 photo becomes 1.333×1 at left 0.333, giving (0.333, 0, 1.667, 1). With
     * no photo the ratio is 1.
     */
    fun computeBg2UnitRect(out: RectF) {
        val end = canvasRect
        val baseSz = min(end.width(), end.height())
        val width = end.width() / baseSz
        val height = end.height() / baseSz
        val bg2Aspect =
            if (bg2 == null) 1f
            else bg2!!.bitmap.width.toFloat() / bg2!!.bitmap.height
        var bg2Width = width
        var bg2Height = width / bg2Aspect
        if (bg2Height > height) {
            bg2Width = bg2Aspect * height
            bg2Height = height
        }
        val bg2Left = (width - bg2Width) / 2
        val bg2Top = (height - bg2Height) / 2
        out.set(
            bg2Left, bg2Top,
            bg2Width + bg2Left, bg2Height + bg2Top
        )
    }

    /**
     * Runs a query on the sticker content provider and closes the cursor without reading it.
     */
    fun notifyProviderChanged() {
        val internal = StickerContentProvider.contentUri
        val cr =
            this.contentResolver.query(
                internal, null, null, null, null
            )
        cr?.close()
    }

    fun setToolbarTitleRes(resId: Int) {
        val titleStr = this.getString(resId)
        setToolbarTitle(titleStr)
    }

    /**
     * Fades the title in only when its text actually changes.
     */
    fun setToolbarTitle(str: String) {
        val textWasChanged = binding.toolbarTitle.text != str
        binding.toolbarTitle.text = str
        if (textWasChanged) Utils.showAnimated(binding.toolbarTitle)
    }

    /**
     * With the back button shown, the title sits flush against it; without the button, it gets a
     * margin of twice `marginSize`.
     */
    fun setBackButtonVisible(enabled: Boolean) {
        if (enabled) {
            Utils.show(binding.actionBack)
            val lp = binding.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = 0
            binding.toolbarTitle.forceLayout()
        }
        else {
            Utils.hide(binding.actionBack)
            val lp = binding.toolbarTitle.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = marginSize * 2
            binding.toolbarTitle.requestLayout()
        }
    }

    fun isVerticalToolbarVisible(): Boolean {
        return binding.rvToolbarVer.visibility == View.VISIBLE
    }

    /**
     * Opens the overflow list with a height capped near half the screen, growing it over 200 ms;
     * closing collapses it, and only when it is visible.
     */
    fun setVerticalToolbarVisible(enabled: Boolean) {
        if (enabled) {
            val display = Utils.getDisplay(this)
            val point = Point()
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            point.x = metrics.widthPixels
            point.y = metrics.heightPixels
            val size = Point(point.x, point.y)
            val elementHeight = resources.getDimensionPixelSize(2131165382)
            val halfElementHeight = elementHeight / 2
            val offset = toolbarVerAdapter.currentList.size * elementHeight

            val offset2T = size.y / 2
            val offset0T = if (elementHeight > offset2T) offset - halfElementHeight else offset
            // Rounds half the screen down to whole items and subtracts half an item. For a 2000 px
            // screen with 100 px items, 15 items cap at 950 px (showing a half item at the edge),
            // and 5 items fit in 500 px.
            val offset1T = offset2T / elementHeight * elementHeight - halfElementHeight
            val maxHeight = min(offset0T, offset1T)
            binding.rvToolbarVer.layoutParams?.let {
                it.height = maxHeight
            }

            val toolbar = binding.rvToolbarVer
            toolbar.isEnabled = true
            val height = toolbar.layoutParams.height

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(HeightUpdateListener(toolbar, height, 2))
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 200
            animator.start()

            toolbar.visibility = View.VISIBLE
        }
        else if (binding.rvToolbarVer.visibility == View.VISIBLE) {
            Utils.collapse(binding.rvToolbarVer, null)
        }
    }

    /**
     * Shares filtered bitmaps between layers that look the same and frees every pixmap that no
     * layer uses.
     */
    fun cleanPixmaps() {
        // share filtered bitmaps with earlier equivalent paths:
        for (i in paths.indices) {
            val p = paths[i]
            if (p is ImageShape && p.filteredKey != -1) {
                // A blank layer needs no filtered copy; it loses its key, and its old bitmap is
                // freed below if nothing else uses it.
                if (p.isBlank()) {
                    p.filteredKey = -1
                    p.filteredBitmap = null
                    continue
                }
                // Searches earlier layers only, so in a run of identical layers every one takes
                // the first one's key.
                for (i2 in i - 1 downTo 0) {
                    val p2 = paths[i2]
                    if (p2 is ImageShape && p2.filteredKey != -1 && p.sharesFilterWith(p2)) {
                        p.filteredKey = p2.filteredKey
                        p.filteredBitmap = pixmaps[p2.filteredKey]
                        break
                    }
                }
            }
        }
        // delete pixmaps no longer referenced:
        for (pair in pixmaps.entries.toList()) {
            // Iterates over a copy of the entries, because the map is changed inside the loop.
            val p = pair.key
            var hasP = false
            for (p2 in paths) {
                // A pixmap is kept when some layer uses it either as its source or as its filtered
                // copy.
                if (p2 is ImageShape && (p2.filteredKey == p || p2.pixmapId == p)) {
                    hasP = true
                    break
                }
            }
            if (!hasP) {
                val pf = pixmaps.remove(p)
                pf?.recycle()
            }
        }
    }

    /**
     * Shrinks the view's height to 0 over 250 ms; the collapse listener gets the starting height.
     */
    fun hideViewCollapsing(view: View) {
        val initialHeight = view.layoutParams.height
        ValueAnimator.ofFloat(1f, 0f)
            .setDuration(250).apply {
                addUpdateListener(HeightUpdateListener(view, initialHeight, 0))
                addListener(CollapseListener(view, initialHeight))
            }.start()
    }

    fun isCloning(): Boolean {
        return cloneState == 2
    }

    fun isColorStateActive(): Boolean {
        return colorState != 2
    }

    /**
     * Each suspend wrapper runs its task on the IO dispatcher and returns what the task left in
     * the shared `ObjectRef`.
     */
    suspend fun handleIntent(intent: Intent?): String? {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, IntentLoadTask(this, intent, result, null))
        return result.element as String?
    }

    suspend fun copyUriToFile(uri: Uri?): String? {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, UriLoadTask(result, this, uri, null))
        return result.element as String?
    }

    suspend fun loadSession(): Any? {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, SessionLoadTask(null, result, this))
        return result.element
    }

    suspend fun awaitBackground(): Any? {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, ProjectLoadTask(null, result, this))
        return result.element
    }

    /**
     * Throws when the task leaves no result.
     */
    suspend fun loadBackgroundAsync(): Any {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, DataLoadTask(null, result, this))
        return result.element!!
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadStickerPacks(): ArrayList<StickerPack> {
        val result = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO, StickerDataLoadTask(null, result, this))
        return result.element as ArrayList<StickerPack>
    }

    /**
     * Returns the found bitmap together with the index the task wrote, or null when no bitmap was
     * found.
     */
    suspend fun fetchSerializable(name: String): Pair<Bitmap, Int>? {
        val result = Ref.ObjectRef<Any?>()
        val index = Ref.IntRef()
        withContext(Dispatchers.IO, ImageSearchTask(name, index, this, result, null))
        val value = result.element
        return if (value != null) Pair(value as Bitmap, index.element) else null
    }

    suspend fun saveInBackground() {
        withContext(Dispatchers.IO, BackgroundSaveTask(this, null))
    }

    /**
     * Reuses the filtered pixmap of another layer that looks the same. Otherwise a non-blank layer
     * gets a fresh key and a new render; a blank layer is left unchanged. A matching layer whose
     * key is -1 counts as no match.
     */
    fun restoreFilteredBitmap(imagePath: ImageShape) {
        val sharedKey = findSharedPixmap(imagePath)
        if (sharedKey != -1) {
            imagePath.filteredKey = sharedKey
            imagePath.filteredBitmap = pixmaps[sharedKey]
        } else if (!imagePath.isBlank()) {
            imagePath.filteredKey = -1
            prepareFilterCanvas(imagePath)
        }
    }

    /**
     * Keeps the layer's filtered key only when no other layer uses it; otherwise it allocates a
     * new one, so that redrawing does not change what other layers show. Binds `filterCanvas` to
     * that bitmap before calling `applyFilters`.
     */
    fun prepareFilterCanvas(imagePath: ImageShape) {
        val key = imagePath.filteredKey
        if (key == -1 || !isPixmapUnshared(key)) {
            imagePath.filteredKey = allocateBitmapKey(imagePath.pixmapId)
            imagePath.filteredBitmap = null
        }
        val bitmap = pixmaps[imagePath.filteredKey]!!
        filterCanvas = Canvas(bitmap)
        applyFilters(imagePath)
    }

    /**
     * Stops counting at the second user: false as soon as two layers hold `key`, true for zero or
     * one.
     */
    fun isPixmapUnshared(key: Int): Boolean {
        var count = 0
        for (p in paths) {
            if (p is ImageShape && p.filteredKey == key) {
                count++
                if (count > 1) return false
            }
        }
        return true
    }

    /**
     * Returns the filtered key of the first other image layer that looks the same, or -1 when
     * there is none.
     */
    fun findSharedPixmap(imagePath: ImageShape): Int {
        for (p in paths) {
            if (p != imagePath && p is ImageShape) {
                if (imagePath.sharesFilterWith(p)) {
                    return p.filteredKey
                }
            }
        }
        return -1
    }

    /**
     * The bitmap is removed and recycled only when no other layer looks the same; otherwise just
     * this layer's reference is dropped.
     */
    fun releaseFilteredBitmap(imagePath: ImageShape) {
        if (findSharedPixmap(imagePath) == -1) {
            pixmaps.remove(imagePath.filteredKey)
            imagePath.filteredBitmap?.recycle()
            imagePath.filteredBitmap = null
        } else {
            imagePath.filteredBitmap = null
        }
    }

    /**
     * Stores the bitmap as quality-90 WebP in a new pixmap row of type 2 with project id -1, and
     * returns the value of the DAO insert.
     */
    fun insertBitmap(bitmap: Bitmap): Long {
        val stream = ByteArrayOutputStream()
        bitmap.compress(
            if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY
            else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP,
            90, stream
        )
        val bytes = stream.toByteArray()
        val current = AppDb.instance
        if (current == null || !current.isOpen) {
            synchronized(AppDb::class.java) {
                if (AppDb.instance?.isOpen != true) {
                    AppDb.instance = Room.databaseBuilder(this, AppDb::class.java, "appDb").build()
                }
            }
        }
        val pixmapDao = AppDb.instance!!.pixmapDao()
        val pixmap = Pixmap()
        pixmap.id = 0
        pixmap.type = 2
        pixmap.projectId = -1
        pixmap.bytes = bytes
        return pixmapDao.insert(pixmap)
    }

    /**
     * Deletes project `projectId`'s links, along with each pixmap that only this project links to.
     * The counts are taken before the links are deleted, so a count of 1 means this project's link
     * is the only one.
     */
    fun removeGroupFromDb(projectId: Int) {
        val current = AppDb.instance
        if (current == null || !current.isOpen) {
            synchronized(AppDb::class.java) {
                if (AppDb.instance?.isOpen != true) {
                    AppDb.instance = Room.databaseBuilder(this, AppDb::class.java, "appDb").build()
                }
            }
        }
        val appDb = AppDb.instance!!
        val linkDao = appDb.projectPixmapDao()
        val pixmapDao = appDb.pixmapDao()
        val id = projectId.toLong()
        for (link in linkDao.getForProject(id)) {
            if (linkDao.getForPixmap(link.pixmapId.toLong()).size == 1) {
                pixmapDao.deleteById(link.pixmapId.toLong())
            }
        }
        linkDao.deleteForProject(id)
    }

    /**
     * Appends `bgBox` as the last layer while it has a fill, then takes it back out, so that the
     * stored text ends with the layer `extractBgPath` looks for.
     */
    fun serializePaths(): String {
        val pixmap = bgBox.pixmap
        val list = paths
        if (pixmap != null) list.add(bgBox)
        val serialized = PathSerializer.serialize(list)
        if (bgBox.pixmap != null) list.removeAt(list.lastIndex)
        return serialized
    }

    /**
     * Runs subject segmentation on the bitmap (rotation 0), with foreground and per-subject
     * confidence masks and the foreground bitmap. Success goes through `RenvivikLambda`, failure
     * passes null, and the segmenter is closed after either.
     */
    fun segmentSubject(bitmap: Bitmap, onResult: (Any?) -> Unit) {
        val image = InputImage.fromBitmap(bitmap, 0)
        val options = SubjectSegmenterOptions.Builder()
            .enableForegroundConfidenceMask()
            .enableForegroundBitmap()
            .enableMultipleSubjects(
                SubjectSegmenterOptions.SubjectResultOptions.Builder().enableConfidenceMask().build()
            )
            .build()
        val segmenter = SubjectSegmentation.getClient(options)
        segmenter.process(image)
            .addOnSuccessListener { result -> RenvivikLambda(onResult, 1, image).invoke(result) }
            .addOnFailureListener { onResult(null) }
            .addOnCompleteListener { segmenter.close() }
    }

    /**
     * Returns the first image Uri from a picker or camera result, or null. A null intent gives
     * null. Code 40 needs `RESULT_OK` (-1). Codes 30 and 10 read clip data, then the data Uri,
     * then the "data" extra; code 10 requires that extra. Code 20 with `RESULT_OK` gives the
     * camera file.
     */
    fun resolveResultUri(requestCode: Int, resultCode: Int, intent: Intent?): Uri? {
        if (intent == null) return null
        val list = ArrayList<Uri>()
        if (resultCode == -1 && requestCode == 40) {
            val clipData = intent.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) list.add(clipData.getItemAt(i).uri)
            } else if (intent.data != null) {
                list.add(intent.data!!)
            }
        } else if (requestCode == 30) {
            val clipData = intent.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) list.add(clipData.getItemAt(i).uri)
            } else if (intent.data != null) {
                list.add(intent.data!!)
            } else {
                val stringExtra = intent.getStringExtra("data")
                if (stringExtra != null) {
                    // Splits on '|' and drops trailing empties: "a|b|" gives the paths a and b.
                    val filePaths = stringExtra.split(Regex("\\|"))
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (path in filePaths) list.add(Uri.fromFile(File(path)))
                }
            }
        } else if (requestCode == 10) {
            val clipData = intent.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) list.add(clipData.getItemAt(i).uri)
            } else if (intent.data != null) {
                list.add(intent.data!!)
            } else {
                val stringExtra = intent.getStringExtra("data")!!
                val filePaths = stringExtra.split(Regex("\\|"))
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                for (path in filePaths) list.add(Uri.fromFile(File(path)))
            }
        } else if (requestCode == 20 && resultCode == -1) {
            // photo taken with the camera into capturePath
            list.add(Uri.fromFile(File(capturePath.trim { it <= ' ' })))
        }
        return if (list.isNotEmpty()) list[0] else null
    }

    fun handleDeepLink() {
        NavigationHelper.getNavController(this).navigateUp()
    }

    /**
     * Shows the overlay and counts the call, so that nested waits need as many hides. The fade
     * starts from the current alpha when a fade is still running, so there is no jump.
     */
    fun showPleaseWait(textRes: Int?, onCancel: (() -> Unit)?) {
        pleaseWaitCount++
        binding.pleaseWaitText.text = getString(textRes ?: 2132017657)
        if (onCancel != null) {
            Utils.showAnimated(binding.pleaseWaitCancel)
            binding.pleaseWaitCancel.setOnClickListener { onCancel() }
        } else {
            Utils.hide(binding.pleaseWaitCancel)
            binding.pleaseWaitCancel.setOnClickListener(null)
        }
        binding.progressCircle.setIndeterminate(true)
        isFadingOut = false
        binding.pleaseWaitScreen.isClickable = true
        Utils.show(binding.pleaseWaitScreen)
        val from = if (fadeValueAnimator.isRunning) fadeValueAnimator.animatedValue as Float else 0f
        fadeValueAnimator.end()
        fadeValueAnimator.setFloatValues(from, 1f)
        fadeValueAnimator.duration = 1000
        fadeValueAnimator.start()
    }

    /**
     * With two shows and one hide the count is 1 and the overlay stays; `force`, or a count going
     * below 0, resets it to 0.
     */
    fun hidePleaseWait(force: Boolean) {
        if (--pleaseWaitCount < 0 || force) {
            pleaseWaitCount = 0
        }
        if (pleaseWaitCount == 0) {
            if (binding.pleaseWaitScreen.visibility == View.VISIBLE) {
                binding.pleaseWaitScreen.isClickable = false
                isFadingOut = true
                val from = if (fadeValueAnimator.isRunning) fadeValueAnimator.animatedValue as Float else 1f
                fadeValueAnimator.end()
                fadeValueAnimator.setFloatValues(from, 0f)
                fadeValueAnimator.duration = 500
                fadeValueAnimator.start()
            }
        }
    }

    /**
     * A positive value switches the circle to determinate and sets it; 0 or less changes nothing.
     */
    fun setProgress2(progress: Int) {
        if (progress > 0) {
            val circle = binding.progressCircle
            if (circle.indeterminate) {
                circle.setIndeterminate(false)
            }
            binding.progressCircle.setProgress(progress)
        }
    }

    /**
     * Length 1 is long and 0 is short. Gravity 17 (`CENTER`) centres the toast; otherwise gravity
     * 48 (`TOP`) places it a resource offset below the top.
     */
    fun showToast(string: String, isShort: Boolean, center: Boolean) {
        val toast = Toast.makeText(this, string, if (!isShort) 1 else 0)
        if (center) {
            toast.setGravity(17, 0, 0)
        } else {
            toast.setGravity(48, 0, resources.getDimensionPixelOffset(2131165385))
        }
        toast.show()
    }

    fun showAlertDialog(
        title: String?, message: String?, positiveText: String?, negativeText: String?, icon: Int?,
        onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, onDismiss: (() -> Unit)?,
        cancelable: Boolean
    ) {
        val dialog = AlertDialogFragment()
        dialog.title = title
        dialog.message = message
        dialog.positiveText = positiveText
        dialog.negativeText = negativeText
        dialog.isCancelable = cancelable
        dialog.iconRes = icon
        dialog.onPositive = onPositive
        dialog.onNegative = onNegative
        dialog.onDismiss = onDismiss
        dialog.show(supportFragmentManager, "MyAlertDialog")
    }

    /**
     * A yes/no dialog with the fixed button texts; dismissing it runs `onCancel`.
     */
    fun showConfirmDialog(
        title: String?, message: String?, onYes: (() -> Unit)?, onNo: (() -> Unit)?,
        onCancel: (() -> Unit)?, cancelable: Boolean
    ) {
        val dialog = AlertDialogFragment()
        dialog.message = message
        dialog.title = title
        dialog.isCancelable = cancelable
        dialog.positiveText = getString(2132017729)
        dialog.negativeText = getString(2132017620)
        dialog.onPositive = onYes
        dialog.onNegative = onNo
        dialog.onDismiss = onCancel
        dialog.show(supportFragmentManager, "ConfirmDialog")
    }

    /** The main path of a group: the pool loader marks each shape's first path (its bubble) with snapY. */
    fun findHiddenPathInGroup(groupId: Int): Shape? {
        // Returns the first match in layer order.
        for (p in paths) {
            if (p.groupId == groupId && p.snapY) return p
        }
        return null
    }

    /**
     * Parses and links the layers, then gives each layer and each of its children new ids through
     * `IdRemapper`, counting from `firstId`.
     */
    fun loadPaths(firstId: Int, serialized: String): ArrayList<Shape> {
        val list = ArrayList<Shape>()
        PathSerializer.parse(this, serialized, list)
        PathUtils.link(list)
        val remapper = IdRemapper(firstId)
        for (p in list) {
            remapper.remap(p)
            for (child in p.children) {
                remapper.remap(child)
            }
        }
        return list
    }

    /**
     * The largest group id among layers and their children, or -1 when there are none, so that
     * `assignNewGroup` starts at 0.
     */
    fun maxGroupId(): Int {
        var max = -1
        for (p in paths) {
            for (child in p.children) {
                if (child.groupId > max) max = child.groupId
            }
            if (p.groupId > max) max = p.groupId
        }
        return max
    }

    /**
     * Fits the bitmap centred inside `dstRectF`, offset by its left and top. A 2000×1000 bitmap in
     * (0,0)-(1000,1000) gives (0, 250)-(1000, 750) and `bg2Scale` 0.5. A null bitmap leaves both
     * outputs unchanged.
     */
    fun computeBg2Rect(bitmap: Bitmap?, dstRectF: RectF, bg2DstRectF: RectF) {
        if (bitmap != null) {
            val aspect = bitmap.width.toFloat() / bitmap.height
            var width = dstRectF.width()
            var height = width / aspect
            if (height > dstRectF.height()) {
                height = dstRectF.height()
                width = height * aspect
            }
            val left = (dstRectF.width() - width) / 2.0f + dstRectF.left
            val top = (dstRectF.height() - height) / 2.0f + dstRectF.top
            bg2DstRectF.set(left, top, width + left, height + top)
            val refSize: Float
            val bmpSize: Int
            if (bitmap.width > bitmap.height) {
                refSize = width
                bmpSize = bitmap.width
            } else {
                refSize = height
                bmpSize = bitmap.height
            }
            bg2Scale = refSize / bmpSize
        }
    }

    fun computeSampleSize(width: Int, height: Int): Int {
        val display = Utils.getDisplay(this)
        val point = Point()
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        point.x = metrics.widthPixels
        point.y = metrics.heightPixels
        val size = Point(point.x, point.y)
        // The screen's longer side is clamped: above 1200 it becomes 1200, below 800 it becomes
        // 800, from 800 to 1023 it becomes 1024, and from 1024 to 1200 it is kept.
        var maxSide = size.x
        if (maxSide <= size.y) maxSide = size.y
        if (maxSide > 1200) {
            maxSide = 1200
        } else if (maxSide < 800) {
            maxSide = 800
        } else if (maxSide < 1024) {
            maxSide = 1024
        }
        val largest = if (width <= height) height else width
        var sampleSize = 1
        var current = largest
        // Doubles the sample size until the image's longer side fits: 4000 px against 1200 goes to
        // 2000, then 1000, giving 4.
        while (current > maxSide) {
            sampleSize *= 2
            current = largest / sampleSize
        }
        return sampleSize
    }

    /**
     * Prefers the open pack object when the ids match, so that changes held in memory are not
     * replaced by the list's copy.
     */
    fun findPackById(identifier: String, packs: List<StickerPack>): StickerPack? {
        val pack = packs.firstOrNull { it.identifier == identifier } ?: return null
        return if (currentPack?.identifier == identifier) currentPack else pack
    }

    /**
     * Sets the pack's tray icon (an empty name when `file` is null), bumps the pack's image data
     * version, saves and notifies the provider.
     */
    fun updateTrayIcon(file: File?, packId: String) {
        val name = file?.name ?: ""
        val contents = Contents.load(this)
        contents.getPack(packId)?.updateTrayIcon(name)
        contents.getPack(packId)?.increaseImageDataVersion()
        Contents.save(this, contents)
        notifyProviderChanged()
    }

    /**
     * Scales the view to 0.9 about its centre over 128 ms; `fillAfter` holds it there until
     * `animateUnpress` scales it back.
     */
    fun animatePress(view: View) {
        val animation: Animation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f, view.width / 2.0f, view.height / 2.0f
        )
        animation.duration = 128
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    fun animateUnpress(view: View) {
        val animation: Animation = ScaleAnimation(
            0.9f, 1.0f, 0.9f, 1.0f, view.width / 2.0f, view.height / 2.0f
        )
        animation.duration = 128
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * A failure to start the view intent, such as no app to handle it, shows a toast instead.
     */
    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Tools.showToast(2132017621, this)
        }
    }

    fun groupHasPoints(groupId: Int): Boolean {
        for (p in paths) {
            if (p.groupId == groupId && p.points.size > 0) return true
        }
        return false
    }

    /**
     * Puts the sticker's file, or the pack's tray image when `sticker` is null, plus the pack's
     * id, name and publisher, and the emojis joined with no separator ("" when there are none).
     */
    fun putStickerPackExtras(bundle: Bundle, stickerPack: StickerPack, sticker: Sticker?) {
        val file = if (sticker != null) {
            Tools.getStickerFile(this, stickerPack, sticker)
        } else {
            File(File(Tools.getPacksDir(this), stickerPack.identifier), stickerPack.trayImageFile)
        }
        bundle.putString("key_sp", file.absolutePath)
        bundle.putString("key_spi", stickerPack.identifier)
        bundle.putString("key_spn", stickerPack.name)
        bundle.putString("key_spa", stickerPack.publisher)
        val emojis = sticker?.emojis
        val joined = emojis?.joinToString("") ?: ""
        bundle.putString("key_spe", joined)
    }

    fun updateToolbarLists(reserveSlot: Boolean) {
        val display = Utils.getDisplay(this)
        val point = Point()
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        point.x = metrics.widthPixels
        point.y = metrics.heightPixels
        // Counts how many items fit across the screen: 1080 px with 120 px items fits 9, or 8 when
        // a slot is reserved.
        val maxItems = Point(point.x, point.y).x /
                resources.getDimensionPixelSize(2131166069) - (if (reserveSlot) 1 else 0)
        val horItems = ArrayList<ToolbarItem>()
        val verItems = ArrayList<ToolbarItem>()
        for (entry in toolbarItems.entries) {
            if (entry.value.visible) {
                if (horItems.size < maxItems) {
                    horItems.add(entry.value)
                    continue
                }
                verItems.add(entry.value)
            }
        }
        // overflowing items go to the vertical toolbar, opened by the "more" item
        if (verItems.size > 0) {
            val last = horItems.removeAt(horItems.lastIndex)
            verItems.add(0, last)
            horItems.add(toolbarItems[2131361896]!!)
        }
        // A full horizontal bar hides the title.
        if (horItems.size >= maxItems) {
            Utils.hide(binding.toolbarTitle)
        } else {
            Utils.show(binding.toolbarTitle)
        }
        toolbarVerAdapter.submitList(verItems)
        toolbarHorAdapter.submitList(horItems)
    }

    /**
     * Adds the file to the pack's contents with a copy of the emoji list, bumps the image data
     * version, saves and notifies the provider.
     */
    fun addStickerToPack(packId: String, file: File, emojis: List<String>) {
        val name = file.name
        val info = StickerInfo(name, ArrayList(emojis))
        val contents = Contents.load(this)
        contents.getPack(packId)?.addSticker(info)
        contents.getPack(packId)?.increaseImageDataVersion()
        Contents.save(this, contents)
        notifyProviderChanged()
    }

    /**
     * Adds an undo step and clears the redo list. Entries are trimmed from the front while there
     * are more than 10, so the list holds at most 11. With `keepRemoved`, the trimmed entry is
     * returned unreleased instead of being released.
     */
    fun pushTask(item: HistoryItem, keepRemoved: Boolean): HistoryItem? {
        if (redoActions.size > 0) {
            clearTasks(redoActions)
        }
        var removed: HistoryItem? = null
        while (undoActions.size > 10) {
            if (keepRemoved) {
                removed = undoActions.removeAt(0)
                continue
            }
            undoActions.removeAt(0).release()
        }
        undoActions.add(item)
        return removed
    }

    fun loadInterstitial() {
        // A new load starts only when more than 50 minutes have passed since `interstitialTime`
        // and no load is in progress; the old ad is dropped first.
        if (((System.currentTimeMillis() - interstitialTime) / 1000.0f / 60.0f).toInt() > 50 &&
            !isLoadingInterstitial) {
            interstitialAd = null
            val request = AdRequest.Builder().build()
            isLoadingInterstitial = true
            InterstitialAd.load(this, getString(2132017191), request, InterstitialCallback(this))
        }
    }

    /**
     * Moves every given layer into one new group numbered one above the current largest.
     */
    fun assignNewGroup(paths: ArrayList<Shape>) {
        val groupId = maxGroupId() + 1
        for (p in paths) {
            p.groupId = groupId
        }
    }


    // MainActivity's own names for fields it declares under the names the rest of the app uses.
    private var currentPack: StickerPack?
        get() = currentStickerPack
        set(value) { currentStickerPack = value }
    private var currentPath: Shape?
        get() = activeLayer
        set(value) { activeLayer = value }
    private var cloneData: CloneData?
        get() = maskStore
        set(value) { maskStore = value }
    private var tutorialEnabled: Boolean
        get() = stuEnabled
        set(value) { stuEnabled = value }
    private var hasKeyCsp: Boolean
        get() = hasCustomColor
        set(value) { hasCustomColor = value }
    private var restoreSession: Boolean
        get() = showArs
        set(value) { showArs = value }
    private var incomingIntent: Intent?
        get() = pendingShareIntent
        set(value) { pendingShareIntent = value }

    /**
     * Shows the banner bar, or hides it with its ad (the sticker preview asks for this).
     */
    fun setBannerVisible(visible: Boolean) {
        if (visible) {
            Utils.show(binding.adContainer)
            showBanner()
        } else {
            // The ad is paused before the container is hidden, and `showBanner` resumes it.
            adView?.pause()
            Utils.hide(binding.adContainer)
        }
    }

    /**
     * Parses one group of a shape library (assets/paths) into new paths, all in group groupIndex.
     */
    fun parsePaths(groupIndex: Int, text: String): ArrayList<Shape> {
        val list = ArrayList<Shape>()
        PathSerializer.parse(this, text.trim(), list)
        PathUtils.link(list)
        for (p in list) p.groupId = groupIndex
        return list
    }

    /**
     * Tells the user that an action failed and can be tried again.
     */
    fun showErrorDialog() {
        showMessageDialogStatic(this, null, getString(R.string.error_try_again), getString(2132017641))
    }
}

// MainActivity's names for members of the path model (app.path): an image layer's source pixmap
// key and bitmap, its filtered copy's key and bitmap and its filter settings (tint, brightness 0-40
// with 20 neutral, grayscale, face-filter style and points); a layer's group id, fill colour and
// gradient, points and kind; the background layer's marks (resourceId, tag, subIndex).
private var ImageShape.pixmapId: Int
    get() = bitmapId
    set(value) { bitmapId = value }
private var ImageShape.sourceBitmap: Bitmap?
    get() = bitmap
    set(value) { bitmap = value }
private var ImageShape.filteredKey: Int
    get() = overlayId
    set(value) { overlayId = value }
private var ImageShape.filteredBitmap: Bitmap?
    get() = overlayBitmap
    set(value) { overlayBitmap = value }
private val ImageShape.tint get() = color
private val ImageShape.brightness get() = blur
private val ImageShape.grayscale get() = inverted
private val ImageShape.frameStyle get() = filterType
private val ImageShape.frame get() = mask
private fun ImageShape.isBlank() = isDefault()
private fun ImageShape.sharesFilterWith(other: ImageShape) = sameAppearance(other)
private var Shape.groupId: Int
    get() = strokeSteps
    set(value) { strokeSteps = value }
private var Shape.color: Int
    get() = fillColor
    set(value) { fillColor = value }
private var Shape.pixmap: GradientSpec?
    get() = fillStyle
    set(value) { fillStyle = value }
private val Shape.points: ArrayList<PointF> get() = pointList
/**
 * The getter returns false, so `renderProject` draws every layer.
 */
private val Shape.hidden get() = false
private val Shape.type get() = kind
private var Shape.angle: Float
    get() = rotation
    set(value) { rotation = value }
private var Shape.tag: Int
    get() = layer
    set(value) { layer = value }
private var Shape.resourceId: Int
    get() = id
    set(value) { id = value }
private var Shape.subIndex: Int
    get() = extraIndex
    set(value) { extraIndex = value }
private fun Shape.setBounds(start: PointF, end: PointF) = onPointsChanged(start, end)
private fun Shape.update() = Shape.rebuildPath(this, false, 7)
private fun Shape.refresh() = refreshBounds()
private fun Shape.draw(canvas: Canvas, dstRectF: RectF) = drawWithChildren(canvas, dstRectF)
private fun HistoryItem.release() = clear()

// MainActivity's names for the Project row's columns: the background image, the two unused title
// and thumbnail columns, and the canvas size the paths were drawn on.
private var ProjectData.bg2ImagePath: String?
    get() = bgImagePath
    set(value) { bgImagePath = value }
private var ProjectData.bg1ImagePath: String?
    get() = title
    set(value) { title = value }
private var ProjectData.bg1ImageName: String?
    get() = thumbName
    set(value) { thumbName = value }
private var ProjectData.offsetX: Int
    get() = viewPortWidth
    set(value) { viewPortWidth = value }
private var ProjectData.offsetY: Int
    get() = viewPortHeight
    set(value) { viewPortHeight = value }
private val ProjectInfo.name get() = title
private var ProjectInfo.bg2Path: String?
    get() = bgImagePath
    set(value) { bgImagePath = value }
private val ProjectInfo.preview get() = thumbName

// MainActivity's names for the mask layers of the cut-out brush (app.editor2.BlurStrokeRenderer).
private var CloneData.source: Bitmap?
    get() = sourceBitmap
    set(value) { sourceBitmap = value }
private var CloneData.target: Bitmap?
    get() = strokeBitmap
    set(value) { strokeBitmap = value }
private var CloneData.mask: Bitmap?
    get() = maskBitmap
    set(value) { maskBitmap = value }
private var CloneData.result: Bitmap?
    get() = outlineBitmap
    set(value) { outlineBitmap = value }

// MainActivity's names for helpers of app.editor2.StickerRenderer.
private fun StickerRenderer.clearDirectory(dir: File) = deleteRecursively(dir)
private fun StickerRenderer.showToast(resId: Int, context: Context) = showTopToast(resId, context)
private fun StickerRenderer.drawFramed(canvas: Canvas, frame: StickerPoints, source: Bitmap, style: Int) =
    drawFaceOverlay(canvas, frame, source, style)

/**
 * MainActivity's names for the view, preference and display helpers of app.editor2.AppUtils, and
 * for the face-filter drawing of StickerRenderer with its mesh settings.
 */
private object Utils {
    fun dpToPx(dp: Int, context: Context) = AppUtils.dpToPx(dp, context)
    fun getDisplay(activity: Activity): Display = AppUtils.getDefaultDisplay2(activity)
    fun getIntPref(activity: AppCompatActivity, name: String, default: Int) =
        AppUtils.getIntPref(activity, name, default)
    fun getStringPref(activity: AppCompatActivity, name: String): String? =
        AppUtils.getStringPref(activity, name)
    fun getBoolPref(activity: AppCompatActivity, name: String, default: Boolean) =
        AppUtils.getBooleanPref(activity, name, default)
    fun putBoolPref(activity: AppCompatActivity, name: String, value: Boolean) =
        AppUtils.setBooleanPref(activity, name, value)
    fun show(view: View) = AppUtils.enableView(view)
    fun hide(view: View) = AppUtils.disableView(view)
    fun showAnimated(view: View) = AppUtils.fadeInView(view)
    fun collapse(view: View, onEnd: (() -> Unit)?) = AppUtils.collapseView(view, onEnd)
    val frameDrawer get() = StickerRenderer
    // `applyFilters` sets this to 80 and clears `frameCache` whenever it holds another value.
    var frameSize: Int
        get() = AppUtils.maxLength
        set(value) { AppUtils.maxLength = value }
    var frameCache: FloatArray?
        get() = AppUtils.matrixValues
        set(value) { AppUtils.matrixValues = value }
    var framePaint: Paint?
        get() = AppUtils.paint
        set(value) { AppUtils.paint = value }
}

/**
 * MainActivity's names for the path list codec (app.codec.ProfileUtils) and the id linking of
 * app.pathops.PathUtils: prepare numbers the paths before they are written, link resolves the
 * numbers back to references after they are read.
 */
private object PathSerializer {
    fun parse(context: Context, serialized: String, list: ArrayList<Shape>) =
        ProfileUtils.parseOps(context, serialized, list)
    fun serialize(list: List<Shape>): String = ProfileUtils.joinPaths(list)
}

private object PathUtils {
    fun prepare(paths: List<Shape>) = app.pathops.PathUtils.compact(paths)
    fun link(paths: List<Shape>) = app.pathops.PathUtils.normalize(paths)
}

// The coroutine bodies of app.editor2 are Java classes (SuspendLambda): at run time they are the
// suspend blocks that launch and withContext take.
@Suppress("UNCHECKED_CAST")
private fun CoroutineScope.launch(block: Function2<*, *, *>) =
    launch(block = block as suspend CoroutineScope.() -> Unit)

@Suppress("UNCHECKED_CAST")
private suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>) =
    withContext(context, block as suspend CoroutineScope.() -> Unit)

