/*
 * Text watcher for two inputs of EditionFragment, chosen by actionId; only onTextChanged acts, and
 * the before and after hooks do nothing. Id 0 reads the hex color field. While the color picker is
 * not sliding, a valid 3, 4, 6 or 8 digit hex string is expanded to ARGB, pushed into the picker
 * and applied to the picker's current purpose, and the field's background marks the entry as valid
 * or invalid. Any other id copies the text field into the first selected TextPath as lines, refits
 * it inside its group box when fitToBox is set, and repaints.
 */
package app.ui.actions;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import app.bindings.CanvasView;
import app.editor2.AppUtils;
import app.editor2.StickerConfig;
import app.path.EditablePath;
import app.path.TextPath;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * 0 means the hex color field; every other value means the sticker text field.
     */
    public final int actionId;
    public final EditionFragment fragment;

    public FieldTextWatcher(EditionFragment editionFragment, int i) {
        this.actionId = i;
        this.fragment = editionFragment;
    }

    private final void onEditable(Editable editable) {
    }

    private final void onEditableChecked(Editable editable) {
    }

    private final void onSequenceChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onSequenceChecked(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int actionId = this.actionId;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int actionId = this.actionId;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.actionId) {
            case 0: {
                EditionFragment editionFragment = this.fragment;
                CanvasView canvasView = editionFragment.binding;
                Intrinsics.checkNotNull(canvasView);
                // While the picker reports sliding, typed text is ignored entirely, including the
                // background change.
                if (!canvasView.colorPicker.getSliding()) {
                    String strValueOf = String.valueOf(s);
                    // Only these four lengths are accepted; any other length or any non-hex
                    // character leads to the invalid branch.
                    if (Pattern.compile("^([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{4}|[A-Fa-f0-9]{3})$")
                            .matcher(strValueOf).matches()) {
                        int iLength = strValueOf.length();
                        long jLongValue;
                        // Short forms double each digit; forms without alpha get an opaque "ff"
                        if (iLength == 3) {
                            String digit2 = String.valueOf(strValueOf.charAt(2));
                            String digit1 = String.valueOf(strValueOf.charAt(1));
                            String digit0 = String.valueOf(strValueOf.charAt(0));
                            String pair2 = digit2 + digit2;
                            String pair1 = digit1 + digit1;
                            // Three digits: "f80" becomes "ffff8800".
                            String expanded = "ff" + digit0 + digit0 + pair1 + pair2;
                            jLongValue = Long.parseLong(expanded, 16);
                        } else if (iLength == 4) {
                            String digit3 = String.valueOf(strValueOf.charAt(3));
                            String digit2 = String.valueOf(strValueOf.charAt(2));
                            String digit1 = String.valueOf(strValueOf.charAt(1));
                            String digit0 = String.valueOf(strValueOf.charAt(0));
                            String pair3 = digit3 + digit3;
                            String pair2 = digit2 + digit2;
                            String pair1 = digit1 + digit1;
                            // Four digits carry alpha first: "8f00" becomes "88ff0000".
                            String expanded = digit0 + digit0 + pair1 + pair2 + pair3;
                            jLongValue = Long.parseLong(expanded, 16);
                        } else if (iLength == 6) {
                            // Six digits get an ff alpha prefix: "00ff00" becomes "ff00ff00".
                            jLongValue = Long.parseLong("ff".concat(strValueOf), 16);
                        } else {
                            // Eight digits are already in AARRGGBB order and are parsed as they
                            // are.
                            jLongValue = Long.parseLong(strValueOf, 16);
                        }
                        // The value is parsed as a long because "ffff8800" exceeds
                        // Integer.MAX_VALUE; the int cast keeps the low 32 bits, which gives the
                        // negative ARGB int that Android uses for opaque colors.
                        int color = (int) jLongValue;
                        CanvasView canvasView2 = editionFragment.binding;
                        Intrinsics.checkNotNull(canvasView2);
                        // The picker is updated first; the gray-mode icon and the color for the
                        // picker's current purpose follow from it.
                        canvasView2.colorPicker.setColorInternal(color, true);
                        editionFragment.updateGrayModeIcon();
                        CanvasView canvasView3 = editionFragment.binding;
                        Intrinsics.checkNotNull(canvasView3);
                        int purpose = canvasView3.colorPicker.getPurpose();
                        CanvasView canvasView4 = editionFragment.binding;
                        Intrinsics.checkNotNull(canvasView4);
                        editionFragment.applyPickedColor(purpose, color, canvasView4.colorPicker.gradient);
                        CanvasView canvasView5 = editionFragment.binding;
                        Intrinsics.checkNotNull(canvasView5);
                        // A valid entry gets this background resource; an invalid one gets the
                        // different resource below.
                        canvasView5.hexInput.setBackgroundResource(2131231359);
                    } else {
                        CanvasView canvasView6 = editionFragment.binding;
                        Intrinsics.checkNotNull(canvasView6);
                        canvasView6.hexInput.setBackgroundResource(2131231366);
                    }
                }
                return;
            }
            default: {
                EditionFragment editionFragment3 = this.fragment;
                CanvasView canvasView7 = editionFragment3.binding;
                Intrinsics.checkNotNull(canvasView7);
                // The whole field is read again rather than the changed range passed in s.
                String string = canvasView7.textInput.getText().toString();
                // Only the first selected path is edited, and only when it is a TextPath.
                if (!editionFragment3.getSelectedPaths().isEmpty()) {
                    EditablePath editablePath = (EditablePath) editionFragment3.getSelectedPaths().get(0);
                    if (editablePath instanceof TextPath) {
                        TextPath textPath = (TextPath) editablePath;
                        StickerConfig stickerConfig = textPath.config;
                        // Splits on newlines with no limit: "ab\ncd" gives ["ab", "cd"], and a
                        // trailing newline leaves an empty last line.
                        String[] strArr = (String[]) ((Collection) StringsKt.split(string, new String[]{"\n"}, false, 0))
                                .toArray(new String[0]);
                        Intrinsics.checkNotNullParameter(strArr, "<set-?>");
                        stickerConfig.lines = strArr;
                        if (textPath.fitToBox) {
                            MainActivity mainActivity = editionFragment3.getMainActivity();
                            EditablePath editablePath2 = editablePath.primaryPath;
                            Intrinsics.checkNotNull(editablePath2);
                            // The fitting box comes from the hidden group path found through the
                            // primary path's strokeSteps; if none is found, the points stay
                            // unchanged.
                            EditablePath parentPath = mainActivity.findHiddenPathInGroup(editablePath2.strokeSteps);
                            if (parentPath != null) {
                                RectF box = parentPath.boundingBox;
                                // A line takes a third of the box height, a character a quarter of its width
                                float lineHeight = box.height() / 3.0F;
                                float charWidth = box.width() / 4.0F;
                                // For a 300 by 240 box, a line is 80 and a character 75; two lines
                                // give 160, and a longest line of 5 characters gives 375, which is
                                // capped at the width of 300.
                                float fMax = Math.min(lineHeight * textPath.config.lines.length, box.height());
                                String[] lines = textPath.config.lines;
                                // Starts at MIN_VALUE so that the first line sets it; the result
                                // is the longest line length in characters.
                                int longest = Integer.MIN_VALUE;
                                for (String line : lines) {
                                    if (line.length() > longest) {
                                        longest = line.length();
                                    }
                                }
                                float fMin = Math.min(charWidth * longest, box.width());
                                float fCenterX = box.centerX();
                                float fCenterY = box.centerY();
                                // The text box is centered in the parent box: corners are the
                                // center minus and plus half the size, and both are then rotated
                                // about that center by the path's rotation.
                                float f = fCenterX - fMin / 2.0F;
                                float f2 = fCenterY - fMax / 2.0F;
                                ArrayList points = textPath.pointList;
                                ((PointF) points.get(0)).set(f, f2);
                                ((PointF) points.get(1)).set(fMin + f, fMax + f2);
                                AppUtils.rotatePoint((PointF) points.get(0), fCenterX, fCenterY, textPath.rotation);
                                AppUtils.rotatePoint((PointF) points.get(1), fCenterX, fCenterY, textPath.rotation);
                                // The path is rebuilt from its moved points before the selection
                                // is refreshed with the current resize rotation.
                                EditablePath.rebuildPath(textPath, false, 7);
                                editionFragment3.getCanvasController().updateSelection(true, editionFragment3.getCanvasController().resizeState.rotation, true);
                            }
                        }
                        editionFragment3.getDrawingView().invalidate();
                        MainActivity.setAdsReady(editionFragment3.getMainActivity());
                    }
                }
                return;
            }
        }
    }
}
