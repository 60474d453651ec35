/*
 * Shows a sticker mockup screen built from navigation arguments. onCreateView binds seven required
 * views by hand. onViewCreated reads the sticker fields from the argument bundle, sizes the image
 * view, loads the file with Glide and wires click dispatchers. Files ending in png get a centered
 * brush button; other files get a horizontal list of four items. Leaving the screen either pops
 * the back stack to a tab or calls handleDeepLink, and a pending shared image path stored in
 * preferences is uploaded once and then cleared.
 */
package com.pellania.photostostickers.fragments

import app.ui.actions.DrawingFragmentAction
import app.ui.actions.DrawingFragmentArgs
import app.ui.actions.DrawingRefreshAction
import app.ui.actions.StickerBaseFragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import binding.DrawingViews

import app.editor.ClickDispatcher
import app.editor.CallbackDispatcher as ItemClickDispatcher

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R

import common.MockupCache
import nav.NavigationHelper
import androidx.viewbinding.ViewBindings

import app.path.EditablePath

import callbacks.UploadCallback as ImageSize
import retrofit2.Call
import retrofit2.Callback

import ads.AppOpenAdManager

import app.editor2.AppUtils

import renvivik.ui.RenvivikAdapter
import renvivik.ui.RenvivikUploader

import java.io.File

class DrawingFragment : StickerBaseFragment() {
    /** For receiving the arguments passed to the current navigation component
     *
     */
    val viewModel:DrawingFragmentArgs by navArgs()
    /**
     * Set in onCreateView and nulled in onDestroyView, so the binding!! calls in onViewCreated
     * depend on that lifecycle order.
     */
    var binding:DrawingViews?=null

    /**
     * These are assigned in onViewCreated, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stickerId: String
    lateinit var stickerPath: String
    lateinit var stickerName: String
    lateinit var stickerAlias: String
    lateinit var stickerEmojis: String
    /**
     * When true, the banner is hidden and onEditionReady does nothing at all.
     */
    var hideBanner = false
    /**
     * Chooses between popping to a tab and calling goBack in navigateBack.
     */
    var fromBottomTab = false

    /**
     * onResume checks this flag: when true, resuming the screen leaves it instead of setting up
     * ads.
     */
    @JvmField
    var needsRefresh = false
    /**
     * The action object is created with the fragment, but the lazy value is computed only on the
     * first read of share.value.
     */
    val share = lazy(DrawingFragmentAction(this, 0))

    /** The uploader (share) under the names the merged callbacks of app.editor and app.ui.actions use. */
    @JvmField
    val shareHelper = share
    /**
     * This names the same Lazy object as share and shareHelper, so the value is created at most
     * once across all three names.
     */
    @JvmField
    val uploaderDelegate = share

