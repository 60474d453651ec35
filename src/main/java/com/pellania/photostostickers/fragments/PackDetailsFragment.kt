/*
 * Shows one sticker pack from MainActivity's currentStickerPack as a grid, with its name,
 * publisher, size and tray image, and opens a popup of actions for a tapped sticker or the tray.
 * onViewCreated wires the views that onCreateView bound by hand, builds the grid through
 * rebuildGrid and starts the refresh, import, copy and load work as coroutines from
 * app.ui.actions. The screen, those coroutines and MainActivity share state: the current pack,
 * stickerPosition (the tapped cell, where 1024 means the tray) and the please-wait screen, which
 * blocks taps while work runs. Every route out of the screen goes through onFragmentResult, which
 * picks the picker or the drawing destination.
 */
package com.pellania.photostostickers.fragments

import app.stickers.ui.PackStickersAdapter
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import ui.PackScrollListener as u_2
import androidx.viewbinding.ViewBindings
import app.editor.CallbackDispatcher
import callbacks.ItemClickCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.internal.ads.lF
import com.pellania.photostostickers.BottomFadingRecyclerView
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import databinding.PackDetailsBinding
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sticker.pack.Sticker
import app.ui.actions.ActionPackDetailsToDrawing
import app.ui.actions.ChoosePackContinuation
import ui.ColorActions
import app.ui.actions.CopyStickerToPackTask
import app.ui.actions.ImportStickerContinuation
import app.ui.actions.PackDetailsClickListener
import app.ui.actions.PackLoadContinuation
import app.ui.actions.PackRefreshContinuation
import app.ui.actions.PackSaveContinuation
import app.ui.actions.PackSizeJob
import app.ui.actions.PackStickerCheckJob
import app.ui.actions.ShowPackBackgroundTask
import app.ui.actions.StickerBaseFragment
import app.editor2.AppUtils
import app.editor2.StickerRenderer
import app.editor2.ProjectFilesLoader
import data.StickerProject

/**
 * The popup listener is the fragment itself, so onMenuItemClick acts on the position that
 * showStickerMenu stored in mainActivity.stickerPosition just before the popup was shown.
 */
class PackDetailsFragment : StickerBaseFragment(), PopupMenu.OnMenuItemClickListener {
    /**
     * Holds views only between onCreateView and onDestroyView; it is null outside that window,
     * which is why refresh returns early when it is null.
     */
    @JvmField
    var binding: PackDetailsBinding? = null
    /**
     * Replaced by a new instance on every rebuildGrid call, so other code must not keep an old
     * reference to it.
     */
    lateinit var adapter: PackStickersAdapter
    /**
     * Assigned only at the end of onViewCreated, so either early return there leaves it
     * uninitialized and onActivityResult then ignores every result.
     */
    lateinit var whatsapp: lF
    var pendingLoad = false

    /** WhatsApp is installed and already has this pack (CheckWhatsAppInstalledAction sets it). */
    @JvmField
    var whatsAppInstalled = false

    /**
     * One instance is kept for the fragment's life, so the remove-then-add in rebuildGrid finds
     * and drops the listener that an earlier call attached.
     */
    val scrollListener = u_2(this, 1)

    companion object {
        @JvmStatic
        suspend fun copyStickerToPack(
            fragment: PackDetailsFragment,
            fromPack: Int,
            fromPosition: Int,
            toPack: Int,
            toPosition: Int
        ): Boolean {
            // The flag starts as true, and the task receives the holder and may overwrite it. The
            // value is read only after withContext returns, that is, after the IO work has
            // finished.
            val holder = Ref.BooleanRef()
            holder.element = true
            withContext(
                Dispatchers.IO,
                CopyStickerToPackTask(fragment, fromPack, fromPosition, toPack, toPosition, holder, null)
            )
            return holder.element
        }

        @JvmStatic
        fun showPackBackground(detailsFragment: PackDetailsFragment) {
            var stickerCount = 0
            val activity = detailsFragment.mainActivity
            // Returns without launching anything when no pack is selected.
            var packStickers = activity.currentStickerPack ?: return
            val stickers = packStickers.stickers
            // Counts only filled slots, because the stickers array can hold nulls for empty cells.
            for (sticker in stickers) {
                if (sticker != null) {
                    stickerCount++
                }
            }
            val activity2 = detailsFragment.mainActivity
            packStickers = activity2.currentStickerPack!!
            // Picks the drawable from the tray and the filled count. For example, a pack with a
            // tray file and 2 stickers gets pxl_v3, and the same pack with 3 stickers gets pxl_v2;
            // a pack with no tray file always gets pxl_v3.
            val imageRes = if (packStickers.trayImageFile.isNotEmpty() && stickerCount >= 3) {
                R.drawable.pxl_v2
            } else {
                R.drawable.pxl_v3
            }
            // Hands the chosen drawable to ShowPackBackgroundTask, which runs once the fragment's
            // lifecycle is at least CREATED.
            detailsFragment.lifecycleScope.launchWhenCreated(
                ShowPackBackgroundTask(detailsFragment, imageRes, null)
            )
        }
    }

