/*
 * Holds a text sticker's lines, font name, text size, paddings and alignment, and converts them to
 * and from one string. parse accepts two layouts. In the packed layout, the first part after the
 * pack separator split holds the lines, separated by a tab-bracket-tab marker. In the tilde
 * layout, the first field holds caret-joined escaped lines. toString writes only the tilde layout,
 * so a packed string read by parse comes back out in the tilde layout.
 */
package app.editor2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Config to describe text sticker
 */
public final class StickerConfig {
    public final String packSeparator = "@\t#";
    public final String fieldSeparator = "~";
    public String[] lines;
    public String fontName;
    public final Context context;
    public Typeface typeface;
    public int textSize;
    public int paddingX;
    public int paddingY;
    public Paint.Align alignment;
    public final String itemSeparator = "^";

    /**
     * Defaults stand until parse runs: no lines, default.ttf, text size 2, zero paddings and left
     * alignment; typeface stays null.
     */
    public StickerConfig(Context context) {
        this.context = context;
        lines = new String[0];
        fontName = "default.ttf";
        textSize = 2;
        alignment = Paint.Align.LEFT;
    }

    public void parse(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        // The packed layout is chosen whenever the separator appears anywhere in the string, even
        // inside line text.
        if (StringsKt.contains(string, packSeparator, false)) {
            final List parts = StringsKt.split(string, new String[]{packSeparator}, false, 0);
            final List packedLines = StringsKt.split((CharSequence) parts.get(0), new String[]{"\t)\t"}, false, 0);
            lines = (String[]) ((Collection) packedLines).toArray(new String[0]);
            fontName = (String) parts.get(1);
            // At least six parts are needed; fewer throw IndexOutOfBoundsException, and a
            // non-numeric size, padding or alignment part throws NumberFormatException.
            textSize = Integer.parseInt((String) parts.get(2));
            paddingX = Integer.parseInt((String) parts.get(3));
            paddingY = Integer.parseInt((String) parts.get(4));
            // 0 maps to LEFT, 1 to CENTER, and any other number, negatives included, to RIGHT.
            final int ali = Integer.parseInt((String) parts.get(5));
            if (ali == 0) {
                alignment = Paint.Align.LEFT;
            } else if (ali == 1) {
                alignment = Paint.Align.CENTER;
            } else {
                alignment = Paint.Align.RIGHT;
            }
            // With a null context the font name is kept but no typeface is loaded.
            if (context != null) {
                typeface = StickerRenderer.loadFont(context, fontName);
            }
        } else {
            String[] fieldSeparators = new String[]{fieldSeparator};
            final List fields = StringsKt.split(string, fieldSeparators, false, 0);
            // The first field is unescaped for the tilde, then split on carets, and each item is
            // unescaped for the caret, which is the reverse of toString's order.
            List items = StringsKt.split(AppUtils.unescapeChar((String) fields.get(0), fieldSeparator.charAt(0)), new String[]{itemSeparator}, false, 0);
            final Collection unescapedItems = new ArrayList();
            for (final Object element : items) {
                // Unescape
                unescapedItems.add(AppUtils.unescapeChar((String) element, itemSeparator.charAt(0)));
            }
            lines = ((List<String>) unescapedItems).toArray(new String[0]);
            fontName = (String) fields.get(1);
            // For example, fields [text, default.ttf, 2, 0, 0, 1] give text size 2, zero paddings
            // and CENTER.
            textSize = Integer.parseInt((String) fields.get(2));
            paddingX = Integer.parseInt((String) fields.get(3));
            paddingY = Integer.parseInt((String) fields.get(4));
            final int align = Integer.parseInt((String) fields.get(5));
            if (align == 0) {
                alignment = Paint.Align.LEFT;
            } else if (align == 1) {
                alignment = Paint.Align.CENTER;
            } else {
                alignment = Paint.Align.RIGHT;
            }
            if (context != null) {
                typeface = StickerRenderer.loadFont(context, fontName);
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        List escapedLines = new ArrayList();
        for (final String line : this.lines) {
            escapedLines.add(AppUtils.escapeChar(line, this.itemSeparator.charAt(0)));
        }
        int align;
        // A limit of -1 means no truncation, so every line is joined.
        String joined = CollectionsKt.joinToString(escapedLines, itemSeparator, "", "", -1, "...", null);
        String text = AppUtils.escapeChar(joined, this.fieldSeparator.charAt(0));
        // Maps back as parse expects: LEFT 0, CENTER 1, RIGHT 2.
        switch(alignment) {
            case LEFT:
                align = 0;
                break;
            case CENTER:
                align = 1;
                break;
            default:
                align = 2;
        }
        return text + fieldSeparator + fontName + fieldSeparator + textSize + fieldSeparator + paddingX
                + fieldSeparator + paddingY + fieldSeparator + align;
    }
}
