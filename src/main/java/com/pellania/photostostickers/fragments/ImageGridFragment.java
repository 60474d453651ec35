/*
 * Image picker screen: a grid of images loaded through ImageGridViewModel, plus photos, gallery
 * and camera buttons. onAttach registers the activity-result launcher and obtains the view model,
 * onCreateView builds the binding, and onViewCreated wires the adapter, listeners and image
 * observer before starting LoadImagesJob. A chosen image flows either through showImage, which
 * starts LoadStickerBitmapJob, or through onActivityResult, which resolves a Uri and starts
 * ImportImageJob. A camera capture goes to a file whose path is kept on MainActivity as
 * capturePath, so the result can still be found when the camera returns no intent.
 */
package com.pellania.photostostickers.fragments;

import app.editor.ClickDispatcher;
import app.editor.TouchListener;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.photostostickers.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.editor2.ImportImageJob;
import app.editor2.StickerRenderer;

import app.keyboard.content.CommitCallback;

import app.ui.actions.StickerBaseFragment;
import app.ui.actions.ImageGridAction;
import app.ui.actions.ImageGridAdapter;
import app.ui.actions.LoadStickerBitmapJob;
import app.ui.actions.ImageGridIntentLoader;

import dataaccess.ImageGridBinding;

import viewmodels.ImageGridViewModel;
import viewmodels.ImageItem;
import viewmodels.LoadImagesJob;

public final class ImageGridFragment extends StickerBaseFragment {
    public ImageGridAdapter adapter;
    /**
     * ImageGridAction variant 1, set in onViewCreated; variant 0 serves taps and loaded results,
     * and variant 2 observes the image list.
     */
    public ImageGridAction imageCallback;
    /**
     * Registered in onAttach with the GetContent contract; its results go to CommitCallback
     * variant 5.
     */
    public ActivityResultLauncher cameraLauncher;
    public ImageGridViewModel vm;
    public ImageGridBinding binding;
    public final ArrayList<ImageItem> selected = new ArrayList<>();

    /**
     * Loads the image at the path of a tapped grid cell.
     */
    public final ImageGridAction onImageTapped = new ImageGridAction(this, 0);

    /**
     * Proceeds only when requestPermission returns true for request code 100; onPageChanged calls
     * this method again for that same code. The permission asked for depends on the API level:
     * READ_MEDIA_IMAGES from 33, WRITE_EXTERNAL_STORAGE before.
     */
    public final void launchCamera() {
        if (getMainActivity().requestPermission(100, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File cameraDir = new File(getMainActivity().getFilesDir(), "camera");
            cameraDir.mkdirs();
            StickerRenderer.deleteRecursively(cameraDir);
            Calendar calendar = Calendar.getInstance();
            // Builds the name from Calendar fields: day of month, month plus 1 because Calendar
            // months start at 0, year, hour on the 12-hour clock, minute and second, none
            // zero-padded, so two shots in the same second get the same name.
            String fileName = "PhotosToStickers(" + (
                    calendar.get(5) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(1) + "-" + calendar.get(10) + "-"
                    + calendar.get(12) + "-" + calendar.get(13)) + ").jpg";
            File photoFile = new File(cameraDir, fileName);
            MainActivity mainActivity = getMainActivity();
            String path = photoFile.getPath();
            Intrinsics.checkNotNullParameter(path, "<set-?>");
            // Kept on MainActivity because the camera may return no intent; onActivityResult then
            // builds the Uri from this path.
            mainActivity.capturePath = path;
            Uri uriForFile;
            // Up to API 23 a file Uri is passed directly; newer versions get a content Uri from
            // the FileProvider with authority package name plus .provider, since handing a file
            // Uri to another app can be rejected there.
            if (Build.VERSION.SDK_INT <= 23) {
                uriForFile = Uri.fromFile(photoFile);
                Intrinsics.checkNotNull(uriForFile);
            } else {
                uriForFile = FileProvider.getUriForFile(getMainActivity(), getMainActivity().getPackageName() + ".provider", photoFile);
                Intrinsics.checkNotNull(uriForFile);
            }
            // The output extra tells the camera app where to write the photo, and request code 20
            // is the one onActivityResult treats as a capture.
            intent.putExtra("output", uriForFile);
            startActivityForResult(intent, 20);
        }
    }

    /**
     * A non-null path clears the current project, records the path as bg2Uri and loads it in the
     * fragment's lifecycle scope behind a wait indicator; null shows the loading toast and calls
     * handleDeepLink instead.
     */
    public static final void showImage(ImageGridFragment imageGridFragment, String str) {
        if (str != null) {
            imageGridFragment.getMainActivity().clearProject();
            imageGridFragment.getMainActivity().bg2Uri = str;
            imageGridFragment.getMainActivity().showPleaseWait(null, null);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(imageGridFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadStickerBitmapJob(imageGridFragment, str, null));
            return;
        }
        imageGridFragment.getMainActivity().showLoadingToast();
        imageGridFragment.getMainActivity().handleDeepLink();
    }

    @Override
    public final void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        MainActivity mainActivity = getMainActivity();
        List list = MainActivity.savedStates;
        mainActivity.showPleaseWait(null, null);
        // launchWhenCreated holds ImageGridIntentLoader back until the fragment's lifecycle is at
        // least CREATED.
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenCreated(new ImageGridIntentLoader(this, intent, null));
    }

