/*
 * Sets the store links for a pack, both on the StickerPack object and in the stored contents, then
 * saves the contents and notifies MainActivity's provider. The same two link strings go to the
 * pack fields and to the Contents setters, so both copies agree. invoke runs the body at once and
 * returns Unit.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.PackDetailsFragment;
import com.pellania.photostostickers.sticker.Contents;

import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackStorage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetStoreLinksAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StickerPack item;
    public final PackDetailsFragment fragment;

    public SetStoreLinksAction(PackDetailsFragment packDetailsFragment, StickerPack stickerPack, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = packDetailsFragment;
        this.item = stickerPack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetStoreLinksAction setStoreLinksAction = (SetStoreLinksAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        setStoreLinksAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        // The copy keeps the same fragment and pack; only the completion differs.
        return new SetStoreLinksAction(this.fragment, this.item, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PackDetailsFragment packDetailsFragment = this.fragment;
        StickerPack stickerPack = this.item;
        ResultKt.throwOnFailure(obj);
        // Contents.Companion is typed as StickerPackStorage; the getClass call below only throws
        // if it is null, and loading goes through the static loadContents.
        StickerPackStorage companion = Contents.Companion;
        MainActivity mainActivity = packDetailsFragment.getMainActivity();
        companion.getClass();
        Contents loadContents = StickerPackStorage.loadContents(mainActivity);
        // Throws NullPointerException when the pack is null, before any field or the contents are
        // written.
        stickerPack.getClass();
        stickerPack.androidPlayStoreLink = "https://play.example/store/apps/details?id=com.example.app";
        stickerPack.iosAppStoreLink = "https://apps.example/app/sample-app/id0000000000";
        loadContents.setAndroid_play_store_link("https://play.example/store/apps/details?id=com.example.app");
        loadContents.setIos_app_store_link("https://apps.example/app/sample-app/id0000000000");
        // Saved before notifying, so anything reacting to the notification reads the new links.
        StickerPackStorage.saveContents(packDetailsFragment.getMainActivity(), loadContents);
        packDetailsFragment.getMainActivity().notifyProviderChanged();
        return Unit.INSTANCE;
    }
}
