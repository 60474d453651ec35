/*
 * Turns editable paths into one string and parses such strings back. joinPaths writes each path
 * through appendPath, which first emits any linked previousShape and nextShape2 paths, with every
 * entry '$'-escaped and '$'-terminated. parseOps splits a string into entries and picks a path
 * class from each entry's leading type code.
 */
package app.codec;

import app.editor2.AppUtils;

import app.path.TextPath;
import app.path.CombinedPath;
import app.path.EditableBezierPath;
import app.path.EditablePath;
import app.path.EllipseShape;
import app.path.FreehandShape;
import app.path.GridPath;
import app.path.ImagePath;
import app.path.RectangleShape;
import app.path.TypedPath;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ProfileUtils {
    // Entries are separated by "\t^@" unless neither marker occurs; then '$' separates escaped entries.
    public static void parseOps(Context context, String string, ArrayList<EditablePath> list) {
        EditablePath editablePath;
        // An empty string adds nothing; any other input appends to the caller's list rather than
        // replacing it.
        if (string.isEmpty()) {
            return;
        }
        String delimiter = "\t^@";
        // Either marker selects the tab-based format, though only "\t^@" is used for splitting;
        // only entries in the '$' form are unescaped.
        if (!StringsKt.contains(string, "\t^@", false) && !StringsKt.contains(string, "@\t#", false)) {
            delimiter = "$";
        }
        // Example: "3\nx$4\ny" has neither marker, so it splits on '$' into two entries, and type
        // 3 yields a RectangleShape while type 4 yields an EllipseShape.
        for (String str : (List<String>) StringsKt.split(string, new String[]{delimiter}, false, 0)) {
            if (delimiter.equals("$")) {
                str = AppUtils.unescapeChar(str, '$');
            }
            // Lines are split on newline; the first must parse as an integer or a
            // NumberFormatException escapes, and the whole line list, type line included, goes to
            // loadFromStrings.
            List<String> listSplitBy = StringsKt.split(str, new String[]{String.valueOf((new char[]{'\n'})[0])}, false, 0);
            switch (Integer.parseInt(listSplitBy.get(0))) {
                case 0:
                    editablePath = new TypedPath(0, 1);
                    break;
                case 1:
                    editablePath = new TypedPath(1, 0);
                    break;
                case 2:
                    editablePath = new TypedPath(2, 3);
                    break;
                case 3:
                    editablePath = new RectangleShape();
                    break;
                case 4:
                    editablePath = new EllipseShape();
                    break;
                case 5:
                    editablePath = new ImagePath();
                    break;
                case 6:
                    editablePath = new FreehandShape();
                    break;
                case 7:
                    editablePath = new TypedPath();
                    break;
                case 8:
                    editablePath = new CombinedPath();
                    break;
                case 9:
                    editablePath = new TextPath(context);
                    break;
                case 10:
                    editablePath = new EditableBezierPath(context);
                    break;
                default:
                    // Any code outside 0 to 10 builds a GridPath instead of failing.
                    editablePath = new GridPath();
                    break;
            }
            editablePath.loadFromStrings(listSplitBy);
            list.add(editablePath);
        }
    }

    /**
     * Each top-level path is written before its direct children; only one level of children is
     * walked here, and linked shapes are reached through appendPath.
     */
    public static String joinPaths(List<? extends EditablePath> globalPaths) {
        String substring;
        Ref.ObjectRef seekCancelHolder = new Ref.ObjectRef();
        seekCancelHolder.element = "";
        Iterator<? extends EditablePath> it = globalPaths.iterator();
        while (it.hasNext()) {
            EditablePath editablePath = (EditablePath) it.next();
            appendPath(seekCancelHolder, editablePath);
            ArrayList<EditablePath> arrayList = editablePath.children;
            for (EditablePath editablePath2 : arrayList) {
                appendPath(seekCancelHolder, editablePath2);
            }
        }
        // Every entry ends with '$', so the last character is dropped: entries A and B give "A$B$"
        // and then "A$B"; an empty list returns the empty string.
        if (((CharSequence) seekCancelHolder.element).length() <= 0) {
            substring = "";
        } else {
            String str = (String) seekCancelHolder.element;
            substring = str.substring(0, str.length() - 1);
        }
        return substring;
    }

    public static final void appendPath(Ref.ObjectRef seekCancelHolder, EditablePath editablePath) {
        // The recursion writes previousShape and then nextShape2 before the path itself, so linked
        // shapes come before the path they hang off.
        if (editablePath.previousShape != null) {
            appendPath(seekCancelHolder, editablePath.previousShape);
        }
        if (editablePath.nextShape2 != null) {
            appendPath(seekCancelHolder, editablePath.nextShape2);
        }
        // The ObjectRef holds the growing string so every recursive call appends to the same
        // result.
        seekCancelHolder.element = ((String) seekCancelHolder.element) + AppUtils.escapeChar(editablePath.toString(), '$') + "$";
    }
}
