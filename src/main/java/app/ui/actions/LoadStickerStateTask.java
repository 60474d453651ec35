package app.ui.actions;

import app.editor2.StickerRenderer;
import app.editor2.SubjectSize;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

/**
 * Builds the mask bitmap for the subject. Unlike the other tasks here, it returns the renderer's
 * result instead of unit.
 */
public final class LoadStickerStateTask extends J4.g implements P4.p_2 {
    public final SubjectSize $subject;
    public final boolean $making3D;

    public LoadStickerStateTask(SubjectSize $subject, H4.d_2 $completion) {
        super($completion);
        this.$subject = $subject;
        // making3D is always false for this task.
        this.$making3D = false;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 $completion) {
        return new LoadStickerStateTask(this.$subject, $completion);
    }

    @Override
    public final Object h(Object p1, Object p2) {
        return ((LoadStickerStateTask) g((a5.s_2) p1, (H4.d_2) p2)).j(E4.s_2.a);
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        List list = MainActivity.savedStates;
        boolean making3D = this.$making3D;
        return StickerRenderer.createMaskBitmap(this.$subject, making3D, true, 8);
    }
}
