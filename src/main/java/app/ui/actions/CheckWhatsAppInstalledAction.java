/*
 * Works out whether the current sticker pack counts as added to WhatsApp and stores the answer in
 * PackDetailsFragment.whatsAppInstalled. The body reads the pack from MainActivity and checks that
 * the com.whatsapp or com.whatsapp.w4b package is enabled. It then asks AppUtils whether the pack
 * is whitelisted for both packages. Any exception leaves the flag false, and with no current pack
 * the flag is not touched.
 */
package app.ui.actions;

import android.content.pm.PackageManager;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import app.editor2.AppUtils;
import app.sticker.pack.StickerPack;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CheckWhatsAppInstalledAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PackDetailsFragment fragment;

    public CheckWhatsAppInstalledAction(PackDetailsFragment packDetailsFragment, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = packDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CheckWhatsAppInstalledAction checkWhatsAppInstalledAction = (CheckWhatsAppInstalledAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        checkWhatsAppInstalledAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        return new CheckWhatsAppInstalledAction(this.fragment, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PackDetailsFragment packDetailsFragment = this.fragment;
        // With no pack selected nothing is written, so the fragment keeps whatever value it had
        // before.
        if (packDetailsFragment.getMainActivity().currentStickerPack != null) {
            MainActivity mainActivity = packDetailsFragment.getMainActivity();
            StickerPack stickerPack = packDetailsFragment.getMainActivity().currentStickerPack;
            Intrinsics.checkNotNull(stickerPack);
            String identifier = stickerPack.identifier;
            Intrinsics.checkNotNullParameter(identifier, "identifier");
            // Starts false, which is also the outcome when anything inside the try throws.
            boolean z = false;
            try {
                PackageManager packageManager = mainActivity.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                // The w4b package is checked only when com.whatsapp is not enabled; either one
                // being enabled is enough to go on.
                boolean enabled = AppUtils.isPackageEnabled(packageManager, "com.whatsapp");
                if (!enabled) {
                    PackageManager packageManager1 = mainActivity.getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(packageManager1, "getPackageManager(...)");
                    enabled = AppUtils.isPackageEnabled(packageManager1, "com.whatsapp.w4b");
                }
                if (enabled) {
                    // Both whitelist queries run even when only one of the two packages is
                    // enabled.
                    boolean isStickerPackWhitelisted = AppUtils.isStickerPackWhitelisted(mainActivity, identifier, "com.whatsapp");
                    boolean isStickerPackWhitelisted2 = AppUtils.isStickerPackWhitelisted(mainActivity, identifier, "com.whatsapp.w4b");
                    // Both answers must be true; for example, true for com.whatsapp and false for
                    // w4b leaves the flag false.
                    if (isStickerPackWhitelisted && isStickerPackWhitelisted2) {
                        z = true;
                    }
                }
            } catch (Exception unused) {
            }
            // Written only after the whole check, so the fragment sees either the final answer or
            // false after a failure.
            packDetailsFragment.whatsAppInstalled = z;
        }
        return Unit.INSTANCE;
    }
}
