package app.ui.actions;

import app.editor2.AppUtils;
import renvivik.ui.RenvivikLambda;
import renvivik.ui.RenvivikUploader;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

/**
 * With a photo path, stores the current pack id and sticker position in preferences, then opens a
 * URL built from the photo and the template chosen by templateIndex. A null path shows the error
 * dialog.
 */
public final class SetStickerPathTask extends J4.g implements P4.p_2 {
    public final String $photoPath;
    public final DrawingFragment this$0;
    public final int $templateIndex;

    /**
     * The argument order is index, completion, fragment, path.
     */
    public SetStickerPathTask(int $templateIndex, H4.d_2 $completion, DrawingFragment $receiver, String $photoPath) {
        super($completion);
        this.$photoPath = $photoPath;
        this.this$0 = $receiver;
        this.$templateIndex = $templateIndex;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 $completion) {
        return new SetStickerPathTask(this.$templateIndex, $completion, this.this$0, this.$photoPath);
    }

    @Override
    public final Object h(Object p1, Object p2) {
        SetStickerPathTask task = (SetStickerPathTask) g((a5.s_2) p1, (H4.d_2) p2);
        E4.s_2 unit = E4.s_2.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        String photoPath = this.$photoPath;
        DrawingFragment drawingFragment = this.this$0;
        if (photoPath != null) {
            MainActivity mainActivity = drawingFragment.getMainActivity();
            String stickerPackId = drawingFragment.stickerPackId;
            if (stickerPackId == null) {
                Q4.f_2.j("stickerPackId");
                throw null;
            }
            // DrawingFragmentAction clears "key_csp" again when the drawing screen closes.
            AppUtils.setStringPref(mainActivity, "key_csp", stickerPackId);
            AppUtils.setIntPref(drawingFragment.getMainActivity(), "key_cpo", drawingFragment.getMainActivity().stickerPosition);
            RenvivikUploader renvivikUploader = (RenvivikUploader) drawingFragment.uploaderDelegate.getValue();
            RenvivikLambda renvivikLambda = new RenvivikLambda(photoPath, 0, renvivikUploader);
            String url;
            // Indices 0 to 2 each pick their own template ID. Any other index falls back to the
            // last one.
            switch (this.$templateIndex) {
                case 0:
                    url = (String) renvivikLambda.e("196289637204203575");
                    break;
                case 1:
                    url = (String) renvivikLambda.e("196161854509316084");
                    break;
                case 2:
                    url = (String) renvivikLambda.e("196042046288090907");
                    break;
                default:
                    url = (String) renvivikLambda.e("196417488909810887");
                    break;
            }
            renvivikUploader.activity.openUrl(url);
        } else {
            drawingFragment.getMainActivity().showErrorDialog();
        }
        return E4.s_2.a;
    }
}
