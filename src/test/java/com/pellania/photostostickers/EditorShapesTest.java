package com.pellania.photostostickers;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.path.EditablePath;
import app.path.TextPath;
import app.stickers.ui.PathsViewHolder;

import com.pellania.photostostickers.fragments.EditionFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 28 and 29: shapes from the pool dialog and the caption inside a shape. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShapesTest extends AppTest {

    /** Opens a shape pool with the toolbar item and taps shape number index once the pool has loaded. */
    static void pickShape(MainActivity activity, int toolId, int index) {
        EditorToolsTest.tool(activity, toolId);
        DialogFragment pool = dialog(activity, "PathsPoolDialog");
        RecyclerView grid = pool.getDialog().findViewById(2131362202);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > index);
        EditorLayersTest.layOut(grid);
        ((PathsViewHolder) grid.findViewHolderForAdapterPosition(index)).rootLayout.performClick();
        idle();
    }

    /** Job 29: the shapes item -> pool of speech bubbles -> the thought bubble: its three paths are new layers, one group, selected, in its proportions. */
    @Test
    public void thoughtBubbleFromThePoolIsAddedAsLayers() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        pickShape(activity, 2131361843, 1);
        assertEquals(3, activity.paths.size());
        assertEquals(1, activity.undoActions.size());
        EditionFragment editor = (EditionFragment) activity.currentFragment;
        RectF all = new RectF(activity.paths.get(0).boundingBox);
        for (EditablePath path : activity.paths) {
            assertEquals(activity.paths.get(0).strokeSteps, path.strokeSteps);
            assertTrue(editor.getSelectedPaths().contains(path));
            all.union(path.boundingBox);
        }
        assertTrue("on the canvas: " + all, new RectF(0, 0, 1, 1).contains(all));
        assertEquals("centred", 0.5f, all.centerX(), 0.01f);
        // bubbles.txt: the bubble spans x 0.08..0.96, y 0.08..0.72 of the shape's x 0.045..0.96, y 0.08..0.978
        assertEquals(0.898f / 0.915f, all.height() / all.width(), 0.01f);
        RectF bubble = activity.paths.get(0).boundingBox;
        assertEquals(0.88f / 0.915f, bubble.width() / all.width(), 0.01f);
        assertEquals(0.64f / 0.915f, bubble.height() / all.width(), 0.01f);
        assertEquals(all.top, bubble.top, 1e-4f);
        assertEquals("the small circle at the bottom left", all.bottom, activity.paths.get(2).boundingBox.bottom, 1e-4f);
        assertEquals(all.left, activity.paths.get(2).boundingBox.left, 1e-4f);
    }

    /** Job 29: on a photo, the faces pool -> a face: its outline is the cutter, and apply cuts it into a new image layer. */
    @Test
    public void faceFromThePoolCutsALayer() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        EditorToolsTest.openPhoto(activity);
        pickShape(activity, 2131361917, 0);
        EditablePath face = activity.activeLayer;
        assertTrue(face instanceof app.path.EditableBezierPath);
        assertTrue("a cutter, not a layer", face.clipOutline && !face.selectable);
        RectF outline = new RectF(face.boundingBox);
        EditorToolsTest.tool(activity, 2131361899);
        yes(activity);
        waitFor(() -> activity.paths.size() == 2);
        app.path.ImagePath layer = (app.path.ImagePath) activity.paths.get(0);
        assertTrue(layer.boundingBox + " in " + outline, outline.contains(layer.boundingBox));
        assertEquals(outline.centerX(), layer.boundingBox.centerX(), 1e-3f);
        // faces.txt: the first face spans y 0.02..0.98 of its square
        assertEquals(outline.top + 0.02f * outline.height(), layer.boundingBox.top, 1e-3f);
        android.graphics.Bitmap cut = MainActivity.pixmaps.get(layer.bitmapId);
        assertTrue("the photo's red square", EditorToolsTest.isRed(cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2)));
        assertEquals("outside the face", 0, android.graphics.Color.alpha(cut.getPixel(0, 0)));
    }

    /** Job 28: a speech bubble added after a thought bubble: its caption is fitted in it as typed and, moved off, re-centred on it. */
    @Test
    public void captionIsReCentredInItsBubble() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        pickShape(activity, 2131361843, 1);
        EditorToolsTest.tool(activity, 2131361899);
        pickShape(activity, 2131361843, 0);
        EditablePath bubble = activity.paths.get(3);
        EditorToolsTest.tool(activity, 2131361859);
        TextPath caption = (TextPath) activity.paths.get(4);
        assertSame(bubble, caption.primaryPath);
        assertSame(caption, bubble.nextShape);
        EditText input = activity.findViewById(2131362764);
        assertTrue(input.isShown());
        input.setText("Hi\nthere");
        idle();
        assertArrayEquals(new String[] {"Hi", "there"}, caption.config.lines);
        assertEquals(bubble.boundingBox.centerX(), caption.textRect.centerX(), 1e-4f);
        assertEquals(bubble.boundingBox.centerY(), caption.textRect.centerY(), 1e-4f);

        EditionFragment editor = (EditionFragment) activity.currentFragment;
        float[] h = editor.canvasArea().computeHandlePoints().clone();
        EditorLayersTest.drag(editor.getRenderView(), h[16], h[17], h[16] + 40, h[17] + 30);
        assertTrue("moved off: " + caption.textRect, caption.textRect.centerX() > bubble.boundingBox.centerX() + 0.05f);
        float width = caption.textRect.width();
        EditorToolsTest.tool(activity, 2131361863);
        assertEquals(bubble.boundingBox.centerX(), caption.textRect.centerX(), 1e-4f);
        assertEquals(bubble.boundingBox.centerY(), caption.textRect.centerY(), 1e-4f);
        assertEquals(bubble.boundingBox.centerX(), caption.boundingBox.centerX(), 1e-4f);
        assertEquals("same size", width, caption.textRect.width(), 1e-4f);
    }

}
