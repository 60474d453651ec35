/*
 * Click handlers for the main screen, with the action chosen by mode: the tutorial banner (open
 * the video or dismiss it), the refresh button, or the new-pack dialog. Dismissing the tutorial
 * removes its view from the binding root, clears the activity flag and stores false under
 * "key_stu". The new-pack dialog reports its result to MainFragmentAction in mode 0.
 */
package app.ui.actions;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.MainBinding;
import app.dialogs.NameInputDialog;
import app.editor2.AppUtils;
import ads.AppOpenAdManager;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.MainFragment;

import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;

    public final MainFragment fragment;

    public MenuClickListener(MainFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MainFragment mainFragment = this.fragment;
        switch (mode) {
            case 0:
                handleTutorialClick(mainFragment, v);
                break;
            case 1:
                refreshPacks(mainFragment);
                break;
            default:
                showNewPackDialog(mainFragment);
                break;
        }
    }

    /**
     * Branches on the clicked view's id; any id other than the video id and the two close ids does
     * nothing.
     */
    private void handleTutorialClick(MainFragment mainFragment, View view) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        int id = view.getId();
        if (id == 2131362780) {
            // Both AppOpenAdManager flags are set before the external video is opened.
            AppOpenAdManager.stopped = false;
            AppOpenAdManager.adShown = true;
            MainActivity mainActivity = mainFragment.getMainActivity();
            List list = MainActivity.packList;
            // Tutorial video in the device language
            mainActivity.openUrl(Intrinsics.areEqual(Locale.getDefault().getLanguage(), "es") ? "https://video.example/watch?v=tutorial-es" : "https://video.example/watch?v=tutorial-en");
        } else if (id == R.id.close_tutorial || id == R.id.action_close) {
            MainBinding mainBinding = mainFragment.binding;
            // Throws if the binding is null when the click arrives.
            Intrinsics.checkNotNull(mainBinding);
            ConstraintLayout root = (ConstraintLayout) mainBinding.root;
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            View findViewById = root.findViewById(R.id.sticker_tutorial);
            root.removeView(findViewById);
            mainFragment.getMainActivity().stuEnabled = false;
            // The flag is cleared in memory and persisted, so later reads of "key_stu" return
            // false; the toolbar is then updated.
            AppUtils.setBooleanPref(mainFragment.getMainActivity(), "key_stu", false);
            mainFragment.updateToolbarState(true);
        }
    }

    private void refreshPacks(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MainBinding mainBinding = mainFragment.binding;
        Intrinsics.checkNotNull(mainBinding);
        ImageButton refreshPacks = (ImageButton) mainBinding.refreshPacks;
        Intrinsics.checkNotNullExpressionValue(refreshPacks, "refreshPacks");
        // The refresh button is disabled before the reload begins; this code does not enable it
        // again.
        AppUtils.disableView(refreshPacks);
        mainFragment.reloadPacks();
    }

    private void showNewPackDialog(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        NameInputDialog nameInputDialog = new NameInputDialog();
        // The dialog's result goes to MainFragmentAction in mode 0, and the dialog is shown under
        // the tag "NewPackDialog".
        nameInputDialog.onResult = new MainFragmentAction(mainFragment, 0);
        nameInputDialog.show(mainFragment.getMainActivity().getSupportFragmentManager(), "NewPackDialog");
    }
}
