// Stand-in for ML Kit's selfie Segmenter (com.google.mlkit:segmentation-selfie): segments the input's own pixels.
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ForegroundModel;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The mask is computed when process is called, at the input's size; the task's listeners run on the
 * main thread, as with the SDK.
 */
public class Segmenter {
    private final SelfieSegmenterOptions options;

    Segmenter(SelfieSegmenterOptions options) {
        this.options = options;
    }

    public Task<SegmentationMask> process(InputImage image) {
        try {
            ForegroundModel model = ForegroundModel.of(image);
            ByteBuffer buffer = ByteBuffer.allocateDirect(model.confidence.length * 4).order(ByteOrder.nativeOrder());
            buffer.asFloatBuffer().put(model.confidence);
            buffer.rewind();
            return Tasks.forResult(new SegmentationMask(buffer, model.width, model.height));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public void close() {
    }
}
