/*
 * One Function1 type that serves as two callbacks, picked by kind. Kind 0 handles a face-detection
 * result for an EditionFragment: it hides the wait indicator, then shows a loading toast when no
 * faces came back, or applies the first face with a new filter type and pushes a FaceSwapCommand.
 * Any other kind handles a rename: it shows the wait indicator and launches UpdateStickerCoroutine
 * in MainFragment's lifecycle scope. value carries the new filter type or the number passed on to
 * that coroutine.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.MainFragment;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import app.edition.history.FaceSwapCommand;
import app.editor2.StickerPoints;
import app.path.ImagePath;
import app.sticker.pack.StickerPack;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PackActionCallback implements Function1 {
    /**
     * 0 selects the face-result branch; any other value selects the rename branch.
     */
    public final int kind;
    public final StickerBaseFragment fragment;
    /**
     * An ImagePath for kind 0 and a StickerPack otherwise; the casts in invoke are unchecked.
     */
    public final Object target;
    public final int value;

    public PackActionCallback(StickerBaseFragment stickerBaseFragment, Object obj, int i, int i2) {
        this.kind = i2;
        this.fragment = stickerBaseFragment;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit kotlinUnit = Unit.INSTANCE;
        Object obj2 = this.target;
        StickerBaseFragment stickerBaseFragment = this.fragment;
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                // These casts throw ClassCastException when kind does not match the fragment and
                // target given to the constructor.
                EditionFragment editionFragment = (EditionFragment) stickerBaseFragment;
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                ImagePath imagePath = (ImagePath) obj2;
                Intrinsics.checkNotNullParameter(imagePath, "$ip");
                MainActivity mainActivity = editionFragment.getMainActivity();
                List list2 = MainActivity.savedStates;
                mainActivity.hidePleaseWait(false);
                // A null or empty face list ends with a toast and no change to the image.
                if (list == null || list.isEmpty()) {
                    editionFragment.getMainActivity().showLoadingToast();
                    break;
                } else {
                    // The old filter type is read before applyFaceToImage runs and is passed to
                    // the command together with the new value.
                    int filterType = imagePath.filterType;
                    int i = this.value;
                    // Nothing is applied when the requested type equals the current one; for
                    // example, value 2 on a path whose filterType is 2 just returns Unit.
                    if (i != filterType) {
                        editionFragment.applyFaceToImage(imagePath, (StickerPoints) CollectionsKt.first(list), i);
                        // Only the first detected face is used, both for the image and for the
                        // recorded command.
                        editionFragment.getMainActivity().pushTask(new FaceSwapCommand(editionFragment.getMainActivity(), (StickerPoints) CollectionsKt.first(list), imagePath, filterType, i), false);
                        editionFragment.updateLayerButtons();
                        break;
                    }
                }
                return kotlinUnit;
            default:
                String str = (String) obj;
                MainFragment mainFragment = (MainFragment) stickerBaseFragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                StickerPack stickerPack = (StickerPack) obj2;
                Intrinsics.checkNotNullParameter(stickerPack, "$targetPack");
                Intrinsics.checkNotNullParameter(str, "newName");
                MainActivity mainActivity2 = mainFragment.getMainActivity();
                List list3 = MainActivity.savedStates;
                // The wait indicator is shown before the coroutine is launched.
                mainActivity2.showPleaseWait(null, null);
                // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateStickerCoroutine(mainFragment, stickerPack, str, this.value, null));
                break;
        }
        return kotlinUnit;
    }
}
