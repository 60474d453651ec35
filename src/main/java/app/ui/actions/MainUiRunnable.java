/*
 * Runnables posted to the UI thread by backup and restore work, each producing one reaction on the
 * main fragment's activity. The reaction is a loading toast, a backup-created or backup-restored
 * toast, or hiding the please-wait overlay with or without a toast. Several modes share a handler:
 * 0 and 5, 2 and 6, and 3 with every value outside 0 to 6. PackTransferTask is the caller that
 * picks these modes.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.MainFragment;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MainUiRunnable implements Runnable {
    public final int mode;

    public final MainFragment fragment;

    public MainUiRunnable(MainFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;

        switch (mode) {
            case 0:
                showLoadingToast(mainFragment);
                break;
            case 1:
                showBackupCreated(mainFragment);
                break;
            case 2:
                hidePleaseWait(mainFragment);
                break;
            case 3:
                hidePleaseWaitAndShowToast(mainFragment);
                break;
            case 4:
                showBackupRestored(mainFragment);
                break;
            case 5:
                showLoadingToast(mainFragment);
                break;
            case 6:
                hidePleaseWait(mainFragment);
                break;
            default:
                hidePleaseWaitAndShowToast(mainFragment);
                break;
        }
    }

    private void showLoadingToast(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        mainFragment.getMainActivity().showLoadingToast();
    }

    /**
     * Shows a fixed string resource as a toast; the two flags go unchanged to showToastResource.
     */
    private void showBackupCreated(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MainActivity.showToastResource(mainFragment.getMainActivity(), 2132017662, true, false);
    }

    private void hidePleaseWait(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MainActivity mainActivity = mainFragment.getMainActivity();
        List packs = MainActivity.packList;
        // The overlay is hidden with false passed to hidePleaseWait; reading packList first does
        // not change that call.
        mainActivity.hidePleaseWait(false);
    }

    /**
     * The overlay is hidden before the loading toast is shown.
     */
    private void hidePleaseWaitAndShowToast(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MainActivity mainActivity = mainFragment.getMainActivity();
        List packs = MainActivity.packList;
        mainActivity.hidePleaseWait(false);
        mainFragment.getMainActivity().showLoadingToast();
    }

    /**
     * Packs are reloaded before the restored toast, so the refresh starts before the message
     * appears.
     */
    private void showBackupRestored(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        mainFragment.reloadPacks();
        MainActivity.showToastResource(mainFragment.getMainActivity(), R.string.backup_restored, true, false);
    }
}
