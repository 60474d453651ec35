/*
 * Renames a sticker pack in the stored contents. The body loads the contents through
 * StickerPackStorage, sets the new name on the matching PackInfo, saves the contents back and
 * tells MainActivity that provider data changed. Only the stored record changes; the StickerPack
 * object keeps its old name. invoke runs the body at once and returns Unit.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.sticker.Contents;
import com.pellania.photostostickers.sticker.PackInfo;

import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackStorage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RenamePackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StickerPack item;
    public final String newName;
    public final MainFragment fragment;

    public RenamePackAction(MainFragment mainFragment, StickerPack stickerPack, String str, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = mainFragment;
        this.item = stickerPack;
        this.newName = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RenamePackAction renamePackAction = (RenamePackAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        renamePackAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        // The copy keeps the same fragment, pack and name; only the completion differs.
        return new RenamePackAction(this.fragment, this.item, this.newName, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.newName;
        StickerPack stickerPack = this.item;
        MainFragment mainFragment = this.fragment;
        // A failed Result passed on resume is rethrown; invoke always passes Unit, so this passes
        // on that path.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = mainFragment.getMainActivity();
        String identifier = stickerPack.identifier;
        Intrinsics.checkNotNullParameter(identifier, "id");
        Intrinsics.checkNotNullParameter(str, "newName");
        Contents.Companion.getClass();
        Contents loadContents = StickerPackStorage.loadContents(mainActivity);
        PackInfo pack = loadContents.getPack(identifier);
        // An unknown identifier leaves the contents as they were, yet they are still saved and the
        // provider still notified.
        if (pack != null) {
            pack.setName(str);
        }
        // Saving comes before notifying, so anything reacting to the notification reads the new
        // name.
        StickerPackStorage.saveContents(mainActivity, loadContents);
        mainActivity.notifyProviderChanged();
        return Unit.INSTANCE;
    }

    /** Kotlin callers run the body in place (UpdateStickerCoroutine): no completion. */
    public RenamePackAction(MainFragment mainFragment, StickerPack stickerPack, String str) {
        this(mainFragment, stickerPack, str, null);
    }

    /** Runs the body at once in the given scope; it never suspends. */
    public final Object invoke(Object scope) {
        return invoke(scope, null);
    }
}
