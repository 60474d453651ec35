/*
 * Robolectric tests for how a photo reaches the editor: from the recent-images grid fed by the
 * Media provider, from the gallery and photos-app pickers, from the camera after a permission
 * prompt, and from a share intent on Home or on a pack's details. Every path waits until
 * EditionFragment is current and activity.bg2 is set, then checks bg2's file: by path for the
 * grid, by identical bytes through Files.mismatch for the others. Helpers make a red JPEG with
 * photo, serve it under another app's content Uri with shared, reach the image grid with
 * inImageGrid, and answer started activities through ShadowActivity.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.StickerPacksFragment;

import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.ImageGridFragment;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 19-21: a photo comes into the editor from the recent-images grid, the pickers, the camera, or a share. */
public class PhotosInTest extends AppTest {
    /** The device's media store as LoadImagesJob queries it: one row per image file. */
    public static class Media extends ContentProvider {
        /**
         * Static, so paths added by one test stay in the list for later tests in the same class
         * loader.
         */
        static final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Query arguments are ignored; every call returns one DATA column with one row per
            // listed path.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) rows.addRow(new Object[]{path});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File photo(String name) throws Exception {
        // A 300 x 200 red JPEG in the app's external files folder; a second call with the same
        // name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Home: a tap on the pack of this name -> PackDetails. */
    static void openPack(MainActivity activity, String name) {
        // Unlike PackDetailsTest.openPack, this one does not launch; it works on an activity
        // already showing Home.
        ViewGroup list = activity.findViewById(2131362604);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.cardView).performClick();
        }
        waitFor(() -> activity.currentFragment instanceof PackDetailsFragment);
    }

    /** Taps the editor's toolbar button with this id. */
    static void toolbar(MainActivity activity, int id) {
        RecyclerView bar = activity.findViewById(2131362632);
        // The index comes from the activity's toolbar adapter and the view from the layout
        // manager, which returns null for a position not laid out, hence the assertNotNull.
        for (int i = 0; i < activity.toolbarHorAdapter.getItems().size(); i++) {
            if (activity.toolbarHorAdapter.getItems().get(i).id == id) {
                View item = bar.getLayoutManager().findViewByPosition(i);
                assertNotNull("toolbar button " + id, item);
                // The row view itself may not hold the listener, so clickable finds the first view
                // inside it that does.
                clickable(item).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no toolbar item " + id);
    }

    /** The user grants the photos permission the app asks for. */
    static void grantAsked(MainActivity activity) {
        idle();
        // The last request must be for READ_MEDIA_IMAGES and must have started the platform's
        // permission activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result is delivered straight to the activity with one GRANTED entry, matching the
        // one permission checked above.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /**
     * Depth-first search returning the view itself if it has click listeners, else the first match
     * among its children in order, or null when none has one.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void recentPhotoFromTheGridOpensInTheEditor() throws Exception {
        File recent = photo("recent.jpg");
        Media.paths.add(recent.getPath());
        // "media" is the MediaStore authority, so the app's images query reaches Media and sees
        // the listed path.
        Robolectric.setupContentProvider(Media.class, "media");
        MainActivity activity = EditorLayersTest.openEditor();
        toolbar(activity, 2131361844);
        // This test did not grant the permission beforehand, so opening the grid asks for it
        // first.
        grantAsked(activity);
        waitFor(() -> activity.currentFragment instanceof ImageGridFragment);
        GridView grid = activity.findViewById(2131362202);
        // One child, matching the single path in Media.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        // The grid hands over the media path itself, so bg2 points at the original file rather
        // than a copy.
        assertEquals(recent.getPath(), activity.bg2.path);
    }

    /** A content Uri of another app that serves this file. */
    static Uri shared(File file) {
        // The authority belongs to no installed app; the shadow resolver serves the file for this
        // Uri.
        Uri uri = Uri.parse("content://com.example.gallery/photos/" + file.getName());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> { try { return new java.io.FileInputStream(file); } catch (Exception e) { throw new RuntimeException(e); } });
        return uri;
    }

    static MainActivity inImageGrid() throws Exception {
        // Granted up front, so reaching the grid raises no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        MainActivity activity = EditorLayersTest.openEditor();
        toolbar(activity, 2131361844);
        waitFor(() -> activity.currentFragment instanceof ImageGridFragment);
        // Settled so the picker buttons are laid out before callers click them.
        settled(activity);
        return activity;
    }

    /** On the picker: the button, the intent it sends, and its answer with a photo -> the editor shows that photo. */
    static Intent pick(MainActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        File picked = photo("picked.jpg");
        // The picker answers RESULT_OK with the content Uri of the picked photo as the Intent's
        // data.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(shared(picked)));
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        // mismatch returns -1 only when both files have identical bytes.
        assertEquals(-1, Files.mismatch(picked.toPath(), new File(activity.bg2.path).toPath()));
        // The sent intent is returned so each test can check the action and target it used.
        return sent.intent;
    }

    @Test
    public void galleryPickOpensInTheEditor() throws Exception {
        Intent sent = pick(inImageGrid(), R.id.choose_picture);
        assertEquals(Intent.ACTION_GET_CONTENT, sent.getAction());
        assertEquals("image/*", sent.getType());
    }

    @Test
    public void googlePhotosPickOpensInTheEditor() throws Exception {
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        // With the photos package installed and given an icon, the screen is expected to show its
        // button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(photos);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(photos.packageName, new ColorDrawable(Color.BLUE));
        MainActivity activity = inImageGrid();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_from_gmsp).getVisibility());
        Intent sent = pick(activity, R.id.choose_from_gmsp);
        assertEquals(Intent.ACTION_PICK, sent.getAction());
        // The pick intent is aimed at that package.
        assertEquals("com.google.android.apps.photos", sent.getPackage());
    }

    @Test
    public void cameraShotAfterThePermissionOpensInTheEditor() throws Exception {
        // An empty Intent as the camera's answer, compared with null in the next test.
        shoot(new Intent());
    }

    /** A camera that was given EXTRA_OUTPUT answers with no Intent at all. */
    @Test
    public void cameraShotAnsweredWithoutAnIntentOpensInTheEditor() throws Exception {
        shoot(null);
    }

    static void shoot(Intent answer) throws Exception {
        MainActivity activity = inImageGrid();
        // The grant from inImageGrid is revoked, so the camera button has to ask for the
        // permission again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
        activity.findViewById(R.id.take_picture).performClick();
        grantAsked(activity);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's own file provider, not from the camera app.
        assertEquals("com.pellania.photostostickers.provider", output.getAuthority());
        File shot = new File(activity.capturePath);
        // The shot is written where the camera would write it, the activity's capturePath.
        Files.copy(photo("shot.jpg").toPath(), shot.toPath());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, answer);
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        assertEquals(-1, Files.mismatch(shot.toPath(), new File(activity.bg2.path).toPath()));
    }

    static Intent share(File photo) {
        // A send intent of type image/jpeg carrying the shared content Uri as its stream.
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared(photo));
    }

    @Test
    public void sharedImageOnHomeGoesToTheChosenPacksFirstFreeSlot() throws Exception {
        skipTutorial();
        // Pack 7 lists only 0.webp, so slot 1 is its first free slot.
        writeOnePack("[{\"image_file\":\"0.webp\",\"emojis\":[\"x\"]}]");
        File photo = photo("home.jpg");
        // Launched straight with the share intent, the app asks which pack should receive the
        // photo.
        MainActivity activity = launch(share(photo));
        StickerPacksFragment dialog = (StickerPacksFragment) dialog(activity, "ChoosePackDialog");
        RecyclerView packs = (RecyclerView) dialog.binding.packList;
        waitFor(() -> packs.getChildCount() > 0);
        // Clicks the first row, pack 7, through the first view inside it that has a click
        // listener.
        clickable(packs.getChildAt(0)).performClick();
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        assertEquals(-1, Files.mismatch(photo.toPath(), new File(activity.bg2.path).toPath()));
        assertEquals(1, activity.stickerPosition);
        assertEquals("7", activity.currentStickerPack.identifier);
    }

    @Test
    public void sharedImageOnPackDetailsGoesToAFreeSlotAndAFullPackIsRefused() throws Exception {
        skipTutorial();
        StringBuilder full = new StringBuilder();
        // 30 entries, slots 0 to 29, so the pack "Full" has no free slot left.
        for (int i = 0; i < 30; i++) full.append(i == 0 ? "" : ",").append("{\"image_file\":\"").append(i).append(".webp\",\"emojis\":[\"x\"]}");
        writeContents("{\"android_play_store_link\":\"\",\"ios_app_store_link\":\"\",\"sticker_packs\":["
                + "{\"identifier\":\"7\",\"name\":\"Full\",\"publisher\":\"Ann\",\"tray_image_file\":\"\",\"image_data_version\":\"0\",\"stickers\":[" + full + "]},"
                + "{\"identifier\":\"8\",\"name\":\"Gaps\",\"publisher\":\"Ann\",\"tray_image_file\":\"\",\"image_data_version\":\"0\",\"stickers\":["
                + full.toString().replace("{\"image_file\":\"4.webp\",\"emojis\":[\"x\"]},", "") + "]}]}");
        MainActivity activity = launch();
        openPack(activity, "Full");
        // Sharing while Full is open must show the refusal dialog and keep PackDetails as the
        // current fragment.
        activity.onNewIntent(share(photo("full.jpg")));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(2132017305)));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(activity.currentFragment instanceof PackDetailsFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wait screen fades out
        // Back from the details screen returns to Home, where the second pack is opened.
        activity.onBackPressed();
        waitFor(() -> activity.currentFragment instanceof MainFragment);
        openPack(activity, "Gaps");
        File photo = photo("free.jpg");
        activity.onNewIntent(share(photo));
        waitFor(() -> activity.currentFragment instanceof EditionFragment && activity.bg2 != null);
        assertEquals(-1, Files.mismatch(photo.toPath(), new File(activity.bg2.path).toPath()));
        // Slot 4, the gap in pack 8, is the slot the editor opens for.
        assertEquals(4, activity.stickerPosition);
        assertEquals("8", activity.currentStickerPack.identifier);
    }
}
