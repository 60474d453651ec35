package app.ui.actions;

import renvivik.ui.RenvivikUploader;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

import java.util.List;

/**
 * Takes a boolean. True opens the template page with photoPath. False first shows progress and
 * uploads stickerPath under newPhotoName.
 */
public final class RenameCallback implements P4.l_2 {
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
    public final Object e(Object obj) {
        boolean booleanValue = (Boolean) obj;
        DrawingFragment drawingFragment = this.fragment;
        Q4.f_2.f(drawingFragment, "this$0");
        String str = this.newPhotoName;
        Q4.f_2.f(str, "$newPhotoName");
        int i = this.position;
        if (booleanValue) {
            androidx.lifecycle.V_2.f(drawingFragment).a(new SetStickerPathTask(i, null, drawingFragment, photoPath));
        } else {
            MainActivity mainActivityF = drawingFragment.getMainActivity();
            List list = MainActivity.savedStates;
            mainActivityF.showProgress(null, null);
            RenvivikUploader renvivikUploader = (RenvivikUploader) drawingFragment.uploaderDelegate.getValue();
            String str2 = drawingFragment.stickerPath;
            // stickerPath must be set before this callback runs.
            if (str2 == null) {
                Q4.f_2.j("stickerPath");
                throw null;
            }
            // The upload result comes back through DrawingResultCallback with actionId 1, which
            // hides the progress and starts SetStickerPathTask.
            renvivikUploader.upload(str2, str, new DrawingResultCallback(drawingFragment, i, 1));
        }
        return E4.s_2.a;
    }
}
