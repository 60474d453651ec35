/*
 * One Function0 class serves three MainFragment actions, chosen by variant. Variant 0 opens the
 * system document creator for a timestamped zip, but only when the appDb database file exists.
 * Variant 1 builds a variant-2 instance and either passes it to a confirm dialog, when the
 * adapter's current items are not empty, or runs it at once. Any other variant opens the system
 * document picker for a zip. Before each picker starts, AppOpenAdManager.stopped is set to false
 * and adShown to true. The fragment receives the results under request codes 100 and 101.
 */
package app.ui.actions;

import android.content.Intent;

import app.editor2.AppUtils;
import ads.AppOpenAdManager;
import app.stickers.ui.StickerPackAdapter;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.MainFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class MainFragmentAction2 implements Function0 {
    public final int variant;
    public final MainFragment fragment;

    public MainFragmentAction2(MainFragment mainFragment, int i) {
        this.variant = i;
        this.fragment = mainFragment;
    }

    @Override // app.functions.Action
    public final Object invoke() {
        Unit kotlinUnit = Unit.INSTANCE;
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                File databasePath = mainFragment.getMainActivity().getDatabasePath("appDb");
                Intrinsics.checkNotNullExpressionValue(databasePath, "getDatabasePath(...)");
                // Without a database file no document is created; an alert built from a string
                // resource is shown instead.
                if (databasePath.exists()) {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/zip");
                    // The title is a string resource followed by the time in parentheses. The
                    // pattern is formatted with Locale.US so the digits and separators do not
                    // depend on the device locale.
                    intent.putExtra("android.intent.extra.TITLE", mainFragment.getString(2132017251) + " (" + new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())) + ").zip");
                    AppOpenAdManager.stopped = false;
                    AppOpenAdManager.adShown = true;
                    // Request code 100 lets the fragment's activity-result handling tell this
                    // creator result apart from the picker's 101.
                    mainFragment.startActivityForResult(intent, 100);
                } else {
                    AppUtils.showFinalAlertDialog(mainFragment.getMainActivity(), null, 2132017626, 5);
                }
                return kotlinUnit;
            case 1:
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                MainFragmentAction2 mainFragmentAction2 = new MainFragmentAction2(mainFragment, 2);
                StickerPackAdapter stickerPackAdapter = mainFragment.adapter;
                // The adapter is a lateinit property; reading it before it is assigned throws
                // instead of returning null.
                if (stickerPackAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                if (!((Collection) stickerPackAdapter.currentItems()).isEmpty()) {
                    MainActivity mainActivity = mainFragment.getMainActivity();
                    String string2 = mainFragment.getString(2132017337);
                    String string3 = mainFragment.getString(2132017355);
                    List list = MainActivity.savedStates;
                    // The variant-2 action is passed as the confirm callback, so the picker opens
                    // only if the user confirms.
                    mainActivity.showConfirmDialog(string2, string3, mainFragmentAction2, null, null, true);
                } else {
                    // An empty list skips the dialog and opens the picker directly.
                    mainFragmentAction2.invoke();
                }
                return kotlinUnit;
            default:
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("application/zip");
                AppOpenAdManager.stopped = false;
                AppOpenAdManager.adShown = true;
                // Request code 101 identifies the picker result.
                mainFragment.startActivityForResult(intent2, 101);
                return kotlinUnit;
        }
    }
}