    @Override
    public final void onEditionReady() {
        // Any exception from hiding the wait indicator or from handling the deep link is printed
        // and not rethrown.
        try {
            getMainActivity().hidePleaseWait(true);
            getMainActivity().handleDeepLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageChanged(int requestCode) {
        // Only code 100, the one launchCamera passes to requestPermission, restarts the capture.
        if (requestCode == 100) {
            launchCamera();
        }
    }

    @Override
    public final void onProgressChanged(int code) {
        // Acts only when this fragment's id is 2131361846.
        if (getId() == 2131361846) {
            getMainActivity().handleDeepLink();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only these four request codes are handled; only a photo taken (code 20, RESULT_OK) may
        // arrive without an intent. With an intent, resultCode is passed on to resolveResultUri
        // rather than checked here.
        if ((intent != null || (requestCode == 20 && resultCode == -1)) && (requestCode == 20 || requestCode == 10 || requestCode == 30 || requestCode == 40)) {
            MainActivity mainActivity = getMainActivity();
            List list = MainActivity.savedStates;
            mainActivity.showPleaseWait(null, null);
            MainActivity resultActivity = getMainActivity();
            ImageGridAction onImageLoaded = new ImageGridAction(this, 0);
            // With an intent the Uri comes from resolveResultUri; without one only the capture
            // case gets here, and the Uri is built from capturePath. Example: code 20, result -1
            // and a null intent read the saved file, while code 10 with a null intent never
            // reaches this line.
            Uri uri = intent != null ? resultActivity.resolveResultUri(requestCode, resultCode, intent)
                    : Uri.fromFile(new File(resultActivity.capturePath));
            if (uri != null) {
                // Launched in the activity's lifecycle scope, so the import is tied to
                // MainActivity rather than to this fragment's lifetime.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(resultActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportImageJob(resultActivity, uri, onImageLoaded, null));
            } else {
                // A Uri that cannot be resolved is passed on as null to the same callback the
                // import would have called.
                onImageLoaded.invoke(null);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // registerForActivityResult has to run before the fragment is created, so it is called
        // here rather than when a button is pressed.
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new CommitCallback(this, 5));
        // The view model is scoped to this fragment, so it lives across re-creation of the view;
        // onViewCreated relies on it being set here.
        this.vm = (ImageGridViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(ImageGridViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131558477, container, false);
        // missingId is updated before each lookup, so the exception names the first absent child.
        int missingId = 2131362164;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(root, 2131362164);
        if (floatingActionButton != null) {
            missingId = 2131362165;
            FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewBindings.findChildViewById(root, 2131362165);
            if (floatingActionButton2 != null) {
                missingId = 2131362166;
                FloatingActionButton floatingActionButton3 = (FloatingActionButton) ViewBindings.findChildViewById(root, 2131362166);
                if (floatingActionButton3 != null) {
                    missingId = 2131362202;
                    GridView gridView = (GridView) ViewBindings.findChildViewById(root, 2131362202);
                    if (gridView != null) {
                        // The inflated root is the ConstraintLayout itself.
                        ConstraintLayout constraintLayout = (ConstraintLayout) root;
                        missingId = 2131362529;
                        TextView textView = (TextView) ViewBindings.findChildViewById(root, 2131362529);
                        if (textView != null) {
                            this.binding = new ImageGridBinding(floatingActionButton, floatingActionButton2, floatingActionButton3, gridView, constraintLayout, textView);
                            Intrinsics.checkNotNullExpressionValue(constraintLayout, "mainLayout");
                            return constraintLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so no destroyed views stay reachable; the image observer stops with the view
        // lifecycle at the same time.
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Every item is reported as handled by returning true; only this id triggers
        // handleDeepLink.
        if (item.getItemId() == 16908332) {
            getMainActivity().handleDeepLink();
        }
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().currentFragment = this;
        getMainActivity().setBackButtonVisible(true);
        clearCache();
        getMainActivity().updateToolbarLists(true);
        getMainActivity().setToolbarTitleRes(2132017306);
        this.adapter = new ImageGridAdapter(this);
        this.imageCallback = new ImageGridAction(this, 1);
        ImageGridBinding imageGridBinding = this.binding;
        Intrinsics.checkNotNull(imageGridBinding);
        ImageGridAdapter imageGridAdapter = this.adapter;
        // Kotlin lateinit check; adapter was assigned just above, so it does not throw here.
        if (imageGridAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((GridView) imageGridBinding.grid).setAdapter(imageGridAdapter);
        getMainActivity();
        // One click listener and one touch listener serve all three buttons.
        ClickDispatcher clickListener = new ClickDispatcher(this, 13);
        ImageGridBinding imageGridBinding2 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding2);
        ((FloatingActionButton) imageGridBinding2.photosButton).setOnClickListener(clickListener);
        ImageGridBinding imageGridBinding3 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding3);
        ((FloatingActionButton) imageGridBinding3.galleryButton).setOnClickListener(clickListener);
        ImageGridBinding imageGridBinding4 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding4);
        ((FloatingActionButton) imageGridBinding4.cameraButton).setOnClickListener(clickListener);
        TouchListener touchListener = new TouchListener(this, 3);
        ImageGridBinding imageGridBinding5 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding5);
        ((FloatingActionButton) imageGridBinding5.photosButton).setOnTouchListener(touchListener);
        ImageGridBinding imageGridBinding6 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding6);
        ((FloatingActionButton) imageGridBinding6.galleryButton).setOnTouchListener(touchListener);
        ImageGridBinding imageGridBinding7 = this.binding;
        Intrinsics.checkNotNull(imageGridBinding7);
        ((FloatingActionButton) imageGridBinding7.cameraButton).setOnTouchListener(touchListener);
        try {
            // getPackageInfo throws NameNotFoundException when that package is not installed,
            // which hides the photos button; when it is installed, its icon replaces the button
            // image and the button is shown, and any failure while loading that icon hides it too.
            getMainActivity().getPackageManager().getPackageInfo("com.google.android.apps.photos", 1);
            try {
                Drawable applicationIcon = getMainActivity().getPackageManager().getApplicationIcon("com.google.android.apps.photos");
                Intrinsics.checkNotNullExpressionValue(applicationIcon, "getApplicationIcon(...)");
                ImageGridBinding imageGridBinding8 = this.binding;
                Intrinsics.checkNotNull(imageGridBinding8);
                ((FloatingActionButton) imageGridBinding8.photosButton).setImageDrawable(applicationIcon);
                ImageGridBinding imageGridBinding9 = this.binding;
                Intrinsics.checkNotNull(imageGridBinding9);
                ((FloatingActionButton) imageGridBinding9.photosButton).show();
            } catch (Exception e) {
                ImageGridBinding imageGridBinding10 = this.binding;
                Intrinsics.checkNotNull(imageGridBinding10);
                ((FloatingActionButton) imageGridBinding10.photosButton).hide();
            }
        } catch (PackageManager.NameNotFoundException e) {
            ImageGridBinding imageGridBinding11 = this.binding;
            Intrinsics.checkNotNull(imageGridBinding11);
            ((FloatingActionButton) imageGridBinding11.photosButton).hide();
        }
        // Set in onAttach, which runs before onViewCreated, so these lateinit checks pass in
        // normal use.
        ImageGridViewModel imageGridViewModel = this.vm;
        if (imageGridViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Observes with the view's lifecycle owner, so updates stop after onDestroyView and resume
        // with the next view.
        imageGridViewModel.images.observe(viewLifecycleOwner, new ImageGridAction(this, 2)::invoke);
        // The wait indicator is shown before LoadImagesJob starts in the view model's scope, which
        // outlives re-creation of this view.
        getMainActivity().showPleaseWait(null, null);
        ImageGridViewModel imageGridViewModel2 = this.vm;
        if (imageGridViewModel2 != null) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(imageGridViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadImagesJob(imageGridViewModel2, null));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
    }
}
