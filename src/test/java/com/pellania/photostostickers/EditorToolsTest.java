package com.pellania.photostostickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.fragments.EditionFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest extends AppTest {

    /** A 400x300 photo: white, with a red square (the subject) in its middle. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(150, 100, 250, 200, paint);
        return bitmap;
    }

    /** Editor's add-photo item -> image grid -> gallery button -> that photo picked: back in the editor with it. */
    static void openPhoto(MainActivity activity) throws Exception {
        EditorLayersTest.pickPhoto(activity, photo());
    }

    static boolean isRed(int color) {
        return Color.alpha(color) > 200 && Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    /** Toolbar "ok" on the photo: the whole mask becomes a new image layer, the photo is left. */
    static app.path.ImagePath cutOut(MainActivity activity) {
        tool(activity, 2131361899);
        yes(activity);
        waitFor(() -> activity.bg2 == null && !activity.paths.isEmpty());
        return (app.path.ImagePath) activity.paths.get(activity.paths.size() - 1);
    }

    /** Lets the render view draw frames until its zoom animation has run out (it advances on real time, frame by frame). */
    static void frames(View view) throws InterruptedException {
        Bitmap screen = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            view.draw(new Canvas(screen));
            idle();
            Thread.sleep(25);
        }
    }

    /** One touch event on the view, fingers at x0,y0 (and x1,y1). */
    static void touch(View view, long down, int action, float... xy) {
        int count = xy.length / 2;
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[count];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, count,
                props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Two fingers from (x0,y0),(x1,y1) to (x2,y2),(x3,y3), in steps. */
    static void pinch(View view, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(view, down, android.view.MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, down, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            touch(view, down, android.view.MotionEvent.ACTION_MOVE, x0 + (x2 - x0) * t, y0 + (y2 - y0) * t, x1 + (x3 - x1) * t, y1 + (y3 - y1) * t);
        }
        touch(view, down, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x2, y2, x3, y3);
        touch(view, down, android.view.MotionEvent.ACTION_UP, x2, y2);
    }

    static void tap(View view, float x, float y) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(view, down, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, android.view.MotionEvent.ACTION_UP, x, y);
    }

    /** Job 22: the photo opens fitted to the screen; two fingers zoom and pan it; a double tap zooms in at the tap and back. */
    @Test
    public void photoFitsAndZoomsAndPans() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        openPhoto(activity);
        View view = activity.findViewById(2131362606);
        frames(view);
        android.graphics.RectF canvas = activity.canvasRect;
        assertEquals("fitted to the screen width", view.getWidth(), canvas.width(), 1);
        assertTrue(canvas.contains(activity.bg2Rect));
        View root = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int middle = screen.getPixel(at[0] + (int) canvas.centerX(), at[1] + (int) canvas.centerY());
        int side = screen.getPixel(at[0] + (int) canvas.left + 5, at[1] + (int) canvas.centerY());
        assertTrue("the screen shows the photo: its red square on white",
                Color.red(middle) > Color.blue(middle) + 100 && Color.blue(side) > Color.blue(middle) + 100);
        float w = canvas.width(), cx = canvas.centerX(), cy = canvas.centerY();
        pinch(view, cx - 90, cy, cx + 90, cy, cx - 140, cy + 20, cx + 140, cy + 20);
        assertTrue("zoomed in: " + canvas, canvas.width() > 1.2f * w);
        assertTrue("moved down with the fingers: " + canvas, canvas.centerY() > cy + 5);
        tap(view, cx, cy);
        tap(view, cx, cy);
        frames(view);
        assertEquals("double tap: back to the centred view", view.getWidth() / 2f, canvas.width(), 1);
        assertEquals(cx, canvas.centerX(), 1);
        Thread.sleep(300);
        tap(view, cx, cy);
        tap(view, cx, cy);
        frames(view);
        assertEquals("double tap on the photo: twice the view width", view.getWidth() * 2f, canvas.width(), 1);
        assertEquals("the tapped point comes to the middle", view.getWidth() / 2f, canvas.centerX(), 1);
        assertEquals(view.getHeight() / 2f, canvas.centerY(), 1);
    }

    /** Job 23: the oval tool, picked in the cut-out mode, leaves the mask; apply cuts the photo under the oval into a new image layer. */
    @Test
    public void ovalToolCutsANewImageLayer() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        openPhoto(activity);
        tool(activity, 2131361916);
        assertFalse("the tool replaces the brush mask", activity.isCloning());
        assertTrue(activity.activeLayer instanceof app.path.EllipseShape);
        android.graphics.RectF oval = new android.graphics.RectF(activity.activeLayer.boundingBox);
        tool(activity, 2131361899);
        yes(activity);
        waitFor(() -> activity.paths.size() == 2);
        app.path.ImagePath layer = (app.path.ImagePath) activity.paths.get(0);
        assertEquals(oval, layer.boundingBox);
        Bitmap cut = MainActivity.pixmaps.get(layer.bitmapId);
        // the oval (the middle half of the canvas) covers 200 x 200 px of the 400 x 300 photo, the red square inside it
        assertEquals(200, cut.getWidth());
        assertEquals(200, cut.getHeight());
        assertTrue(isRed(cut.getPixel(100, 100)));
        assertEquals("outside the oval", 0, Color.alpha(cut.getPixel(3, 3)));
        assertEquals("white photo inside the oval", Color.WHITE, cut.getPixel(100, 15));
    }

    /** Job 24: the subject square -> the ML Kit stand-in finds the red square -> picked -> the mask holds only it -> apply: a layer of the subject. */
    @Test
    public void subjectCutOutMakesALayerOfTheSubject() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        openPhoto(activity);
        tool(activity, 2131361890);
        assertTrue(MainActivity.cropMode);
        tool(activity, 2131361899);
        RecyclerView subjects = dialog(activity, "SubjectsDialog").getDialog().findViewById(R.id.stickerList);
        waitFor(() -> subjects.getChildCount() == 1);
        subjects.getChildAt(0).findViewById(R.id.selectArea).performClick();
        waitFor(() -> !MainActivity.cropMode);
        app.path.ImagePath layer = cutOut(activity);
        // the layer is the red square alone (photo px 150..250 x 100..200, in canvas units)
        assertEquals(0.375f, layer.boundingBox.left, 0.01f);
        assertEquals(0.625f, layer.boundingBox.bottom, 0.01f);
        Bitmap subject = MainActivity.pixmaps.get(layer.bitmapId);
        assertEquals(100, subject.getWidth(), 4);
        assertTrue(isRed(subject.getPixel(subject.getWidth() / 2, subject.getHeight() / 2)));
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(view, down, android.view.MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 20; i++) {
            touch(view, down, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20f, y0 + (y1 - y0) * i / 20f);
            // a brush draws one point at a time off the main thread and skips the moves that came meanwhile
            waitFor(() -> !((com.pellania.photostostickers.vac.RenderView) view).getColorActions().dragging);
        }
        touch(view, down, android.view.MotionEvent.ACTION_UP, x1, y1);
        settled((MainActivity) view.getContext());
    }

    /** Job 25: size and overlay colour set, the eraser removes a band across the photo, shown at once, the restore brush brings its end back (one undo step per stroke); apply cuts the rest. */
    @Test
    public void brushErasesABandOfTheMask() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        openPhoto(activity);
        View view = activity.findViewById(2131362606);
        frames(view);
        tool(activity, 2131361910); // brush size panel
        ((android.widget.SeekBar) activity.findViewById(2131362712)).setProgress(200);
        activity.findViewById(2131362711).performClick();
        idle();
        assertEquals(4f, MainActivity.stickerBorderWidth, 0.01f);
        int overlay = activity.keyFci;
        tool(activity, 2131361880);
        assertNotEquals(overlay, activity.keyFci);
        tool(activity, 2131361858); // restore
        tool(activity, 2131361879); // erase
        android.graphics.RectF c = activity.canvasRect;
        drag(view, c.left + 5, c.centerY(), c.right - 5, c.centerY());
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        float px = c.width() / 400; // screen px per photo px
        assertNotEquals("the erased band shows in the overlay colour", Color.WHITE, screen.getPixel((int) (c.left + 330 * px), (int) c.centerY()));
        assertEquals("the rest shows the photo", Color.WHITE, screen.getPixel((int) (c.left + 330 * px), (int) (c.centerY() - 90 * px)));
        tool(activity, 2131361858); // restore
        drag(view, c.left + 5, c.centerY(), c.left + 120, c.centerY());
        assertEquals(2, activity.undoActions.size());
        Bitmap cut = MainActivity.pixmaps.get(cutOut(activity).bitmapId);
        // photo px: the band is y = 150 +- 16 (photo side / 50 x size 4 / 2)
        assertEquals("erased", 0, Color.alpha(cut.getPixel(230, 150)));
        assertEquals("erased", 0, Color.alpha(cut.getPixel(330, 145)));
        assertTrue("kept", isRed(cut.getPixel(230, 120)));
        assertEquals("kept", Color.WHITE, cut.getPixel(330, 60));
        assertEquals("restored", Color.WHITE, cut.getPixel(120, 150));
    }

    /** Job 10: an empty slot of the pack opens the editor; the saved sticker is <slot>.webp in the pack and in its grid. */
    @Test
    public void addsAStickerToAnEmptySlot() throws Exception {
        MainActivity activity = EditorLayersTest.openEditor();
        openPhoto(activity);
        cutOut(activity);
        tool(activity, 2131361899); // done with the layer: the save button shows
        View fab = activity.findViewById(2131362168);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        dialog(activity, "ChooseEmojisDialog").getDialog().findViewById(2131362673).performClick();
        File sticker = new File(packsDir(), "7/0.webp");
        waitFor(() -> sticker.exists() && !(activity.currentFragment instanceof EditionFragment));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(sticker.getPath());
        assertEquals(512, saved.getWidth());
        assertTrue("the photo's red middle is in the sticker", isRed(saved.getPixel(256, 256)));
        // the pack (its grid's model and size) and contents.json hold the new sticker
        assertEquals("0.webp", activity.currentStickerPack.getStickers().get(0).imageFileName);
        assertEquals(sticker.length(), activity.currentStickerPack.size);
        String json = new String(java.nio.file.Files.readAllBytes(new File(packsDir(), "contents.json").toPath()), "UTF-8");
        assertTrue(json, json.contains("\"image_file\":\"0.webp\""));
    }
}
