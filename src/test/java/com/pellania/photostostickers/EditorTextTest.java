/*
 * Robolectric tests for text layers and their fonts, driven through the running editor's toolbar,
 * input field and fonts list. The first test types two lines into a new text layer, then changes
 * font, alignment, style and outline, checking the layer's config after each step. The second test
 * serves a font file through a fake documents provider, answers the editor's OPEN_DOCUMENT request
 * with it, and follows the font through install, use and deletion. The helpers fonts, fontRow and
 * indexOf each wait for the fonts list to exist before reading it, so they may be called right
 * after the tool that opens it.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ConfirmDialog;
import app.editor2.TypefaceListAdapter;
import app.path.TextPath;

import com.pellania.photostostickers.fragments.EditionFragment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 26 and 27: text layers and the fonts they are drawn in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest extends AppTest {
    /** A documents app that serves one file under its display name, as OPEN_DOCUMENT answers. */
    public static class Documents extends ContentProvider {
        /**
         * Shared by every instance of the provider; it must be set before the provider is
         * registered and queried, or query and openFile fail on null.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and all filters and returns a single row holding only the display name,
         * which is enough for a caller to name the installed copy.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            rows.addRow(new Object[]{file.getName()});
            return rows;
        }
        /**
         * Opens the shared file read-only whatever the uri or requested mode.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "font/ttf"; }
        /**
         * The write operations change nothing and report no rows affected.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The fonts list the editor shows over the canvas, its rows laid out, scrolled to this row. */
    static View fontRow(MainActivity activity, int position) {
        // The list is only attached once its tool has run, so this waits for it before scrolling.
        waitFor(() -> activity.findViewById(2131362628) != null);
        RecyclerView list = activity.findViewById(2131362628);
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the list is laid out after the scroll and before the lookup.
        EditorLayersTest.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TypefaceListAdapter fonts(MainActivity activity) {
        // The adapter is cast to TypefaceListAdapter so the tests can read its items list
        // directly.
        waitFor(() -> activity.findViewById(2131362628) != null);
        return (TypefaceListAdapter) ((RecyclerView) activity.findViewById(2131362628)).getAdapter();
    }

    static int indexOf(TypefaceListAdapter adapter, String name) {
        // Linear scan for the first exact name match; -1 means the font is not listed, which the
        // delete test relies on.
        for (int i = 0; i < adapter.items.size(); i++) if (adapter.items.get(i).name.equals(name)) return i;
        return -1;
    }

    /** Job 26: a text is added and typed in two lines, given another font from the list, aligned, made bold and italic, outlined. */
    @Test
    public void textIsTypedInAFontAlignedStyledAndOutlined() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        EditionFragment editor = (EditionFragment) activity.currentFragment;
        // The text tool adds a layer that the test reads as the first path and casts to TextPath.
        EditorToolsTest.tool(activity, 2131361845);
        TextPath text = (TextPath) activity.paths.get(0);
        EditText input = activity.findViewById(2131362764);
        assertTrue("the input field shows", input.isShown());
        input.getText().append("Hello");
        // The add-line button starts a second line, so after the loop idles the config holds two
        // separate lines rather than one joined string.
        activity.findViewById(R.id.add_line).performClick();
        input.getText().append("world");
        idle();
        assertArrayEquals(new String[]{"Hello", "world"}, text.config.lines);

        EditorToolsTest.tool(activity, 2131361915);
        int comfortaa = indexOf(fonts(activity), "comfortaa.ttf");
        View list = activity.findViewById(2131362628);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The list's screen position plus its width must fall inside the root view, so no part of
        // it is cut off at either side.
        assertTrue("the fonts list shows whole: x " + at[0] + ".." + (at[0] + list.getWidth()), at[0] >= 0 && at[0] + list.getWidth() <= list.getRootView().getWidth());
        // Rows are found by file name rather than by a fixed position, so the check holds if the
        // built-in order changes.
        fontRow(activity, comfortaa).performClick();
        idle();
        assertEquals("comfortaa.ttf", text.config.fontName);
        assertNotNull(text.config.typeface);

        EditorToolsTest.tool(activity, 2131361914);
        assertEquals(Paint.Align.RIGHT, text.config.alignment);
        // Two style tools together give 3; the tool at the next step leaves 1, which the message
        // calls italic only.
        EditorToolsTest.tool(activity, 2131361889);
        EditorToolsTest.tool(activity, 2131361856);
        assertEquals("bold and italic", 3, text.textStyle);
        EditorToolsTest.tool(activity, 2131361862);
        assertEquals("italic only", 1, text.textStyle);

        EditorToolsTest.tool(activity, 2131361902);
        EditorLayersTest.ruler(editor, 7);
        // Applying the outline must keep the font and alignment chosen earlier, so both are
        // checked again afterwards.
        EditorToolsTest.tool(activity, 2131361899);
        assertEquals(7, text.outlineSize);
        assertEquals("comfortaa.ttf", text.config.fontName);
        assertEquals(Paint.Align.RIGHT, text.config.alignment);

        // strokeWidth is captured before reopening the outline tool, so the cancel can be checked
        // to restore it exactly, with zero tolerance.
        float strokeWidth = text.strokeWidth;
        EditorToolsTest.tool(activity, 2131361902);
        EditorLayersTest.ruler(editor, 3);
        EditorToolsTest.tool(activity, 2131361860);
        assertEquals("a cancelled outline is put back", 7, text.outlineSize);
        assertEquals(strokeWidth, text.strokeWidth, 0f);
    }

    /** Job 27: the fonts list's add row asks for a document; the .ttf picked is installed, listed and used, then deleted from its row. */
    @Test
    public void customFontIsInstalledUsedAndDeleted() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Handwriting.ttf");
        // A bundled font is copied under a new name, so the picked file is a real font whose name
        // matches no built-in entry.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/righteous.ttf")) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Documents.file = picked;
        // Registers the provider under the authority used in the result uri below, so the editor's
        // resolver reaches it.
        Robolectric.setupContentProvider(Documents.class, "com.example.documents");
        MainActivity activity = EditorLayersTest.openEditor();
        EditorToolsTest.tool(activity, 2131361845);
        TextPath text = (TextPath) activity.paths.get(0);
        EditorToolsTest.tool(activity, 2131361915);
        // The add row is the last row, at builtIn - 1; after install the count grows by exactly
        // one.
        int builtIn = fonts(activity).getItemCount();
        fontRow(activity, builtIn - 1).performClick();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.documents/document/7")));
        File installed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fonts/Handwriting.ttf");
        // Installing runs asynchronously, so this waits both for the copy under the display name
        // and for the list to show it.
        waitFor(() -> installed.exists() && fonts(activity).getItemCount() == builtIn + 1);
        // Files.mismatch returns -1 only when the two files are byte for byte identical.
        assertEquals(-1, Files.mismatch(picked.toPath(), installed.toPath()));
        int custom = indexOf(fonts(activity), "Handwriting.ttf");
        assertTrue(fonts(activity).items.get(custom).custom);

        fontRow(activity, custom).performClick();
        idle();
        assertEquals("Handwriting.ttf", text.config.fontName);
        Paint paint = new Paint();
        paint.setTextSize(40);
        float plain = paint.measureText("Handwriting");
        paint.setTypeface(text.config.typeface);
        // The same word at size 40 measures differently in the installed font than in the default
        // typeface, showing that the typeface was actually loaded.
        assertNotEquals("drawn in the installed font", plain, paint.measureText("Handwriting"), 0.5f);
        assertEquals("the font in use has no remove button", View.GONE, fontRow(activity, custom).findViewById(R.id.remove).getVisibility());

        // Choosing the first row moves the text off the custom font, which is what makes its
        // remove button appear.
        fontRow(activity, 0).performClick();
        View remove = fontRow(activity, custom).findViewById(R.id.remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        DialogFragment confirm = dialog(activity, "ConfirmationDialog");
        // The prompt names the font without its .ttf extension.
        assertEquals("Delete the font \"Handwriting\"?", ((ConfirmDialog) confirm).message);
        android.widget.Button ok = confirm.getDialog().findViewById(R.id.ok);
        assertEquals(activity.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        idle();
        assertFalse(installed.exists());
        assertEquals(-1, indexOf(fonts(activity), "Handwriting.ttf"));
        // After deletion the list is back to its original count and the name is gone from it.
        assertEquals(builtIn, fonts(activity).getItemCount());
    }
}
