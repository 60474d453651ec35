/*
 * Robolectric tests, in native graphics mode so bitmaps hold real pixels, that drive the sticker
 * editor through its views and check the editor state held on MainActivity: paths (the layers),
 * undoActions, canvasRect, overlayLayer and the pixmaps table. The static helpers chain in order:
 * openPack reaches pack details, openEditor opens its first slot, pickPhoto answers the gallery
 * request with a generated PNG, and imageLayer confirms the cut so that one image layer exists.
 * Each step waits for the previous screen before touching views. drag and tap build MotionEvent
 * sequences, ruler and layOut stand in for scrolling and screen layout, and other test classes
 * reuse these helpers.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.path.EditablePath;
import app.stickers.ui.DistortedFaceViewHolder;
import app.path.ImagePath;
import app.path.TextPath;

import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.ImageGridFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 11, 12 and 31-37: the ways into the editor and the layer edits there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest extends AppTest {

    /**
     * Writes the bitmap as lossless PNG to a fixed cache path, replacing any earlier photo;
     * pickPhoto hands its file URI to the editor as the gallery's answer.
     */
    static File photo(Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A 400x300 bitmap of one colour, rgb(40, 120, 200); the cut test compares pixels against that
     * colour to tell kept areas from cleared ones.
     */
    static Bitmap plainPhoto() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        return bitmap;
    }

    /** Home -> pack 7 -> PackDetails. */
    static MainActivity openPack() throws Exception {
        // The tutorial is skipped and one pack with an empty sticker list is written before
        // launch, so Home has a pack card to open.
        skipTutorial();
        writeOnePack("[]");
        return openPack(launch());
    }

    static MainActivity openPack(MainActivity activity) {
        // Home's list fills asynchronously, so the first child is awaited before its cardView is
        // clicked.
        ViewGroup list = activity.findViewById(2131362604);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        waitFor(() -> activity.currentFragment instanceof PackDetailsFragment);
        return activity;
    }

    /** In the editor: add-photo item -> image grid -> gallery button, which answers with the photo. */
    static EditionFragment pickPhoto(MainActivity activity, Bitmap bitmap) throws Exception {
        waitFor(() -> activity.currentFragment instanceof EditionFragment);
        // The permission is granted on the shadow application beforehand, so the image grid is not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        tool(activity, 2131361844);
        waitFor(() -> activity.currentFragment instanceof ImageGridFragment);
        settled(activity);
        activity.findViewById(R.id.choose_picture).performClick();
        // Robolectric records the gallery request instead of starting it; receiveResult answers
        // that same intent with RESULT_OK and the PNG's file URI.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(bitmap))));
        // Waiting for bg2 to be set as well as for the editor fragment keeps callers from acting
        // before the picked photo has loaded.
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        return (EditionFragment) activity.currentFragment;
    }

    /** The photo cut out whole with the rectangle tool: one image layer, selected. */
    static EditionFragment imageLayer(MainActivity activity, Bitmap bitmap) throws Exception {
        EditionFragment editor = pickPhoto(activity, bitmap);
        tool(activity, 2131361899);
        yes(activity);
        // bg2 going back to null while paths holds a layer marks the cut as applied.
        waitFor(() -> activity.bg2 == null && activity.paths.size() > 0);
        return editor;
    }

    /** A finger drag on the canvas, in view coordinates, in steps as a finger moves. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // One down time serves the whole gesture: ten moves 20 ms apart at equal fractions of the
        // way, then the up at t + 240. From (0, 0) to (100, 50) the moves land at (10, 5), (20,
        // 10) and so on up to (100, 50), so the up repeats the last move's point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Home -> pack 7 -> its first empty slot: the editor. */
    static MainActivity openEditor() throws Exception {
        return openEditor(openPack());
    }

    static MainActivity openEditor(MainActivity activity) {
        // In a pack with no stickers, the grid's first child is an empty slot; settled runs once
        // the grid has children and before the click.
        RecyclerView grid = ((PackDetailsFragment) activity.currentFragment).binding.recyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        settled(activity);
        grid.getChildAt(0).performClick();
        waitFor(() -> activity.currentFragment instanceof EditionFragment);
        return activity;
    }

    /** A tap: down and up, then the single-tap delay. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper clock by 300 ms runs callbacks posted with a delay up to that
        // point, which idle alone would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** The ruler reports the value the user scrolled to. */
    static void ruler(EditionFragment editor, float value) {
        // The ruler's value callback is invoked directly with an exact value instead of scrolling;
        // for opacity, 40 ends as alpha 102, which is 40% of 255 rounded down.
        editor.binding.ruler.getOnVisibleValueChanged().invoke(editor.binding.ruler, value);
        idle();
    }

    /** Lists shown in panels and dialogs get their rows once laid out on screen. */
    static void layOut(View list) {
        // Exact 600x600 specs and a layout pass make a RecyclerView bind rows for that area;
        // without them, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
    }

    /**
     * Searches depth-first, checking the view itself before its children and the children in index
     * order; the first match wins, and null comes back when none matches. The faces test uses it
     * to reach the RecyclerView inside a dialog's decor view.
     */
    static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void trayIconIsMadeInTheEditor() throws Exception {
        // imageView on the pack screen opens the editor for the tray icon, which a stickerPosition
        // of 1024 marks. Saving writes 7/1024.png at 96x96 and names it in both the in-memory pack
        // and contents.json.
        MainActivity activity = openPack();
        activity.findViewById(R.id.imageView).performClick();
        pickPhoto(activity, plainPhoto());
        assertEquals(1024, activity.stickerPosition);
        ((EditionFragment) activity.currentFragment).binding.fab.performClick();
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
        Bitmap tray = BitmapFactory.decodeFile(new File(packsDir(), "7/1024.png").getPath());
        assertEquals(96, tray.getWidth());
        assertEquals(96, tray.getHeight());
        assertEquals("1024.png", activity.currentStickerPack.trayImageFile);
        String contents = new String(Files.readAllBytes(new File(packsDir(), "contents.json").toPath()));
        assertTrue(contents, contents.contains("\"tray_image_file\":\"1024.png\""));
        idle(); // the Drawing screen's preview fits above its share button
        assertTrue(activity.findViewById(R.id.mockup_sticker_iv).getBottom() <= activity.findViewById(R.id.share_bt).getTop());
    }

    @Test
    public void layerIsSelectedMovedResizedAndRotatedByTouch() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = imageLayer(activity, plainPhoto());
        EditablePath layer = activity.paths.get(0);
        View view = editor.getRenderView();
        tool(activity, 2131361899);
        assertFalse(editor.canvasArea().isTransforming);
        // Layer bounds are in units of the canvas's shorter side. On a canvas at left 0 and 600
        // wide, a centerX of 0.5 maps to x = 300 in the view.
        float min = Math.min(activity.canvasRect.width(), activity.canvasRect.height());
        tap(view, activity.canvasRect.left + layer.boundingBox.centerX() * min, activity.canvasRect.top + layer.boundingBox.centerY() * min);
        assertTrue(editor.canvasArea().isTransforming);
        assertTrue(editor.canvasArea().selectedPaths.contains(layer));

        RectF start = new RectF(layer.boundingBox);
        // computeHandlePoints gives x, y pairs; a copy is taken before each drag, so its start
        // points are the ones from before the move. As the assertions show, the pair at 16/17
        // moves the layer, 14/15 widens it and 18/19 rotates it.
        float[] h = editor.canvasArea().computeHandlePoints().clone();
        drag(view, h[16], h[17], h[16] + 40, h[17] + 30);
        assertTrue(layer.boundingBox.centerX() > start.centerX() + 0.1f);
        assertTrue(layer.boundingBox.centerY() > start.centerY() + 0.05f);
        // A move keeps the width within 0.01.
        assertEquals(start.width(), layer.boundingBox.width(), 0.01f);

        h = editor.canvasArea().computeHandlePoints().clone();
        drag(view, h[14], h[15], h[14] + 40, h[15] + 40);
        assertTrue(layer.boundingBox.width() > start.width() + 0.1f);

        h = editor.canvasArea().computeHandlePoints().clone();
        drag(view, h[18], h[19], h[18] - 60, h[19] + 80);
        assertTrue(Math.abs(layer.rotation) > 0.1f);
        // Each of the three drags adds one undo step.
        assertEquals(3, activity.undoActions.size());
    }

    @Test
    public void freehandCutterTakesEachCornerTypeAndIsInverted() throws Exception {
        // the last cutter used was the freehand one ("ttp" 6): the next photo opens with it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ttp", 6).commit();
        MainActivity activity = openEditor();
        pickPhoto(activity, plainPhoto());
        // Three tool buttons set overlayLayer.mode to 1, 2 and 0 in turn; the next two turn
        // enabled on and off.
        tool(activity, 2131361869);
        assertEquals(1, activity.overlayLayer.mode);
        tool(activity, 2131361867);
        assertEquals(2, activity.overlayLayer.mode);
        tool(activity, 2131361868);
        assertEquals(0, activity.overlayLayer.mode);
        tool(activity, 2131361908);
        assertTrue(activity.overlayLayer.enabled);
        tool(activity, 2131361909);
        assertFalse(activity.overlayLayer.enabled);
        // job 23: a loop drawn with the cutter's tip (from near the middle: photo px 170..270 x 120..220), "Keep outside", apply
        View view = activity.findViewById(2131362606);
        EditorToolsTest.frames(view);
        for (float[] d : new float[][] {{100, 0}, {0, 100}, {-100, 0}}) {
            // The bounds are copied because each drag moves the cutter. Starting every leg from
            // its current centre makes the legs right, down and left join into three sides of a
            // square.
            RectF b = new RectF(activity.overlayLayer.bounds);
            EditorToolsTest.drag(view, b.centerX(), b.centerY(), b.centerX() + d[0], b.centerY() + d[1]);
        }
        tool(activity, 2131361908);
        tool(activity, 2131361899);
        yes(activity);
        // Applying gives two layers; index 0 holds the cut photo, whose bitmap is looked up in
        // pixmaps by its bitmapId.
        waitFor(() -> activity.paths.size() == 2);
        Bitmap cut = MainActivity.pixmaps.get(((ImagePath) activity.paths.get(0)).bitmapId);
        assertEquals("the whole photo", 400, cut.getWidth());
        assertEquals("outside the loop", Color.rgb(40, 120, 200), cut.getPixel(20, 20));
        assertEquals("inside the loop", 0, Color.alpha(cut.getPixel(220, 170)));
    }

    @Test
    public void fillAndStrokeColoursFromPickerHexGrayAndGradient() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = (EditionFragment) activity.currentFragment;
        tool(activity, 2131361845);
        EditablePath text = activity.paths.get(0);
        // The new text layer is paths[0]; its starting fill is kept so the undo can be checked.
        int fill = text.fillColor;

        tool(activity, 2131361901);
        // Five hex digits are rejected and the field shows the error background; six digits
        // restore the normal background and apply the colour.
        editor.binding.htmlColor.setText("00FF0");
        assertEquals("the error frame on an invalid hex", R.drawable.edit_text_error, shadowOf(editor.binding.htmlColor.getBackground()).getCreatedFromResId());
        editor.binding.htmlColor.setText("00FF00");
        assertEquals(R.drawable.rounded_edit_text, shadowOf(editor.binding.htmlColor.getBackground()).getCreatedFromResId());
        tool(activity, 2131361899);
        // The six-digit hex gets full alpha: 00FF00 becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, text.fillColor);
        int stroke = text.strokeColor;
        // Undo restores the old fill and the following tool redoes it, leaving the stroke
        // untouched both times.
        tool(activity, 2131361921);
        assertEquals("undo puts the fill back", fill, text.fillColor);
        assertEquals(stroke, text.strokeColor);
        tool(activity, 2131361905);
        assertEquals(0xFF00FF00, text.fillColor);
        assertEquals(stroke, text.strokeColor);

        tool(activity, 2131361881);
        View picker = editor.binding.colorPicker;
        int before = text.strokeColor;
        // A tap a third of the way into the picker changes the stroke colour at once; the hex
        // typed afterwards overrides it.
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 3f);
        assertNotEquals(before, text.strokeColor);
        editor.binding.htmlColor.setText("0000FF");
        tool(activity, 2131361899);
        assertEquals(0xFF0000FF, text.strokeColor);

        tool(activity, 2131361901);
        editor.binding.colorPickerGray.performClick();
        tool(activity, 2131361899);
        int gray = text.fillColor;
        // The gray button gives a fill with equal red, green and blue.
        assertTrue(Integer.toHexString(gray), Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));

        // A fill gradient leaves the stroke alone: its colour and its (solid) style
        tool(activity, 2131361901);
        editor.binding.colorPickerGradient.performClick();
        idle();
        assertNull(text.strokeStyle);
        tool(activity, 2131361860);
        assertNull("cancel drops the new gradient", text.fillStyle);
        assertNull(text.strokeStyle);
        tool(activity, 2131361901);
        editor.binding.colorPickerGradient.performClick();
        idle();
        assertNotNull(text.fillStyle);
        assertNull(text.strokeStyle);
        int stops = text.fillStyle.colors.length;
        RecyclerView stopList = editor.binding.rvGradientPoints;
        layOut(stopList);
        // The row at adapter position stops + 1 holds the control that adds a stop, as the count
        // after the click shows.
        stopList.findViewHolderForAdapterPosition(stops + 1).itemView.findViewById(2131362621).performClick();
        idle();
        assertEquals(stops + 1, text.fillStyle.colors.length);
        editor.binding.htmlColor.setText("FF0000");
        // Typed hex goes to the stop at the adapter's selectedIndex.
        assertEquals("the selected stop", 0xFFFF0000, text.fillStyle.colors[editor.gradientAdapter().selectedIndex]);
        // Checking that radio button sets gradientType to 2 straight away.
        editor.binding.gradientTypeGroup.check(2131362600);
        assertEquals(2, text.fillStyle.gradientType);
        int undo = activity.undoActions.size();
        tool(activity, 2131361899);
        tool(activity, 2131361899);
        // Two confirmations in a row add a single undo step.
        assertEquals(undo + 1, activity.undoActions.size());
        assertEquals(stops + 1, text.fillStyle.colors.length);
        assertEquals(0xFF0000FF, text.strokeColor);
        // With a stroke gradient too, the fill's off and on again: the fill gets its stops back, the stroke keeps its gradient
        tool(activity, 2131361881);
        editor.binding.colorPickerGradient.performClick();
        tool(activity, 2131361899);
        tool(activity, 2131361899);
        assertNotNull(text.strokeStyle);
        tool(activity, 2131361901);
        editor.binding.colorPickerGradient.performClick();
        // Turning the fill gradient off clears fillStyle, and turning it on again restores the
        // earlier stops + 1 colours, while the stroke gradient stays.
        assertNull(text.fillStyle);
        assertNotNull(text.strokeStyle);
        editor.binding.colorPickerGradient.performClick();
        assertEquals(stops + 1, text.fillStyle.colors.length);
    }

    @Test
    public void outlineWidthOpacityAndImageGlow() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = imageLayer(activity, plainPhoto());
        ImagePath image = (ImagePath) activity.paths.get(0);
        EditorToolsTest.frames(activity.findViewById(2131362606)); // shown: the layer takes its bitmap as drawn

        tool(activity, 2131361900);
        ruler(editor, 40);
        tool(activity, 2131361899);
        assertEquals(102, image.alpha);

        tool(activity, 2131361881);
        // On an image layer, the stroke-colour tool sets picker purpose 5. The hex then tints
        // image.color, which is compared on its RGB bits only.
        assertEquals(5, editor.binding.colorPicker.getPurpose());
        editor.binding.htmlColor.setText("FF0000");
        tool(activity, 2131361899);
        assertEquals(0xFF0000, image.color & 0xFFFFFF);

        int bright = shown(activity);
        // Resetting the shadow's recorded radius lets the checks below tell whether a blur was
        // requested.
        ShadowScriptIntrinsicBlur.radius = 0;
        tool(activity, 2131361857);
        ruler(editor, 10);
        // OK, then the strength again while the ruler still fades out
        editor.onProgressChanged(2131361899);
        editor.onProgressChanged(2131361857);
        idle();
        // Reopening the strength control must show the value just set, even though the ruler was
        // still fading out.
        assertEquals("the ruler stands at the strength", 10, editor.binding.ruler.getVisibleValue());
        tool(activity, 2131361860);
        assertEquals(10, image.blur);
        assertEquals("strength does not blur", 0, ShadowScriptIntrinsicBlur.radius, 0);
        int dimmed = shown(activity);
        // Strength alone dims the layer by more than 20 in red without requesting a blur.
        assertTrue("strength 10 dims the layer: " + Integer.toHexString(dimmed), Color.red(dimmed) < Color.red(bright) - 20);

        tool(activity, 2131361855);
        ruler(editor, 10);
        tool(activity, 2131361899);
        assertEquals(10, image.offset);
        // The offset tool sets image.offset and passes the same 10 on as the blur radius.
        assertEquals("the radius is the blur's", 10, ShadowScriptIntrinsicBlur.radius, 0);
        // RenderScript's blur does not run here (ShadowScriptIntrinsicBlur): the layer stays, unblurred
        assertEquals(Integer.toHexString(dimmed), Integer.toHexString(shown(activity)));

        tool(activity, 2131361899);
        tool(activity, 2131361845);
        TextPath text = (TextPath) activity.paths.get(1);
        tool(activity, 2131361902);
        ruler(editor, 7);
        tool(activity, 2131361899);
        assertEquals(7, text.outlineSize);
        SaveSessionTest.save(activity);
        int saved = BitmapFactory.decodeFile(new File(packsDir(), "7/0.webp").getPath()).getPixel(256, 256);
        // The saved sticker's pixel at (256, 256) has a red of about 20, within 6, from the red
        // tint combined with the dimming.
        assertEquals("the saved layer, tinted red and dimmed: " + Integer.toHexString(saved), 20, Color.red(saved), 6);
    }

    /** The colour the render view shows halfway from its left edge to its centre (the selection's move icon is at the centre). */
    static int shown(MainActivity activity) throws InterruptedException {
        // Frames run first so the layer is drawn with its bitmap. The view is then drawn into an
        // offscreen bitmap and sampled at (width/4, height/2), for example (150, 400) for a
        // 600x800 view.
        View view = activity.findViewById(2131362606);
        EditorToolsTest.frames(view);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(view.getWidth() / 4, view.getHeight() / 2);
    }

    @Test
    public void faceOnThePhotoIsDistorted() throws Exception {
        // A synthetic face on blue: a skin-coloured oval, two dark eye circles and a red mouth
        // bar.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 60, 140));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(80, 40, 320, 340, paint);
        paint.setColor(Color.rgb(30, 20, 20));
        canvas.drawCircle(150, 150, 14, paint);
        canvas.drawCircle(250, 150, 14, paint);
        paint.setColor(Color.rgb(150, 30, 40));
        canvas.drawRect(165, 245, 235, 262, paint);
        MainActivity activity = openEditor();
        EditionFragment editor = imageLayer(activity, photo);
        ImagePath image = (ImagePath) activity.paths.get(0);
        // the layer takes its pixels from the cache when the canvas is first drawn
        View view = editor.getRenderView();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taken as a copy, so the check after the filter compares against the pixels from before
        // it.
        Bitmap before = image.bitmap.copy(Bitmap.Config.ARGB_8888, false);

        tool(activity, 2131361872);
        DialogFragment faces = dialog(activity, "DistortedFacesDialog");
        RecyclerView choices = (RecyclerView) findFirst(faces.getDialog().getWindow().getDecorView(), RecyclerView.class);
        layOut(choices);
        ((DistortedFaceViewHolder) choices.findViewHolderForAdapterPosition(1)).rootLayout.performClick();
        // The filter runs behind the wait screen; it has finished once that screen hides and an
        // undo step exists.
        waitFor(() -> activity.binding.pleaseWaitScreen.getVisibility() != View.VISIBLE && !activity.undoActions.isEmpty());
        // the layer shows its filtered copy: the photo with the face warped
        Bitmap shown = (Bitmap) MainActivity.pixmaps.get(image.overlayId);
        // The layer's own bitmap is unchanged; the filtered result is a separate, same-width
        // bitmap in pixmaps under overlayId.
        assertTrue(image.bitmap.sameAs(before));
        assertEquals(before.getWidth(), shown.getWidth());
        assertFalse(shown.sameAs(before));
    }

    @Test
    public void layersAreDuplicatedReorderedFlippedAndDeleted() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = imageLayer(activity, plainPhoto());
        EditablePath original = activity.paths.get(0);
        // Duplicating appends the copy at index 1 and selects it, so the later edits apply to the
        // copy.
        tool(activity, 2131361875);
        assertEquals(2, activity.paths.size());
        EditablePath copy = activity.paths.get(1);
        assertTrue(editor.canvasArea().selectedPaths.contains(copy));

        // These two tools move the selected copy to index 0 and back to 1.
        tool(activity, 2131361923);
        assertSame(copy, activity.paths.get(0));
        tool(activity, 2131361924);
        assertSame(copy, activity.paths.get(1));

        tool(activity, 2131361882);
        dialog(activity, "FlipDialog").getDialog().findViewById(2131362187).performClick();
        idle();
        // The flip chosen in FlipDialog sets mirrorState to 1 on the copy only.
        assertEquals(1, copy.mirrorState);
        assertEquals(0, original.mirrorState);

        // Deleting removes the selected copy and leaves the original.
        tool(activity, 2131361870);
        assertEquals(1, activity.paths.size());
        assertSame(original, activity.paths.get(0));
    }

    @Test
    public void editsAreUndoneAndRedone() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = imageLayer(activity, plainPhoto());
        EditablePath layer = activity.paths.get(0);
        View view = editor.getRenderView();
        RectF start = new RectF(layer.boundingBox);
        float[] h = editor.canvasArea().computeHandlePoints().clone();
        drag(view, h[16], h[17], h[16] + 40, h[17] + 30);
        RectF moved = new RectF(layer.boundingBox);
        tool(activity, 2131361900);
        ruler(editor, 40);
        tool(activity, 2131361899);
        // Three undoable edits are made in turn: a move, opacity 40 and a delete.
        tool(activity, 2131361870);
        assertTrue(activity.paths.isEmpty());

        // Undo steps back in reverse order: the delete, then the opacity (back to 255), then the
        // move. Redo then replays them in their original order.
        tool(activity, 2131361921);
        assertEquals(1, activity.paths.size());
        tool(activity, 2131361921);
        assertEquals(255, layer.alpha);
        tool(activity, 2131361921);
        assertEquals(start.left, layer.boundingBox.left, 1e-4f);
        assertEquals(start.top, layer.boundingBox.top, 1e-4f);
        tool(activity, 2131361905);
        assertEquals(moved.left, layer.boundingBox.left, 1e-4f);
        assertEquals(moved.top, layer.boundingBox.top, 1e-4f);
        tool(activity, 2131361905);
        assertEquals(102, layer.alpha);
        tool(activity, 2131361905);
        assertTrue(activity.paths.isEmpty());
    }
}
