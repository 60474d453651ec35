package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.editor.CutterState;
import app.path.EditablePath;
import app.path.FreehandShape;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 30 and 31: freehand drawing, and editing the points of the freehand selection. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDrawTest extends AppTest {

    /** Job 30: a drawn stroke, finished, is a layer and one undo step; strokes discarded, each drawn like the first, leave layers and undo history as they were. */
    @Test
    public void strokeIsFinishedIntoALayerOrDiscarded() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        View view = activity.findViewById(2131362606);
        RectF c = activity.canvasRect;
        EditorToolsTest.tool(activity, 2131361874);
        EditorToolsTest.drag(view, c.left + c.width() * 0.2f, c.centerY(), c.left + c.width() * 0.8f, c.centerY() + 40);
        EditorToolsTest.tool(activity, 2131361899);
        assertEquals(1, activity.paths.size());
        EditablePath drawn = activity.paths.get(0);
        assertTrue(drawn instanceof FreehandShape);
        assertTrue("points along the stroke: " + drawn.pointList.size(), drawn.pointList.size() > 3);
        assertTrue("the bounds (taps select by them) span the stroke: " + drawn.boundingBox, drawn.boundingBox.width() > 0.4f);
        assertEquals(1, activity.undoActions.size());

        ArrayList<Object> history = new ArrayList<>(activity.undoActions);
        EditorToolsTest.tool(activity, 2131361899); // done with the drawn layer
        EditorToolsTest.tool(activity, 2131361874);
        for (int i = 0; i < 3; i++) EditorToolsTest.drag(view, c.left + c.width() * 0.2f, c.top + 40 + 10 * i, c.left + c.width() * 0.6f, c.top + 120);
        EditablePath first = activity.paths.get(1);
        for (EditablePath stroke : activity.paths.subList(2, 4)) {
            assertEquals("the second and third strokes are drawn like the first", first.fillColor, stroke.fillColor);
            assertEquals(first.strokeColor, stroke.strokeColor);
        }
        EditorToolsTest.tool(activity, 2131361860);
        yes(activity);
        assertEquals(1, activity.paths.size());
        assertSame(drawn, activity.paths.get(0));
        assertEquals(history, new ArrayList<Object>(activity.undoActions));
    }

    /** Job 31: a point of the freehand selection is dragged, its bounds follow; one undo puts the point back; clear empties it. */
    @Test
    public void selectionPointIsDraggedAndTheDragUndone() throws Exception {
        // the last cutter used was the freehand one ("ttp" 6): the photo opens with it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ttp", 6).commit();
        MainActivity activity = EditorLayersTest.openEditor();
        EditorLayersTest.pickPhoto(activity, EditorLayersTest.plainPhoto());
        View view = activity.findViewById(2131362606);
        EditorToolsTest.frames(view);
        EditablePath selection = activity.activeLayer;
        assertTrue(selection instanceof FreehandShape);
        // the selection is drawn with the pen: grab it by its grip and draw a line to the right
        CutterState pen = activity.overlayLayer;
        float gx = pen.bounds.left + pen.anchorX * pen.bounds.width(), gy = pen.bounds.top + pen.anchorY * pen.bounds.height();
        EditorToolsTest.drag(view, gx, gy, gx + 250, gy);
        int points = selection.pointList.size();
        assertTrue("points drawn: " + points, points > 3);
        int undo = activity.undoActions.size();

        PointF first = new PointF(selection.pointList.get(0).x, selection.pointList.get(0).y);
        RectF c = activity.canvasRect;
        float min = Math.min(c.width(), c.height());
        EditorToolsTest.drag(view, c.left + first.x * min, c.top + first.y * min, c.left + first.x * min, c.top + first.y * min + 100);
        assertEquals(points, selection.pointList.size());
        assertEquals(first.x, selection.pointList.get(0).x, 1e-3f);
        assertTrue("the point moved down", selection.pointList.get(0).y > first.y + 50 / min);
        assertTrue("the bounds grew down: " + selection.boundingBox, selection.boundingBox.bottom > first.y + 50 / min);
        assertEquals(undo + 1, activity.undoActions.size());

        EditorToolsTest.tool(activity, 2131361921);
        assertEquals(first.y, selection.pointList.get(0).y, 1e-4f);
        assertEquals("the flat line again", first.y, selection.boundingBox.bottom, 1e-3f);
        EditorToolsTest.tool(activity, 2131361864); // clear
        assertTrue(selection.pointList.isEmpty());
    }
}
