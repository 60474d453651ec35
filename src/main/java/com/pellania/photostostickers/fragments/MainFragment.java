/*
 * Runs the home screen that lists sticker packs. onAttach gets the MainViewModel and onCreateView
 * inflates the layout into the binding. onViewCreated then either sends the user straight to
 * another destination or wires the adapter, list and observer and asks the view model to reload
 * projects. Toolbar actions registered in clearCache come back through onProgressChanged, which
 * either navigates through onFragmentResult or opens a backup confirmation dialog. The binding
 * only exists between onCreateView and onDestroyView, and flags shared with MainActivity
 * (stuEnabled, showArs, hasCustomColor, pendingShareIntent) decide which branch each lifecycle
 * method takes.
 */
package com.pellania.photostostickers.fragments;

import binding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellania.photostostickers.MainActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import app.editor2.AppUtils;
import app.editor2.MainViewModel;
import app.editor2.MyAction;
import app.editor2.StickerRenderer;

import app.stickers.ui.StickerPackAdapter;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.TextEditDialog;

import app.ui.actions.DeferredAction;
import app.ui.actions.HomeToDrawingAction;
import app.ui.actions.ImportImageCoroutine;
import app.ui.actions.EditionLoadJob;
import app.ui.actions.MainFragmentAction;
import app.ui.actions.MainFragmentAction2;
import app.ui.actions.MainFragmentCallback;
import app.ui.actions.MenuClickListener;
import app.ui.actions.PackActionCallback;
import app.ui.actions.PackTransferTask;
import app.ui.actions.SetFlagAction;
import app.ui.actions.StickerBaseFragment;
import app.ui.actions.StickerInfoPutter;

import app.sticker.pack.StickerPack;