    fun handlePendingShare() = clearSharedImage()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view=inflater.inflate(R.layout.drawing_fragment,container,false)
        // Bind the views, remembering the id of the first missing one
        var missingId = R.id.share_bt
        // missingId is updated before each lookup, so the exception names the first view that is
        // absent. For example, if share_bt exists but rotate_bt does not, the message names
        // rotate_bt.
        val shareBt = ViewFinder.find(R.id.share_bt, view) as Button?
        if (shareBt != null) {
            missingId = R.id.rotate_bt
            val rotateBt = ViewFinder.find(R.id.rotate_bt, view) as ImageButton?
            if (rotateBt != null) {
                missingId = R.id.mockup_emojis_tv
                val mockupEmojisIv = ViewFinder.find(R.id.mockup_emojis_tv, view) as TextView?
                if (mockupEmojisIv != null) {
                    // The layout root must be a ScrollView; otherwise this cast throws
                    // ClassCastException.
                    val mainLayout = view as ScrollView
                    missingId = R.id.rv_renvivik_items
                    val rvRenvivikItems = ViewFinder.find(R.id.rv_renvivik_items, view) as RecyclerView?
                    if (rvRenvivikItems != null) {
                        missingId = R.id.mockup_sticker_iv
                        val mockupStickerIv = ViewFinder.find(R.id.mockup_sticker_iv, view) as ImageView?
                        if (mockupStickerIv != null) {
                            missingId = R.id.mockup_fl
                            val mockupFl = ViewFinder.find(R.id.mockup_fl, view) as FrameLayout?
                            if (mockupFl != null) {
                                missingId = R.id.renvivik_items_link
                                val renvivikItemsLink = ViewFinder.find(R.id.renvivik_items_link, view) as TextView?
                                if (renvivikItemsLink != null) {
                                    val views = DrawingViews()
                                    views.shareBt = shareBt
                                    views.rotateBt = rotateBt
                                    views.mockupEmojisIv = mockupEmojisIv
                                    views.rvRenvivikItems = rvRenvivikItems
                                    views.mockupStickerIv = mockupStickerIv
                                    views.mockupFl = mockupFl
                                    views.renvivikItemsLink = renvivikItemsLink
                                    binding = views
                                    return mainLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, which goes into the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached bitmap is recycled and the shared reference set to null so that no later
        // reader can get a recycled bitmap.
        MockupCache.bitmap?.recycle()
        MockupCache.bitmap=null
        binding=null
    }

    override fun onEditionReady() {
        if(!hideBanner) {
            clearSharedImage()
            // Clears key_csp only on this path, after any pending shared image has been uploaded.
            AppUtils.setStringPref(mainActivity,"key_csp",null)
            navigateBack()
        }
    }

    fun navigateBack(){
        // Set before leaving; onResume resets it to false when the screen is shown again.
        AppOpenAdManager.stopped = true
        if(fromBottomTab){
            // popBackStack returns false when the destination is not on the back stack, and then
            // create_tab is tried. With inclusive false, the tab itself stays on top.
            if(!NavigationHelper.controllerOf(mainActivity).navigateTo(R.id.shared_tab,false))
                NavigationHelper.controllerOf(mainActivity).navigateTo(R.id.create_tab,false)
        } else {
            mainActivity.goBack()
        }
    }

    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            navigateBack()
        } else {
            // The order is: clear the stopped flag, mark adShown, then load the interstitial
            // through onDrawingResumed.
            AppOpenAdManager.stopped = false
            AppOpenAdManager.adShown = true
            mainActivity.onDrawingResumed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** Retrieve the passed arguments
         *
         */
        stickerId=viewModel.bundle.getString("key_spi")!!
        // Every string key is required, and a missing one throws NullPointerException through !!.
        // The boolean keys default to false when absent.
        stickerPath=viewModel.bundle.getString("key_sp")!!
        stickerName=viewModel.bundle.getString("key_spn")!!
        stickerAlias=viewModel.bundle.getString("key_spa")!!
        stickerEmojis=viewModel.bundle.getString("key_spe")!!
        hideBanner = viewModel.bundle.getBoolean("key_hba")
        fromBottomTab = viewModel.bundle.getBoolean("key_gbt")

        mainActivity.currentFragment=this

        mainActivity.setBannerVisible(!hideBanner)
        setUpFragment()

        mainActivity.setDrawerEnabled(true)

        mainActivity.setToolbarTitleRes(R.string.drawing_title)

        val file = File(stickerPath)
        val maxMockupSize = mainActivity.resources.getDimensionPixelSize(R.dimen.mockup_image_max_size)

        if(file.name.endsWith(".png")){
            val enlargeImageSize = mainActivity.resources.getDimensionPixelSize(R.dimen.max_bitmap_size)
            // The square size has a floor of 96 px. A dimension of 80 gives 96, and 120 stays 120.
            val imageLayoutSize = if(enlargeImageSize<96) 96 else enlargeImageSize
            binding!!.mockupStickerIv.layoutParams.let {
                val params = it as ConstraintLayout.LayoutParams
                params.width=imageLayoutSize
                params.height=imageLayoutSize
                // forceLayout only marks the view. The new params take effect on the next layout
                // pass.
                binding!!.mockupStickerIv.forceLayout()
            }

        }else if(maxMockupSize>EditablePath.defaultWidth){
            binding!!.mockupStickerIv.layoutParams.let {
                val params = it as ConstraintLayout.LayoutParams
                params.width = EditablePath.defaultWidth.toInt()
                params.height = EditablePath.defaultHeight.toInt()
                binding!!.mockupStickerIv.forceLayout()
            }

        }
        binding!!.mockupEmojisIv.text = stickerEmojis

        /** Set the sticker mockup
         */
        Glide.with(this).load(file)
            .signature(ObjectKey(file.lastModified()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding!!.mockupStickerIv)

        // Subscribe to the buttons
        val buttonClick = ClickDispatcher(this, 11)
        binding!!.shareBt.setOnClickListener(buttonClick)
        binding!!.rotateBt.setOnClickListener(buttonClick)
        binding!!.rvRenvivikItems.setOnClickListener(buttonClick)

        // This check matches any path ending in png, while the sizing check above needs the file
        // name to end in .png.
        if(stickerPath.endsWith("png")){
            // Constraining all four sides to mockup_fl centers the button over the mockup frame.
            binding!!.rotateBt.layoutParams.let {
                val params = it as ConstraintLayout.LayoutParams
                params.startToStart = R.id.mockup_fl
                params.endToEnd = R.id.mockup_fl
                params.topToTop = R.id.mockup_fl
                params.bottomToBottom = R.id.mockup_fl
                binding!!.rotateBt.requestLayout()
            }
            binding!!.rotateBt.bringToFront()
            binding!!.rotateBt.setImageResource(R.drawable.ic_color_brush)

            val outValue = TypedValue()
            // Passing true resolves references, so resourceId holds the drawable for the
            // borderless ripple background.
            mainActivity.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
            binding!!.rotateBt.setBackgroundResource(outValue.resourceId)

        } else {
            // Set the RV for showing the products
            val adapter = RenvivikAdapter()
            // Adds the values 0 through 3 as the four list items.
            repeat(4){
                adapter.items.add(it)
            }
            binding!!.rvRenvivikItems.adapter=adapter
            binding!!.rvRenvivikItems.setHasFixedSize(false)
            binding!!.rvRenvivikItems.layoutManager=LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL,false)
            adapter.listener = ItemClickDispatcher(this, 10)
            // Runs once the lifecycle reaches at least CREATED. lifecycleScope cancels it when the
            // fragment is destroyed.
            lifecycleScope.launchWhenCreated(DrawingRefreshAction(adapter, this, null))
        }

        // This runs in both branches, after setup.
        AppUtils.disableView(binding!!.rvRenvivikItems)
        AppUtils.disableView(binding!!.renvivikItemsLink)
    }

    /**
     * Called from onEditionReady and from handlePendingShare.
     */
    fun clearSharedImage() {
        val sharePath = AppUtils.getStringPref(mainActivity,"key_sim")
        if(sharePath!=null){
            // Reading share.value creates the lazy action on first use; the cast throws
            // ClassCastException if it is not a RenvivikUploader.
            val uploader = share.value as RenvivikUploader
            // Retrofit's enqueue runs the call asynchronously, so the preference is cleared before
            // the upload ends. Each stored path is sent at most once.
            uploader.api.forPath(sharePath).then(ImageSize(1))
            AppUtils.setStringPref(mainActivity,"key_sim",null)
        }
    }
}

// The names this screen uses for view lookup, navigation, and MainActivity and Retrofit calls.
private object ViewFinder {
    /**
     * Returns null when no child view with the given id exists.
     */
    fun find(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}

private fun NavigationHelper.controllerOf(activity: MainActivity) = getNavController(activity)

/**
 * Returns whether anything was popped, which navigateBack uses to pick a fallback tab.
 */
private fun NavController.navigateTo(destinationId: Int, inclusive: Boolean) =
    popBackStack(destinationId, inclusive)

/** The sticker screen goes back like the toolbar's back button. */
private fun MainActivity.goBack() = handleDeepLink()

/** The toolbar shows its back button on this screen. */
private fun MainActivity.setDrawerEnabled(enabled: Boolean) = setBackButtonVisible(enabled)

/** Back on the preview, the interstitial shown when leaving it is loaded. */
private fun MainActivity.onDrawingResumed() = loadInterstitial()

/**
 * The callback's type argument is erased at runtime, so this cast only satisfies the compiler
 * before enqueue.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Call<T>.then(callback: Callback<*>) = enqueue(callback as Callback<T>)

