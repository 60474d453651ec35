// Stand-in for ML Kit's SubjectSegmenterOptions (play-services-mlkit-subject-segmentation).
package com.google.mlkit.vision.segmentation.subject;

/**
 * Records which outputs the segmenter fills in; per subject only a confidence mask can be enabled
 * here, while ML Kit's SubjectResultOptions builder also offers enableSubjectBitmap.
 */
public class SubjectSegmenterOptions {
    final boolean foregroundConfidenceMask;
    final boolean foregroundBitmap;
    final SubjectResultOptions subjectResultOptions;

    private SubjectSegmenterOptions(Builder builder) {
        foregroundConfidenceMask = builder.foregroundConfidenceMask;
        foregroundBitmap = builder.foregroundBitmap;
        subjectResultOptions = builder.subjectResultOptions;
    }

    public static class Builder {
        private boolean foregroundConfidenceMask;
        private boolean foregroundBitmap;
        private SubjectResultOptions subjectResultOptions;

        public Builder enableForegroundConfidenceMask() {
            foregroundConfidenceMask = true;
            return this;
        }

        public Builder enableForegroundBitmap() {
            foregroundBitmap = true;
            return this;
        }

        public Builder enableMultipleSubjects(SubjectResultOptions options) {
            subjectResultOptions = options;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(this);
        }
    }

    public static class SubjectResultOptions {
        final boolean confidenceMask;

        private SubjectResultOptions(boolean confidenceMask) {
            this.confidenceMask = confidenceMask;
        }

        public static class Builder {
            private boolean confidenceMask;

            public Builder enableConfidenceMask() {
                confidenceMask = true;
                return this;
            }

            public SubjectResultOptions build() {
                return new SubjectResultOptions(confidenceMask);
            }
        }
    }
}
