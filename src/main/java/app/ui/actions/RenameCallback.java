/*
 * Callback that receives a Boolean from a rename step for a DrawingFragment. True launches
 * SetStickerPathTask at once with the photo path. False first shows the wait indicator and uploads
 * the fragment's stickerPath under the new name, passing a DrawingResultCallback with id 1. That
 * callback hides the indicator again and launches the same task when the uploader calls back.
 */
package app.ui.actions;

import renvivik.ui.RenvivikUploader;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RenameCallback implements Function1 {
    public final DrawingFragment fragment;
    public final String photoPath;
    public final int position;
    public final String newPhotoName;

    public RenameCallback(DrawingFragment fragment, String photoPath, int position, String newPhotoName) {
        this.fragment = fragment;
        this.photoPath = photoPath;
        this.position = position;
        this.newPhotoName = newPhotoName;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws NullPointerException if obj is null.
        boolean booleanValue = (Boolean) obj;
        DrawingFragment drawingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
        String str = this.newPhotoName;
        Intrinsics.checkNotNullParameter(str, "$newPhotoName");
        int i = this.position;
        if (booleanValue) {
            LifecycleOwnerKt.getLifecycleScope(drawingFragment).launchWhenCreated(new SetStickerPathTask(i, null, drawingFragment, photoPath));
        } else {
            MainActivity mainActivityF = drawingFragment.getMainActivity();
            List list = MainActivity.savedStates;
            mainActivityF.showPleaseWait(null, null);
            RenvivikUploader renvivikUploader = (RenvivikUploader) drawingFragment.uploaderDelegate.getValue();
            // stickerPath must already be set; otherwise the uninitialized-property exception is
            // thrown before any upload starts.
            String str2 = drawingFragment.stickerPath;
            if (str2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stickerPath");
                throw null;
            }
            renvivikUploader.upload(str2, str, new DrawingResultCallback(drawingFragment, i, 1));
        }
        return Unit.INSTANCE;
    }
}
