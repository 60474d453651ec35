/*
 * Seek bar listener for EditionFragment that maps the size slider to
 * MainActivity.stickerBorderWidth and any other slider to stickerBlur, then redraws the preview
 * ball. It acts only on progress changes; the touch start and stop hooks do nothing.
 */
package app.ui.actions;

import android.widget.SeekBar;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EditionFragment this$0;

    public SliderChangeListener(EditionFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seek, "p0");
        List list = MainActivity.savedStates;
        // Any slider other than slider_size is treated as the blur slider.
        if (seek.getId() == R.id.slider_size) {

            float sizeProgress = progress / 100.0F;
            // Squared, so the width grows slowly at first: progress 50 gives 0.25, and progress
            // 100 gives 1.
            MainActivity.stickerBorderWidth = (float) Math.pow(sizeProgress, 2);
        } else {

            // Linear scaling: progress 40 gives 0.4.
            MainActivity.stickerBlur = progress / 100.0F;
        }
        this.this$0.updatePreviewBall();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seek) {
    }
}
