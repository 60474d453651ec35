/*
 * Coroutine body that runs once a sticker photo path is known. It saves the fragment's stickerId
 * and the activity's stickerPosition as the key_csp and key_cpo preferences. It then builds a URL
 * for the photo through RenvivikLambda, using one of four fixed template ids chosen by
 * templateIndex, and opens that URL through the uploader's activity. A null photo path shows the
 * error dialog and leaves both preferences untouched.
 */
package app.ui.actions;

import app.editor2.AppUtils;
import renvivik.ui.RenvivikLambda;
import renvivik.ui.RenvivikUploader;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class SetStickerPathTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null; in that case the task only shows the error dialog.
     */
    public final String $photoPath;
    public final DrawingFragment this$0;
    public final int $templateIndex;

    /**
     * The parameter order differs from the field order: index, completion, fragment, then path.
     */
    public SetStickerPathTask(int $templateIndex, Continuation $completion, DrawingFragment $receiver, String $photoPath) {
        super(2, $completion);
        this.$photoPath = $photoPath;
        this.this$0 = $receiver;
        this.$templateIndex = $templateIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new SetStickerPathTask(this.$templateIndex, $completion, this.this$0, this.$photoPath);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SetStickerPathTask task = (SetStickerPathTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String photoPath = this.$photoPath;
        DrawingFragment drawingFragment = this.this$0;
        if (photoPath != null) {
            MainActivity mainActivity = drawingFragment.getMainActivity();
            String stickerPackId = drawingFragment.stickerId;
            // stickerId must already be initialized; the exception it throws names it
            // stickerPackId.
            if (stickerPackId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stickerPackId");
                throw null;
            }
            // DrawingFragmentAction's finishing path clears key_csp again.
            AppUtils.setStringPref(mainActivity, "key_csp", stickerPackId);
            AppUtils.setIntPref(drawingFragment.getMainActivity(), "key_cpo", drawingFragment.getMainActivity().stickerPosition);
            RenvivikUploader renvivikUploader = (RenvivikUploader) drawingFragment.uploaderDelegate.getValue();
            RenvivikLambda renvivikLambda = new RenvivikLambda(photoPath, 0, renvivikUploader);
            String url;
            // Indices 0 to 2 each map to their own template id; any other value, negatives
            // included, falls through to the default id.
            switch (this.$templateIndex) {
                case 0:
                    url = (String) renvivikLambda.invoke("196289637204203575");
                    break;
                case 1:
                    url = (String) renvivikLambda.invoke("196161854509316084");
                    break;
                case 2:
                    url = (String) renvivikLambda.invoke("196042046288090907");
                    break;
                default:
                    url = (String) renvivikLambda.invoke("196417488909810887");
                    break;
            }
            // The URL returned by the lambda is opened through the activity that the uploader
            // holds.
            renvivikUploader.activity.openUrl(url);
        } else {
            drawingFragment.getMainActivity().showErrorDialog();
        }
        return Unit.INSTANCE;
    }
}