public final class MainFragment extends StickerBaseFragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Only the third branch of onViewCreated creates the adapter, and onMenuItemClick throws if it
     * is still unset.
     */
    public StickerPackAdapter adapter;
    /**
     * Non-null only between onCreateView and onDestroyView; methods that read it assert it
     * non-null, so they fail if called outside that window.
     */
    public MainBinding binding;
    /**
     * Index into the adapter's currentItems that both pack menu actions act on.
     */
    public int position;
    public MainViewModel viewModel;

    @Override
    public final void onProgressChanged(int i) {
        // Only the two action ids registered in clearCache are handled and any other id is
        // ignored. The first reuses onFragmentResult's navigation with result id 2131362112; the
        // second opens a confirmation dialog.
        if (i == 2131361883) {
            onFragmentResult(2131362112, null);
        } else if (i == 2131361847) {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            MainFragmentAction2 onConfirm = new MainFragmentAction2(this, 0);
            MainFragmentAction2 onCancel = new MainFragmentAction2(this, 1);
            // The two MainFragmentAction2 callbacks differ only in their mode argument, 0 for
            // confirm and 1 for cancel.
            dialog.onConfirm = onConfirm;
            dialog.onCancel = onCancel;
            dialog.show(getMainActivity().getSupportFragmentManager(), "BackupDialog");
        }
    }

    @Override
    public final void clearCache() {
        // The base class clears its state first. Then two toolbar actions are added, each with an
        // id, icon and title; updateToolbarState later toggles these same two ids through the
        // toolbarItems map.
        super.clearCache();
        Integer actionId = 2131361847;
        Integer iconRes = 2131231034;
        Integer titleRes = 2132017267;
        StickerInfoPutter stickerInfoPutter = this.helper;
        stickerInfoPutter.addAction(actionId, iconRes, titleRes);
        stickerInfoPutter.addAction(2131361883, 2131231079, 2132017411);
    }

    @Override
    public final void onFragmentResult(int i, Bundle bundle) {
        super.onFragmentResult(i, bundle);
        try {
            MainActivity mainActivity = getMainActivity();
            // uiReady is cleared before every navigation, including the fallback branch.
            mainActivity.uiReady = false;
            NavController navController = NavHostFragment.findNavController(this);
            // Three fixed result ids each navigate to their own action. Any other id is treated as
            // an open-drawing request and needs the bundle for HomeToDrawingAction.
            if (i == 2131362115) {
                navController.navigate(new ActionOnlyNavDirections(2131361887));
            } else if (i == 2131362112) {
                navController.navigate(new ActionOnlyNavDirections(2131361886));
            } else {
                if (i != 2131362111) {
                    // A null bundle fails here, and the catch below swallows the failure, so the
                    // call just logs and leaves uiReady false.
                    Intrinsics.checkNotNull(bundle);
                    navController.navigate(new HomeToDrawingAction(bundle));
                    return;
                }
                navController.navigate(new ActionOnlyNavDirections(2131361885));
            }
        } catch (Exception e) {
            // Navigation failures are printed instead of rethrown, so a bad request never crashes
            // the fragment.
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes the overlay that onResume inflates when stuEnabled is set. Only when
        // there is no overlay does it delete session.txt and finish the activity.
        if (getMainActivity().stuEnabled) {
            // Close the overlay instead of leaving the screen
            MainBinding viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            ConstraintLayout root = (ConstraintLayout) viewBinding.root;
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            root.removeView(root.findViewById(2131362779));
            getMainActivity().stuEnabled = false;
            // Stores the cleared flag under "key_stu" so it stays off beyond this screen, then
            // restores the title, fab and actions.
            AppUtils.setBooleanPref(getMainActivity(), "key_stu", false);
            updateToolbarState(true);
        } else {
            Context context = getMainActivity();
            // The delete result is ignored, so a missing session file is not an error.
            new File(context.getFilesDir(), "session.txt").delete();
            getMainActivity().finish();
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        MainActivity mainActivity = getMainActivity();
        List list = MainActivity.savedStates;
        // The please-wait indicator is shown before ImportImageCoroutine starts working on the
        // intent.
        mainActivity.showPleaseWait(null, null);
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenCreated(new ImportImageCoroutine(this, intent, null));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK (-1) results with a data Uri are used. Request 101 starts
        // PackTransferTask in mode 0 and request 100 in mode 1, each with its own message and
        // SetFlagAction argument; any other request code is ignored.
        if (resultCode == -1) {
            if (requestCode != 100) {
                if (requestCode == 101 && intent != null && intent.getData() != null) {
                    Uri data = intent.getData();
                    Intrinsics.checkNotNull(data);
                    getMainActivity().showPleaseWait(2132017670, new SetFlagAction(1));
                    // The transfer runs on a plain new thread so the UI thread stays free while
                    // the Uri is processed.
                    new Thread(new PackTransferTask(this, data, 0)).start();
                }
            } else if (intent != null && intent.getData() != null) {
                Uri data = intent.getData();
                Intrinsics.checkNotNull(data);
                getMainActivity().showPleaseWait(2132017266, new SetFlagAction(0));
                new Thread(new PackTransferTask(this, data, 1)).start();
            }
        }
    }

    /**
     * Shows the waiting indicator, then asks the view model to reload. The result arrives through
     * the liveData observer registered in onViewCreated.
     */
    public final void reloadPacks() {
        MainActivity mainActivity = getMainActivity();
        List list = MainActivity.savedStates;
        mainActivity.showPleaseWait(null, null);
        MainViewModel mainViewModel = this.viewModel;
        if (mainViewModel != null) {
            mainViewModel.reloadProjects();
            return;
        }
        // Reached only if onAttach has not yet set the view model; this always throws.
        Intrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    public final void deleteAppDb() {
        Context context = getMainActivity();
        // Builds the path to the "packs" folder under the app's files directory.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/packs");
        if (!file.exists()) {
            // mkdir creates only this one level, relying on the files directory already existing,
            // and its result is ignored.
            file.mkdir();
        }
        new File(file, "appDb").delete();
    }

    public final void restorePacksBackup() {
        // Restores the backup by wiping the current packs directory and moving the sibling
        // "old_packs" directory into its place.
        File packsDir = StickerRenderer.getPacksDir(getMainActivity());
        StickerRenderer.deleteRecursively(packsDir);
        // If the packs directory still exists after the recursive delete, it is removed so the
        // rename below targets a free path.
        if (packsDir.exists()) {
            packsDir.delete();
        }
        File parentFile = packsDir.getParentFile();
        Intrinsics.checkNotNull(parentFile);
        // The renameTo result is unchecked. If "old_packs" does not exist, the packs directory
        // simply stays absent.
        new File(parentFile, "old_packs").renameTo(packsDir);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The provider is scoped to this fragment, so the same MainViewModel instance is returned
        // across view recreations.
        this.viewModel = (MainViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(MainViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Checks each required child in order. i holds the id of the first one that is missing so
        // the exception can name it; for example, a missing TextView sets i to 2131362590 before
        // the throw.
        View inflate = layoutInflater.inflate(2131558478, viewGroup, false);
        int i = 2131362167;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(inflate, 2131362167);
        if (floatingActionButton != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362590);
            if (textView != null) {
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131362604);
                if (recyclerView != null) {
                    i = 2131362605;
                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, 2131362605);
                    if (imageButton != null) {
                        // The root ConstraintLayout is passed twice, once as root and once as
                        // mainLayout, so both fields point to the same view.
                        this.binding = new MainBinding(constraintLayout, floatingActionButton, constraintLayout, textView, recyclerView, imageButton);
                        Intrinsics.checkNotNullExpressionValue(constraintLayout, "mainLayout");
                        return constraintLayout;
                    }
                } else {
                    i = 2131362604;
                }
            } else {
                i = 2131362590;
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        this.binding = null;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // A null item yields a null id that matches neither branch, so the click is simply
        // reported as handled.
        Integer valueOf = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        if (valueOf != null && valueOf.intValue() == 2131361906) {
            int index = this.position;
            StickerPackAdapter stickerPackAdapter = this.adapter;
            if (stickerPackAdapter != null) {
                // Reads the pack at the stored position; a position outside currentItems throws.
                StickerPack stickerPack = (StickerPack) stickerPackAdapter.currentItems().get(this.position);
                TextEditDialog textEditDialog = new TextEditDialog();
                textEditDialog.setCancelable(true);
                textEditDialog.initialText = stickerPack.name;
                // The dialog starts with the pack's current name, and PackActionCallback in mode 1
                // receives the edited text together with the pack and its index.
                textEditDialog.onResult = new PackActionCallback(this, stickerPack, index, 1);
                textEditDialog.show(getMainActivity().getSupportFragmentManager(), "PackName");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else if (valueOf != null && valueOf.intValue() == 2131361871) {
            int index = this.position;
            StickerPackAdapter stickerPackAdapter = this.adapter;
            if (stickerPackAdapter != null) {
                // The confirmation message is a formatted resource with the pack name inserted.
                // DeferredAction runs with the index only if the user confirms.
                String string = getString(2132017347, ((StickerPack) stickerPackAdapter.currentItems().get(index)).name);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                getMainActivity().showConfirmDialog(null, string, new DeferredAction(index, 1, this), null, null, true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
        // Returns true for every item, including unknown ids, so no click falls through to another
        // handler.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When stuEnabled is set, any overlay left from an earlier resume is removed first so
        // repeated resumes do not stack copies. The toolbar controls are then hidden, and a fresh
        // overlay is inflated into mainLayout and wired to a single MenuClickListener.
        if (getMainActivity().stuEnabled) {
            MainBinding viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            ConstraintLayout root = (ConstraintLayout) viewBinding.root;
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            root.removeView(root.findViewById(2131362779));
            updateToolbarState(false);
            MainBinding currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            ConstraintLayout mainLayout = (ConstraintLayout) currentBinding.mainLayout;
            Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
            getMainActivity().getLayoutInflater().inflate(2131558642, mainLayout);
            ConstraintLayout overlay = (ConstraintLayout) requireView().findViewById(2131362779);
            MenuClickListener menuClickListener = new MenuClickListener(this, 0);
            overlay.findViewById(2131362780).setOnClickListener(menuClickListener);
            overlay.findViewById(2131362781).setOnClickListener(menuClickListener);
            overlay.findViewById(2131362072).setOnClickListener(menuClickListener);
            AppUtils.fadeInView(overlay);
            // bringToFront places the overlay above the list and the fab, which were added earlier
            // in the same layout.
            overlay.bringToFront();
        }
    }

    /**
     * true restores the normal title and shows the fab and both toolbar actions; false switches
     * the title and hides them.
     */
    public final void updateToolbarState(boolean z) {
        LinkedHashMap map = getMainActivity().toolbarItems;
        if (z) {
            getMainActivity().setToolbarTitleRes(2132017699);
        } else {
            getMainActivity().setToolbarTitleRes(2132017716);
        }
        MainBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        FloatingActionButton floatingActionButton = (FloatingActionButton) viewBinding.fabNewPack;
        Intrinsics.checkNotNullExpressionValue(floatingActionButton, "fabNewPack");
        AppUtils.setViewShown(floatingActionButton, z);
        // Actions missing from the map are skipped, for example before clearCache has registered
        // them.
        MyAction backupAction = (MyAction) map.get(2131361847);
        if (backupAction != null) {
            backupAction.visible = z;
        }
        MyAction secondAction = (MyAction) map.get(2131361883);
        if (secondAction != null) {
            secondAction.visible = z;
        }
        // The toolbar is rebuilt only after the visible flags change, so it picks up the new
        // state.
        getMainActivity().updateToolbarLists(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        MainActivity mainActivity = getMainActivity();
        // Clears any pack selection; -1 means no pack is selected.
        mainActivity.currentStickerPack = null;
        mainActivity.stickerPackIdx = -1;
        // showArs takes priority: it is consumed, autoNavigated is set, and the screen navigates
        // away at once with no list set up.
        if (getMainActivity().showArs) {
            getMainActivity().showArs = false;
            getMainActivity().autoNavigated = true;
            onFragmentResult(2131362115, null);
        } else if (getMainActivity().hasCustomColor) {
            getMainActivity().hasCustomColor = false;
            getMainActivity().showArs = false;
            AppUtils.setBooleanPref(getMainActivity(), "ars", false);
            // The saved project needs both the "key_csp" string and the "key_cpo" int. The default
            // of -1 means a missing int skips loading.
            String stringPref = AppUtils.getStringPref(getMainActivity(), "key_csp");
            int intPref = AppUtils.getIntPref(getMainActivity(), "key_cpo", -1);
            if (stringPref != null && intPref != -1) {
                getMainActivity().showPleaseWait(null, null);
                LifecycleOwnerKt.getLifecycleScope(this).launchWhenCreated(new EditionLoadJob(this, stringPref, intPref, null));
            }
        } else {
            // Normal setup: register as the current fragment, rebuild the toolbar actions through
            // clearCache, then wire the fab, the adapter and the layout manager.
            getMainActivity().currentFragment = this;
            getMainActivity().setBackButtonVisible(false);
            clearCache();
            getMainActivity().updateToolbarLists(true);
            getMainActivity().setToolbarTitleRes(2132017699);
            MainBinding viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            ((FloatingActionButton) viewBinding.fabNewPack).setOnClickListener(new MenuClickListener(this, 2));
            this.adapter = new StickerPackAdapter(this);
            MainBinding listBinding = this.binding;
            Intrinsics.checkNotNull(listBinding);
            StickerPackAdapter stickerPackAdapter = this.adapter;
            if (stickerPackAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            ((RecyclerView) listBinding.recyclerView).setAdapter(stickerPackAdapter);
            MainBinding layoutBinding = this.binding;
            Intrinsics.checkNotNull(layoutBinding);
            getMainActivity();
            ((RecyclerView) layoutBinding.recyclerView).setLayoutManager(new LinearLayoutManager(getMainActivity()));
            StickerPackAdapter packAdapter = this.adapter;
            if (packAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            packAdapter.clickListener = new MainFragmentCallback(this, 2);
            packAdapter.extra = new MainFragmentAction(this, 1);
            MainViewModel mainViewModel = this.viewModel;
            if (mainViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            MainFragmentCallback packsCallback = new MainFragmentCallback(this, 3);
            // The observer is tied to the view's lifecycle, so LiveData removes it when the view
            // is destroyed.
            Observer observerWrapper = packsCallback::invoke;
            mainViewModel.liveData.observe(viewLifecycleOwner, observerWrapper);
            getMainActivity().showPleaseWait(null, null);
            MainViewModel currentViewModel = this.viewModel;
            if (currentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            currentViewModel.reloadProjects();
            // A share intent stashed on the activity is handled once and then cleared, so a later
            // view creation does not import it again.
            if (getMainActivity().pendingShareIntent != null) {
                Intent intent = getMainActivity().pendingShareIntent;
                Intrinsics.checkNotNull(intent);
                handleIntent(intent);
                getMainActivity().pendingShareIntent = null;
            }
        }
    }
}
