package com.pellania.photostostickers.fragments;

import app.editor.ClickDispatcher;
import app.editor.TouchListener;

import uihelpers.ViewLookup;

import checks.NullChecks;

import coroutines.CoroutineLauncher;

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
import androidx.fragment.app.Y_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.y_2;

import results.ImagePicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.photostostickers.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import observe.FunctionObserver;

import strings.ChainJoinKt;

import app.editor2.ImportImageJob;
import app.editor2.StickerRenderer;

import app.keyboard.content.CommitCallback;

import app.ui.actions.StickerBaseFragment;
import app.ui.actions.ImageGridAction;
import app.ui.actions.ImageGridAdapter;
import app.ui.actions.LoadStickerBitmapJob;
import app.ui.actions.ImageGridIntentLoader;

import dataaccess.ImageGridBinding;

import screen.ScreenBinding;

import viewmodels.ImageGridViewModel;
import viewmodels.LoadImagesJob;

/**
 * Grid screen of images with three floating buttons: photos, gallery and camera.
 */
public final class ImageGridFragment extends StickerBaseFragment {
    public ImageGridAdapter adapter;
    public ImageGridAction imageCallback;
    public ImagePicker cameraLauncher;
    public ImageGridViewModel vm;
    public ImageGridBinding binding;
    public final ArrayList items = new ArrayList<>();

