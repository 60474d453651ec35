// Stand-in for ML Kit's SubjectSegmenter (play-services-mlkit-subject-segmentation): segments the input's own pixels.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ForegroundModel;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer is computed when process is called; the task's listeners run on the main thread, as
 * with the SDK. Only the outputs the options enable are filled in.
 */
public class SubjectSegmenter {
    private final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        try {
            return Tasks.forResult(segment(ForegroundModel.of(image)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Does nothing in this stub; ML Kit's close releases the segmenter's resources, and the client
     * should not be used after it.
     */
    public void close() {
    }

    private SubjectSegmentationResult segment(ForegroundModel model) {
        int w = model.width, h = model.height, n = w * h;
        FloatBuffer foregroundMask = null;
        if (options.foregroundConfidenceMask) {
            foregroundMask = FloatBuffer.allocate(n);
            foregroundMask.put(model.confidence);
            foregroundMask.rewind();
        }
        Bitmap foreground = null;
        if (options.foregroundBitmap) {
            int[] out = new int[n];
            for (int i = 0; i < n; i++) out[i] = model.confidence[i] > 0.5f ? model.pixels[i] : 0;
            foreground = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
            if (n > 0) foreground.setPixels(out, 0, w, 0, 0, w, h);
        }
        List<Subject> subjects = new ArrayList<>();
        SubjectSegmenterOptions.SubjectResultOptions perSubject = options.subjectResultOptions;
        if (perSubject != null) {
            for (int s = 0; s < model.subjectBoxes.size(); s++) {
                int[] box = model.subjectBoxes.get(s);
                int sw = box[2] - box[0], sh = box[3] - box[1];
                FloatBuffer mask = null;
                if (perSubject.confidenceMask) {
                    mask = FloatBuffer.allocate(sw * sh);
                    for (int y = box[1]; y < box[3]; y++) {
                        for (int x = box[0]; x < box[2]; x++) {
                            int i = y * w + x;
                            int owner = model.subjectOf[i];
                            // Another subject's pixels count as background for this one.
                            mask.put(owner == s || owner < 0 ? model.confidence[i] : 0f);
                        }
                    }
                    mask.rewind();
                }
                subjects.add(new Subject(box[0], box[1], sw, sh, mask));
            }
        }
        return new SubjectSegmentationResult(foreground, foregroundMask, subjects);
    }
}