    override fun onFragmentResult(requestKey: Int, result: Bundle?) {
        super.onFragmentResult(requestKey, result)
        // The stored matrix values are cleared before every navigation away from this screen,
        // whichever destination is chosen.
        AppUtils.matrixValues = null
        try {
            val navController = findNavController()
            // R.id.addSticker goes to the picker. Every other key, including R.id.gallery from
            // putStickerExtras, goes to drawing and needs a non-null result. A null result there,
            // or a navigation error, is caught below and only printed.
            if (requestKey == R.id.addSticker) {
                navController.navigate(ActionOnlyNavDirections(R.id.action_packDetails_to_picker))
            } else {
                navController.navigate(ActionPackDetailsToDrawing(result!!))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onEditionReady() {
        val mainBinding = this.mainActivity.binding
        // While the please-wait screen is visible, a toast asks the user to wait and the pack
        // selection is left as it is.
        if (mainBinding.pleaseWaitScreen.visibility == View.VISIBLE) {
            StickerRenderer.showTopToast(R.string.wait_a_moment, this.mainActivity)
            return
        }
        val mainActivity = this.mainActivity
        // The pack and its index are cleared before handleDeepLink runs, so the deep link starts
        // with no pack selected.
        mainActivity.currentStickerPack = null
        mainActivity.stickerPackIdx = -1
        this.mainActivity.handleDeepLink()
    }

    override fun handleIntent(intent: Intent) {
        // The please-wait screen is shown before the import starts, so taps in showStickerMenu and
        // onEditionReady are refused until the import removes it.
        this.mainActivity.showPleaseWait(null, null)
        lifecycleScope.launchWhenCreated(ImportStickerContinuation(this, intent, null))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!this::whatsapp.isInitialized) {
            return
        }
        // resultCode 0 is Activity.RESULT_CANCELED. For request 200, a cancelled result may carry
        // a validation_error extra, which is only logged.
        if (requestCode == 200 && resultCode == 0 && data != null) {
            val validationError = data.getStringExtra("validation_error")
            if (validationError != null) {
                Log.e("AddStickerPackActivity", "Validation failed:" + validationError)
            }
        }
        // The pack is reloaded on the main thread after any result, whatever the request or result
        // code.
        lifecycleScope.launch(Dispatchers.Main, block = PackLoadContinuation(this, null))
        // resultCode -1 is Activity.RESULT_OK, and only a successful request 200 shows the added
        // toast.
        if (requestCode == 200 && resultCode == -1) {
            mainActivity.showToastResource(R.string.whatsapp_sticker_added, longDuration = true)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // The span count depends on the screen width, so the grid is rebuilt after rotation or
        // resize.
        rebuildGrid()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View {
        // Each required child is looked up by ID, and a missing one throws a NullPointerException
        // that names the resource. pleaseWaitScreen is only checked for presence and is not kept
        // in the binding.
        val view = inflater.inflate(R.layout.fragment_pack_details, container, false)

        val backButton = ViewBindings.findChildViewById<TextView>(view, R.id.backButton)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.backButton
                    )
                )
            )

        val fab = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fab)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.fab
                    )
                )
            )

        val subtitleView = ViewBindings.findChildViewById<TextView>(view, R.id.subtitleView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.subtitleView
                    )
                )
            )

        val loadingView = ViewBindings.findChildViewById<View>(view, R.id.mLoadingView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.mLoadingView
                    )
                )
            )

        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.pleaseWaitScreen)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.pleaseWaitScreen
                    )
                )
            )

        // The root must be a ConstraintLayout, because it becomes the binding's main layout and is
        // the view this method returns.
        val mainLayout = view as ConstraintLayout

        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.titleView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.titleView
                    )
                )
            )

        val sizeView = ViewBindings.findChildViewById<TextView>(view, R.id.sizeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.sizeView
                    )
                )
            )

        val recyclerView = ViewBindings.findChildViewById<BottomFadingRecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.recyclerView
                    )
                )
            )

        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.imageView
                    )
                )
            )

        binding =
            PackDetailsBinding(
                backButton,
                fab,
                subtitleView,
                loadingView,
                mainLayout,
                titleView,
                sizeView,
                recyclerView,
                imageView
            )
        return mainLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment does not hold on to views after they are
        // destroyed.
        this.binding = null
    }

    /**
     * Every branch uses the position that showStickerMenu stored. The method returns true for any
     * item, including an unknown or null one, so the click always counts as handled.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.edit -> {
                val position = mainActivity.stickerPosition
                // Edit first asks for confirmation; ColorActions receives the position and runs
                // only if the user confirms.
                mainActivity.showConfirm(
                    R.string.are_you_sure_continue_question,
                    ColorActions(position, 2, this)
                )
            }

            R.id.c2w -> {
                val position = mainActivity.stickerPosition
                lifecycleScope.launch(block = PackStickerCheckJob(this, position, null))
            }

            R.id.delete -> {
                val position = mainActivity.stickerPosition
                lifecycleScope.launch(Dispatchers.Main, block = PackSizeJob(this, position, null))
            }

            R.id.copy -> putStickerExtras()
            R.id.move -> {
                // The please-wait screen is shown before ChoosePackContinuation runs, which blocks
                // further sticker taps meanwhile.
                mainActivity.showPleaseWait(null, null)
                lifecycleScope.launch(block = ChoosePackContinuation(this, null))
            }
        }
        return true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // An automatic navigation is consumed once by resetting the flag, then goes straight to
        // adding a sticker without setting up this screen.
        if (mainActivity.autoNavigated) {
            mainActivity.autoNavigated = false
            onFragmentResult(R.id.addSticker, null)
            return
        }
        // Without a current pack there is nothing to show, so the deep link is handled instead.
        // Everything below can then assume the pack is not null.
        if (mainActivity.currentStickerPack == null) {
            mainActivity.handleDeepLink()
            return
        }
        mainActivity.currentFragment = this@PackDetailsFragment
        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initScreen()
        mainActivity.updateToolbarLists(true)
        mainActivity.setToolbarTitleRes(R.string.pack_details)
        mainActivity.setBackButtonVisible(true)
        // The refresh is queued before rebuildGrid creates the adapter; refresh notifies the
        // adapter only if it already exists.
        lifecycleScope.launchWhenCreated(PackRefreshContinuation(this@PackDetailsFragment, null))
        rebuildGrid()
        val binding = binding!!
        binding.imageView.setOnClickListener(PackDetailsClickListener(this@PackDetailsFragment, 1))
        if (mainActivity.currentStickerPack!!.trayImageFile.isNotEmpty()) {
            val currentStickerPack = mainActivity.currentStickerPack!!
            val tray = File(
                File(StickerRenderer.getPacksDir(mainActivity), currentStickerPack.identifier),
                currentStickerPack.trayImageFile
            )
            binding.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The cache signature is the file's modification time, so a tray that was edited on
            // disk is loaded again instead of served from Glide's cache.
            Glide.with(this@PackDetailsFragment)
                    .load(tray).signature(ObjectKey(tray.lastModified()))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(binding.imageView)
        }
        this@PackDetailsFragment.binding!!.titleView.text = mainActivity.currentStickerPack!!.name
        this@PackDetailsFragment.binding!!.subtitleView.text =
            mainActivity.currentStickerPack!!.publisher
        this@PackDetailsFragment.binding!!.sizeView.text = Formatter.formatShortFileSize(
            mainActivity,
            mainActivity.currentStickerPack!!.size
        )
        // The helper gets the activity and this fragment before it is stored in whatsapp, which
        // makes the whatsapp field initialized from this point on.
        val helper = lF()
        helper.b = mainActivity
        helper.c = this@PackDetailsFragment
        whatsapp = helper
        this@PackDetailsFragment.binding!!.fab.setOnClickListener(PackDetailsClickListener(this@PackDetailsFragment, 0))
    }

    fun showStickerMenu(position: Int, view: View) {
        val mainBinding = mainActivity.binding
        // Taps are ignored while the please-wait screen is visible, and the stored position stays
        // unchanged.
        if (mainBinding.pleaseWaitScreen.visibility == View.VISIBLE) {
            return
        }
        mainActivity.stickerPosition = position
        // Position 1024 stands for the pack's tray icon
        if (position == 1024) {
            val activity = mainActivity
            val currentStickerPack = activity.currentStickerPack!!
            if (currentStickerPack.trayImageFile.isEmpty()) {
                onFragmentResult(R.id.addSticker, null)
                return
            }
        }
        if (position != 1024) {
            val activity2 = mainActivity
            val currentStickerPack2 = activity2.currentStickerPack!!
            // Tapping an empty cell opens the sticker picker instead of the menu, just as tapping
            // a missing tray does above.
            if (currentStickerPack2.stickers.get(position) == null) {
                onFragmentResult(R.id.addSticker, null)
                return
            }
        }
        val popup = PopupMenu(mainActivity, view)
        popup.menuInflater.inflate(R.menu.menu_pack, popup.menu)
        popup.setOnMenuItemClickListener(this@PackDetailsFragment)
        // The tray image can only be edited or previewed, never duplicated, deleted or moved.
        if (view.id == R.id.imageView) {
            popup.menu.findItem(R.id.c2w).isVisible = false
            popup.menu.findItem(R.id.delete).isVisible = false
            popup.menu.findItem(R.id.move).isVisible = false
        } else {
            val item = popup.menu.findItem(R.id.move)
            val activity3 = mainActivity
            // The packs directory is created if it is missing, so the count below is 0 when it is
            // new and empty.
            val file = File(activity3.filesDir.absolutePath + "/packs")
            if (!file.exists()) {
                file.mkdir()
            }
            val length = if (file.exists()) {
                val listFiles = file.listFiles()
                if (listFiles != null) {
                    listFiles.size - 1
                } else {
                    0
                }
            } else {
                0
            }
            // Move is shown only when the directory listing has at least 3 entries. For example, 3
            // entries give length 2, which shows Move, while 2 entries give length 1, which hides
            // it.
            item.isVisible = length > 1
        }
        try {
            // Forces the popup to show the menu icons
            val declaredField = PopupMenu::class.java.getDeclaredField("mPopup")
            declaredField.isAccessible = true
            val popup2 = declaredField[popup] as MenuPopupHelper
            popup2.setForceShowIcon(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup.show()
    }

    fun rebuildGrid() {
        val layoutManager = GridLayoutManager(mainActivity, 1)
        val defaultDisplay2 = AppUtils.getDefaultDisplay2(mainActivity)
        val point = Point()
        val displayMetrics = DisplayMetrics()
        // Uses the display's real metrics, so system bars are included in the pixel width.
        defaultDisplay2.getRealMetrics(displayMetrics)
        point.x = displayMetrics.widthPixels
        point.y = displayMetrics.heightPixels
        val window = Point(point.x, point.y)
        // The usable width is the screen width minus the padding on both sides. For example, a
        // 1080 px screen with 16 px padding gives 1048, and with maxItemWidth 200 that makes 5
        // columns of 209 px cells.
        val width = window.x - resources.getDimensionPixelSize(R.dimen.padding) * 2
        val spanCount = width / resources.getDimensionPixelSize(R.dimen.maxItemWidth)
        layoutManager.spanCount = spanCount
        binding!!.recyclerView.setLayoutManager(layoutManager)
        // Removing before adding keeps a single copy of the listener when the grid is rebuilt, for
        // example after a configuration change.
        binding!!.recyclerView.removeOnScrollListener(scrollListener)
        binding!!.recyclerView.addOnScrollListener(scrollListener)
        // Each cell is width / spanCount pixels wide and is backed by the current pack, so a new
        // adapter is made each time the pack or the width changes.
        adapter = PackStickersAdapter(
            this@PackDetailsFragment,
            width / spanCount,
            mainActivity.currentStickerPack!!
        )
        binding!!.recyclerView.adapter = adapter
        adapter.listener = ItemClickCallback(this@PackDetailsFragment, 2)
        adapter.clickListener = CallbackDispatcher(this@PackDetailsFragment, 12)
    }

    /**
     * Shows the current pack again after a change: name, publisher, size, tray image and grid.
     */
    fun refresh() {
        val binding = binding ?: return
        val pack = mainActivity.currentStickerPack ?: return
        binding.titleView.text = pack.name
        binding.subtitleView.text = pack.publisher
        binding.sizeView.text = Formatter.formatShortFileSize(mainActivity, pack.size)
        if (pack.trayImageFile.isNotEmpty()) {
            val tray = File(File(StickerRenderer.getPacksDir(mainActivity), pack.identifier), pack.trayImageFile)
            Glide.with(this).load(tray).signature(ObjectKey(tray.lastModified()))
                .transition(DrawableTransitionOptions.withCrossFade()).into(binding.imageView)
        }
        // The grid is built by rebuildGrid, which onViewCreated runs after the first refresh.
        if (this::adapter.isInitialized) adapter.notifyDataSetChanged()
        showPackBackground(this)
    }

    /**
     * Puts a stored project into the editor before it opens on it: the editor is cleared, then
     * the project's background and layers (project.paths) and their pixmaps are loaded.
     */
    fun addProjectToPack(activity: MainActivity, project: StickerProject, layers: String?) {
        // The editor is cleared first, so the new project and its layers do not mix with leftovers
        // of the previous one.
        activity.clearProject()
        activity.currentProject = project
        // A non-null layers string replaces the project's stored paths before loading; null keeps
        // the stored ones.
        if (layers != null) project.paths = layers
        // invokeSuspend is called directly on the calling thread, so the files are loaded before
        // this method returns.
        ProjectFilesLoader(activity, project, activity.paths, null).invokeSuspend(Unit)
    }

    /**
     * The screen has no toolbar items of its own: the previous screen's are cleared.
     */
    private fun initScreen() = clearCache()

    fun putStickerExtras() {
        var sticker: Sticker? = null
        // The tray position 1024 has no sticker, so the extras are built with a null sticker. Any
        // other position must hold a sticker, or the !! throws.
        if (mainActivity.stickerPosition != 1024) {
            sticker = mainActivity.currentStickerPack!!.stickers[mainActivity.stickerPosition]!!
        }
        val bundle = Bundle()
        mainActivity.putStickerPackExtras(bundle, mainActivity.currentStickerPack!!, sticker)
        // R.id.gallery is not R.id.addSticker, so onFragmentResult navigates to drawing with this
        // bundle.
        onFragmentResult(R.id.gallery, bundle)
    }
}

// The names this screen calls MainActivity's companion helpers by.
private fun MainActivity.showConfirm(msgId: Int, yesCb: () -> Unit) = MainActivity.showConfirm(this, msgId, yesCb)

private fun MainActivity.showToastResource(msgId: Int, longDuration: Boolean) =
    MainActivity.showToastResource(this, msgId, !longDuration)

// The coroutine bodies of app.ui.actions written in Java (SuspendLambda) are, at run time, the
// suspend blocks these take.
@Suppress("UNCHECKED_CAST")
private suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>) =
    withContext(context, block as suspend CoroutineScope.() -> Unit)

/**
 * launchWhenCreated starts the block only once the lifecycle is at least CREATED, and suspends it
 * whenever the lifecycle drops below that state.
 */
@Suppress("UNCHECKED_CAST")
private fun LifecycleCoroutineScope.launchWhenCreated(block: Function2<*, *, *>) =
    launchWhenCreated(block as suspend CoroutineScope.() -> Unit)