    /**
     * Requests permission with code 100. onPageChanged(100) calls this method again, so a later
     * grant retries the capture.
     */
    public final void launchCamera() {
        // From API 33 the media-images permission replaces the storage write permission.
        if (getMainActivity().requestPermission(100, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File cameraDir = new File(getMainActivity().getFilesDir(), "camera");
            cameraDir.mkdirs();
            StickerRenderer.deleteRecursively(cameraDir);
            Calendar calendar = Calendar.getInstance();
            // Calendar fields used: 5 is day of month, 2 is month (zero-based, hence +1), 1 is
            // year, 10 is hour on a 12-hour clock, 12 is minute and 13 is second. Two shots in the
            // same second, or exactly twelve hours apart, get the same name.
            String fileName = ChainJoinKt.join("PhotosToStickers(",
                    calendar.get(5) + "-" + (calendar.get(2) + 1) + "-" + calendar.get(1) + "-" + calendar.get(10) + "-"
                    + calendar.get(12) + "-" + calendar.get(13), ").jpg");
            File photoFile = new File(cameraDir, fileName);
            MainActivity mainActivity = getMainActivity();
            String path = photoFile.getPath();
            NullChecks.checkNotNullParameter(path, "<set-?>");
            // Stored on the activity so the result handler can find the captured file.
            mainActivity.pendingImagePath = path;
            Uri uriForFile;
            // Up to API 23 a file Uri works. Later releases reject file Uris passed in intents, so
            // a FileProvider content Uri is used instead.
            if (Build.VERSION.SDK_INT <= 23) {
                uriForFile = Uri.fromFile(photoFile);
                NullChecks.checkNotNull(uriForFile);
            } else {
                // The authority is the package name plus ".provider" and must match the provider
                // declared for the app.
                uriForFile = FileProvider.getUriForFile(getMainActivity(), getMainActivity().getPackageName() + ".provider", photoFile);
                NullChecks.checkNotNull(uriForFile);
            }
            // "output" names where the camera writes the photo. The result arrives with request
            // code 20.
            intent.putExtra("output", uriForFile);
            startActivityForResult(intent, 20);
        }
    }

    /**
     * A null path only shows the loading toast and calls handleDeepLink. Otherwise the project is
     * cleared and the image loads in the fragment's coroutine scope.
     */
    public static final void showImage(ImageGridFragment imageGridFragment, String str) {
        if (str != null) {
            imageGridFragment.getMainActivity().clearProject();
            imageGridFragment.getMainActivity().cloneMaskPath = str;
            imageGridFragment.getMainActivity().showPleaseWait(null, null);
            CoroutineLauncher.launch(V_2.f(imageGridFragment), null, new LoadStickerBitmapJob(imageGridFragment, str, null), 3);
            return;
        }
        imageGridFragment.getMainActivity().showLoadingToast();
        imageGridFragment.getMainActivity().handleDeepLink();
    }

    @Override
    public final void handleIntent(Intent intent) {
        NullChecks.checkNotNullParameter(intent, "intent");
        MainActivity mainActivity = getMainActivity();
        List list = MainActivity.savedStates;
        // The wait indicator is shown before the loader is launched.
        mainActivity.showPleaseWait(null, null);
        V_2.f(this).a(new ImageGridIntentLoader(this, intent, null));
    }

    @Override
    public final void onEditionReady() {
        // Failures here are printed and swallowed, so they never propagate out of this callback.
        try {
            getMainActivity().hidePleaseWait(true);
            getMainActivity().handleDeepLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageChanged(int requestCode) {
        // 100 is the request code that launchCamera uses for its permission request.
        if (requestCode == 100) {
            launchCamera();
        }
    }

    @Override
    public final void onProgressChanged(int code) {
        if (getId() == 2131361846) {
            getMainActivity().handleDeepLink();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only these four request codes with a non-null intent are handled. resultCode is passed
        // on to resolveResultUri rather than checked here.
        if (intent != null && (requestCode == 20 || requestCode == 10 || requestCode == 30 || requestCode == 40)) {
            MainActivity mainActivity = getMainActivity();
            List list = MainActivity.savedStates;
            mainActivity.showPleaseWait(null, null);
            MainActivity resultActivity = getMainActivity();
            ImageGridAction onImageLoaded = new ImageGridAction(this, 0);
            Uri uri = resultActivity.resolveResultUri(requestCode, resultCode, intent);
            // With no Uri the callback still runs, receiving null.
            if (uri != null) {
                CoroutineLauncher.launch(V_2.f(resultActivity), null, new ImportImageJob(resultActivity, uri, onImageLoaded, null), 3);
            } else {
                onImageLoaded.invoke(null);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        NullChecks.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Registered in onAttach because activity result launchers must be registered before the
        // fragment is started.
        this.cameraLauncher = registerForActivityResult(new Y_2(1), new CommitCallback(this, 5));
        this.vm = (ImageGridViewModel) new ScreenBinding((h0_2) this).obtain(ImageGridViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131558477, container, false);
        // missingId always names the lookup that failed, so the exception reports the right view.
        int missingId = 2131362164;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewLookup.find(2131362164, root);
        if (floatingActionButton != null) {
            missingId = 2131362165;
            FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewLookup.find(2131362165, root);
            if (floatingActionButton2 != null) {
                missingId = 2131362166;
                FloatingActionButton floatingActionButton3 = (FloatingActionButton) ViewLookup.find(2131362166, root);
                if (floatingActionButton3 != null) {
                    missingId = 2131362202;
                    GridView gridView = (GridView) ViewLookup.find(2131362202, root);
                    if (gridView != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) root;
                        missingId = 2131362529;
                        TextView textView = (TextView) ViewLookup.find(2131362529, root);
                        if (textView != null) {
                            this.binding = new ImageGridBinding(floatingActionButton, floatingActionButton2, floatingActionButton3, gridView, constraintLayout, textView);
                            NullChecks.checkNotNullExpressionValue(constraintLayout, "mainLayout");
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
        this.binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        NullChecks.checkNotNullParameter(item, "item");
        // Acts only on this item ID, yet returns true for every item, consuming all selections.
        if (item.getItemId() == 16908332) {
            getMainActivity().handleDeepLink();
        }
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().currentFragment = this;
        getMainActivity().setBackButtonVisible(true);
        clearCache();
        getMainActivity().updateToolbarLists(true);
        getMainActivity().setToolbarTitleRes(2132017306);
        // The adapter must exist before it is set on the grid; the null check below throws
        // otherwise.
        this.adapter = new ImageGridAdapter(this);
        this.imageCallback = new ImageGridAction(this, 1);
        ImageGridBinding imageGridBinding = this.binding;
        NullChecks.checkNotNull(imageGridBinding);
        ImageGridAdapter imageGridAdapter = this.adapter;
        if (imageGridAdapter == null) {
            NullChecks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((GridView) imageGridBinding.grid).setAdapter(imageGridAdapter);
        getMainActivity();
        // One click listener and one touch listener are shared by all three buttons.
        ClickDispatcher clickListener = new ClickDispatcher(this, 13);
        ImageGridBinding imageGridBinding2 = this.binding;
        NullChecks.checkNotNull(imageGridBinding2);
        ((FloatingActionButton) imageGridBinding2.photosButton).setOnClickListener(clickListener);
        ImageGridBinding imageGridBinding3 = this.binding;
        NullChecks.checkNotNull(imageGridBinding3);
        ((FloatingActionButton) imageGridBinding3.galleryButton).setOnClickListener(clickListener);
        ImageGridBinding imageGridBinding4 = this.binding;
        NullChecks.checkNotNull(imageGridBinding4);
        ((FloatingActionButton) imageGridBinding4.cameraButton).setOnClickListener(clickListener);
        TouchListener touchListener = new TouchListener(this, 3);
        ImageGridBinding imageGridBinding5 = this.binding;
        NullChecks.checkNotNull(imageGridBinding5);
        ((FloatingActionButton) imageGridBinding5.photosButton).setOnTouchListener(touchListener);
        ImageGridBinding imageGridBinding6 = this.binding;
        NullChecks.checkNotNull(imageGridBinding6);
        ((FloatingActionButton) imageGridBinding6.galleryButton).setOnTouchListener(touchListener);
        ImageGridBinding imageGridBinding7 = this.binding;
        NullChecks.checkNotNull(imageGridBinding7);
        ((FloatingActionButton) imageGridBinding7.cameraButton).setOnTouchListener(touchListener);
        try {
            // Throws NameNotFoundException when the package is absent, which takes the d(true)
            // path. A failed icon load takes the same path.
            getMainActivity().getPackageManager().getPackageInfo("com.google.android.apps.photos", 1);
            try {
                Drawable applicationIcon = getMainActivity().getPackageManager().getApplicationIcon("com.google.android.apps.photos");
                NullChecks.checkNotNullExpressionValue(applicationIcon, "getApplicationIcon(...)");
                ImageGridBinding imageGridBinding8 = this.binding;
                NullChecks.checkNotNull(imageGridBinding8);
                ((FloatingActionButton) imageGridBinding8.photosButton).setImageDrawable(applicationIcon);
                ImageGridBinding imageGridBinding9 = this.binding;
                NullChecks.checkNotNull(imageGridBinding9);
                ((FloatingActionButton) imageGridBinding9.photosButton).f(true);
            } catch (Exception e) {
                ImageGridBinding imageGridBinding10 = this.binding;
                NullChecks.checkNotNull(imageGridBinding10);
                ((FloatingActionButton) imageGridBinding10.photosButton).d(true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ImageGridBinding imageGridBinding11 = this.binding;
            NullChecks.checkNotNull(imageGridBinding11);
            ((FloatingActionButton) imageGridBinding11.photosButton).d(true);
        }
        ImageGridViewModel imageGridViewModel = this.vm;
        if (imageGridViewModel == null) {
            NullChecks.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        y_2 viewLifecycleOwner = getViewLifecycleOwner();
        // The observer is tied to the view lifecycle owner. It is registered before the load job
        // starts, so the job's results are observed.
        imageGridViewModel.images.d(viewLifecycleOwner, new FunctionObserver(1, new ImageGridAction(this, 2)));
        getMainActivity().showPleaseWait(null, null);
        ImageGridViewModel imageGridViewModel2 = this.vm;
        if (imageGridViewModel2 != null) {
            CoroutineLauncher.launch(V_2.h(imageGridViewModel2), null, new LoadImagesJob(imageGridViewModel2, null), 3);
        } else {
            NullChecks.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
    }
}
