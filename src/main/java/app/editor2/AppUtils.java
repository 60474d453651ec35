/*
 * Static helpers shared by the editor screens. getFilePath maps content, document and file Uris to
 * filesystem paths by choosing a strategy from the Uri's authority and scheme, and relies on
 * getDataColumn for the "_data" column lookups. The geometry helpers work on android.graphics
 * PointF and RectF, the escape pair encodes one character as a percent code and back, the
 * preference helpers read and write the application's default SharedPreferences, and the dialog
 * helpers reuse or create a ConfirmDialog by fragment tag. The view helpers toggle visibility and
 * enabled state, some with 200 ms animations.
 */
package app.editor2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.dialogs.ConfirmDialog;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppUtils {

    /**
     * Shared reference to the StickerRenderer singleton, read once when AppUtils is initialised.
     */
    public static final StickerRenderer instance = StickerRenderer.INSTANCE;
    public static int maxLength = 40;
    public static Paint paint;
    public static float[] matrixValues;

    /**
     * Queries the Uri for the single "_data" column with an optional selection and returns the
     * first row's value. The result is null when the query throws or gives no cursor, when the
     * result is empty, or when the column is missing or unreadable; failures are printed, not
     * thrown.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        String result = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            int columnIndex;
            try {
                if (cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndexOrThrow("_data");
                    result = cursor.getString(columnIndex);
                    // The finally block still runs, so the cursor is closed before this value is
                    // returned.
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Resolves a Uri to a filesystem path by branching on its kind. Document Uris are handled per
     * authority (external storage, downloads, media), other content Uris go through the "_data"
     * column on API 28 and below, and file Uris return their path. Depending on the branch the
     * result is null, an absolute path, or, for downloads, the Uri's own text.
     */
    public static String getFilePath(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        boolean documentUri = DocumentsContract.isDocumentUri(context, uri);
        String fileName = null;
        Uri contentUri = null;
        if (documentUri) {
            boolean isExternalStorage = "com.android.externalstorage.documents".equals(uri.getAuthority());
            // Stays empty unless the trailing-empty trimming below finds a non-empty segment.
            List parts = CollectionsKt.emptyList();
            if (isExternalStorage) {
                CharSequence docId = DocumentsContract.getDocumentId(uri);
                Intrinsics.checkNotNull(docId);
                // Splits the document id on every ':' with no limit, giving the same result as
                // Kotlin's split; for example "primary:DCIM/a.jpg" becomes ["primary",
                // "DCIM/a.jpg"].
                Pattern pattern = Pattern.compile(":");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(docId);
                List pieces;
                if (!matcher.find()) {
                    pieces = CollectionsKt.listOf(docId.toString());
                } else {
                    ArrayList found = new ArrayList<>(10);
                    pieces = found;
                    int start = 0;
                    do {
                        found.add(docId.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    found.add(docId.subSequence(start, docId.length()).toString());
                }
                // Drop trailing empty segments
                if (!pieces.isEmpty()) {
                    ListIterator iterator = pieces.listIterator(pieces.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            // Keeps the segments up to the last non-empty one; for example
                            // "primary:" splits to ["primary", ""] and is cut to ["primary"].
                            parts = CollectionsKt.take((Iterable) pieces, iterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                String[] split = (String[]) ((Collection) parts).toArray(new String[0]);
                // Only the primary volume is mapped; ids on other volumes fall through to the
                // final return null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    // With a second segment "DCIM/a.jpg" this yields the storage root plus
                    // "/DCIM/a.jpg"; a bare "primary" yields the root followed by "/".
                    return externalStorageDirectory + "/" + (split.length > 1 ? split[1] : "");
                }
            } else {
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Above API 28 the downloads provider is not resolved at all and null is
                    // returned.
                    if (Build.VERSION.SDK_INT > 28) {
                        return null;
                    }
                    String type = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(type);
                    // Matches an optional sign, digits and an optional decimal part, so a plain id
                    // such as "42" matches while "abc:42" does not.
                    Pattern pattern = Pattern.compile("[-+]?\\d*\\.?\\d+");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    if (!pattern.matcher(type).matches()) {
                        // A non-numeric id is split on ':' and its second piece is examined; for
                        // example "abc:42" gives "42" and "abc:/x/y.pdf" gives "/x/y.pdf".
                        String fileName1 = (String) StringsKt.split(type, new String[]{":"}, false, 0).get(1);
                        if (StringsKt.startsWith(fileName1, "/", false)) {
                            // An absolute path is returned only when that file exists; otherwise
                            // the result is null, because fileName has not been set.
                            return new File(fileName1).exists() ? fileName1 : fileName;
                        }
                        Pattern numberPattern = Pattern.compile("[-+]?\\d*\\.?\\d+");
                        Intrinsics.checkNotNullExpressionValue(numberPattern, "compile(...)");
                        if (numberPattern.matcher(fileName1).matches()) {
                            // A numeric remainder replaces the id so the download tables below are
                            // searched with it.
                            type = fileName1;
                        }
                    }

                    // The three download tables are tried in this order, and the loop stops at the
                    // first one that yields a "_data" value.
                    String[] allDownloadsLocations = new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"};

                    String path = null;
                    for (int i = 0; i < 3; ++i) {
                        String destination = allDownloadsLocations[i];
                        Pattern numberPattern = Pattern.compile("[-+]?\\d*\\.?\\d+");
                        Intrinsics.checkNotNullExpressionValue(numberPattern, "compile(...)");
                        if (numberPattern.matcher(type).matches()) {
                            Uri contentUriPrefixesToTry = Uri.parse(destination);
                            Long id = Long.valueOf(type);
                            Intrinsics.checkNotNullExpressionValue(id, "valueOf(...)");

                            Uri downloadUri = ContentUris.withAppendedId(contentUriPrefixesToTry, id.longValue());
                            Intrinsics.checkNotNullExpressionValue(downloadUri, "withAppendedId(...)");

                            path = getDataColumn(context, downloadUri, null, null);
                            if (path != null) {
                                break;
                            }
                        }
                    }

                    // Fallback when no table gave a path: read the Uri's "_display_name" and look
                    // for a file with that name in the public Downloads directory; fileName is set
                    // only if that file exists.
                    if (path == null) {
                        String uriString = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");

                        // A failing query breaks out of this block and leaves fileName null, so
                        // the next step takes over.
                        lookup:
                        {
                            if (StringsKt.contains(uriString, "providers.downloads", false)) {
                                ContentResolver res = context.getContentResolver();
                                Cursor result;
                                try {
                                    result = res.query(uri, null, null, null, null);
                                } catch (Exception e) {
                                    break lookup;
                                }

                                String cursorFileName;
                                if (result != null) {
                                    cursorFileName = null;
                                    try {
                                        int nameIndex = result.getColumnIndex("_display_name");
                                        // If the cursor has no row, the read below throws, is
                                        // caught and printed, and the name stays null.
                                        result.moveToFirst();
                                        cursorFileName = result.getString(nameIndex);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        result.close();
                                    }
                                } else {
                                    cursorFileName = null;
                                }

                                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                if (cursorFileName != null) {
                                    File newFile = new File(downloadsDir, cursorFileName);
                                    if (newFile.exists()) {
                                        fileName = newFile.getAbsolutePath();
                                    }
                                }
                            }
                        }
                        path = fileName;
                    }

                    // Last resort: the Uri's own string, so once this point is reached the branch
                    // returns text rather than null.
                    if (path == null) {
                        path = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
                    }
                    return path;
                }
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids are split as type:id; for example "image:57" gives
                    // ["image", "57"], which selects a MediaStore table and the row id to match.
                    CharSequence docId = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(docId);
                    Pattern pattern = Pattern.compile(":");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher matcher = pattern.matcher(docId);
                    List pieces;
                    if (!matcher.find()) {
                        pieces = CollectionsKt.listOf(docId.toString());
                    } else {
                        ArrayList found = new ArrayList<>(10);
                        int start = 0;
                        do {
                            found.add(docId.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        found.add(docId.subSequence(start, docId.length()).toString());
                        pieces = found;
                    }
                    // Drop trailing empty segments
                    if (!pieces.isEmpty()) {
                        ListIterator iterator = pieces.listIterator(pieces.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                parts = CollectionsKt.take((Iterable) pieces, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String[] split = (String[]) ((Collection) parts).toArray(new String[0]);
                    String type = split[0];

                    // A type other than image, video or audio leaves contentUri null when
                    // getDataColumn is called.
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    // The second segment is bound to the "_id=?" placeholder, so only that row is
                    // read.
                    String[] selectionArgs = new String[]{split[1]};

                    return getDataColumn(context, contentUri, "_id=?", selectionArgs);
                }
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    // Returns the decoded path.
                    return uri.getPath();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content Uris query "_data" only on API 28 and below; on newer versions
            // null is returned, since fileName was never set.
            if (Build.VERSION.SDK_INT <= 28) {
                return getDataColumn(context, uri, null, null);
            } else {
                return fileName;
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, and document Uris not resolved above, give null.
        return null;
    }

    /**
     * Converts radians to degrees, first shifting negative inputs up by a full turn so they come
     * out positive; for example -π/2 gives 1.5 × 180 = 270, and π/2 gives 90.
     */
    public static final float radiansToDegrees(float radians) {
        float rad = (radians < 0.0f ? (float) ((radians + Math.PI * 2.0) / Math.PI) : (float) (radians / Math.PI));
        return rad * 180f;
    }

    /**
     * Uses Activity.getDisplay on API 30 and newer and the WindowManager default display before
     * that; a null display on the newer path fails the not-null check.
     */
    public static final Display getDefaultDisplay2(@NotNull Activity activity) {
        Display display;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 30) {
            display = activity.getDisplay();
            Intrinsics.checkNotNull(display);
            return display;
        } else {
            display = activity.getWindowManager().getDefaultDisplay();
            Intrinsics.checkNotNullExpressionValue(display, "getDefaultDisplay(...)");
            return display;
        }
    }

    public static final PointF centerOf(@NotNull RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        return new PointF(rectF.centerX(), rectF.centerY());
    }

    /**
     * Returns a new point, so later changes to one copy do not affect the other.
     */
    public static final PointF copyPoint(@NotNull PointF pointF) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        return new PointF(pointF.x, pointF.y);
    }

    /**
     * Multiplies each edge by the given width or height and rounds to the nearest int; for example
     * left 0.25 with width 400 gives 100, and bottom 0.5 with height 300 gives 150.
     */
    public static final Rect toPixelRect(@NotNull RectF rectF, int width, int height) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        int left = MathKt.roundToInt(rectF.left * (float) width);
        int top = MathKt.roundToInt(rectF.top * (float) height);
        int right = MathKt.roundToInt(rectF.right * (float) width);
        int bottom = MathKt.roundToInt(rectF.bottom * (float) height);

        return new Rect(left, top, right, bottom);
    }

    /**
     * Returns a new string with all instances of the character escaped as %ASCII_CODE.
     * Additionally, characters '%' are escaped as %37.
     */
    public static final String escapeChar(@NotNull String str, char c) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // '%' is escaped first so the '%' introduced by the second replacement is not escaped
        // again; for example "a;b%" with ';' becomes "a;b%37" and then "a%59b%37".
        return StringsKt.replace(StringsKt.replace(str, "%", "%37", false), String.valueOf(c), "%" + (int) c, false);
    }

    public static final float distance(@NotNull PointF pointF, @NotNull PointF pointF2) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(pointF2, "from");

        float dis = (float) Math.hypot(pointF.x - pointF2.x, pointF.y - pointF2.y);
        return dis;
    }

    /**
     * The product is truncated toward zero; for example 10 dp at density 2.75 gives 27.
     */
    public static final int dpToPx(int dp, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a new string with all instances of the character unescaped, assuming sequences of %ASCII_CODE.
     * Additionally, sequences '%37' unescaped as '%'.
     */
    public static final String unescapeChar(@NotNull String str, char c) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Undoes escapeChar in reverse order, replacing the character code first and then "%37";
        // for example "a%59b%37" with ';' becomes "a;b%37" and then "a;b%".
        return StringsKt.replace(StringsKt.replace(str, "%" + (int) c, String.valueOf(c), false), "%37", "%", false);
    }

    /**
     * Component-wise minimum; together with maxPoint it gives the corners of the box around two
     * points, so (1,5) and (3,2) give (1,2) and (3,5).
     */
    public static final PointF minPoint(@NotNull PointF pointF, @NotNull PointF pointF2) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(pointF2, "pointF");
        return new PointF(Math.min(pointF.x, pointF2.x), Math.min(pointF.y, pointF2.y));
    }

    public static final PointF maxPoint(PointF pointF, PointF pointF2) {
        return new PointF(Math.max(pointF.x, pointF2.x), Math.max(pointF.y, pointF2.y));
    }

    /**
     * Sets an inverted, infinitely empty rectangle, so taking min and max with the first real
     * point replaces every edge; this makes it a start value for growing a bounding box.
     */
    public static final void resetRect(@NotNull RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        rectF.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    }

    public static final String pointToString(@NotNull PointF pointF) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        // Writes "x;y" using float text, so (1.5, 2.0) gives "1.5;2.0"; stringToPoint reads that
        // format back.
        return pointF.x + ";" + pointF.y;
    }

    public static final PointF stringToPoint(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Text without a ';' fails with an index error, and non-numeric parts fail with
        // NumberFormatException.
        List parts = StringsKt.split(str, new String[]{";"}, false, 0);
        return new PointF(Float.parseFloat((String) parts.get(0)), Float.parseFloat((String) parts.get(1)));
    }

    /** Formats the value as eight upper-case hex digits. */
    public static final String intToHex(int value) {
        // The spaces added by the format are trimmed off again, so the result is exactly eight
        // digits; for example 255 gives "000000FF" and -1 gives "FFFFFFFF".
        return StringsKt.trim(String.format(" %08X ", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1))).toString();
    }

    /**
     * The preference helpers use the default SharedPreferences of the application context, so
     * every activity sees the same values; getters return the given default, or null for strings,
     * when the key is absent.
     */
    public static final int getIntPref(@NotNull AppCompatActivity fragmentActivity, @NotNull String name, int i) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(fragmentActivity.getApplicationContext()).getInt(name, i);
    }

    public static final void setIntPref(@NotNull AppCompatActivity activity, @NotNull String name, int value) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static final String getStringPref(@NotNull AppCompatActivity activity, @NotNull String str) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(str, null);
    }

    public static final void setStringPref(@NotNull AppCompatActivity activity, @NotNull String str, String string) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putString(str, string);
        editor.apply();
    }

    public static final void setBooleanPref(@NotNull AppCompatActivity activity, @NotNull String name, boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean(name, z);
        editor.apply();
    }

    public static final boolean getBooleanPref(@NotNull AppCompatActivity fragmentActivity, @NotNull String name, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(fragmentActivity.getApplicationContext()).getBoolean(name, defaultValue);
    }

    /**
     * Writes into the caller's point instead of allocating, unlike centerOf.
     */
    public static final void getCenter(@NotNull RectF rectF, @NotNull PointF pointF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        Intrinsics.checkNotNullParameter(pointF, "outPointF");
        pointF.set(rectF.centerX(), rectF.centerY());
    }

    public static final PointF addPoints(@NotNull PointF pointF, @NotNull PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static final PointF subtractPoints(@NotNull PointF pointF, @NotNull PointF pointF2) {
        return new PointF(pointF.x - pointF2.x, pointF.y - pointF2.y);
    }

    public static final PointF multiplyPoints(@NotNull PointF pointF, @NotNull PointF pointF2) {
        return new PointF(pointF.x * pointF2.x, pointF.y * pointF2.y);
    }

    /**
     * Copies the source into the output point and rotates the copy, leaving the source unchanged.
     */
    public static final void rotatePointTo(@NotNull PointF pointF, @NotNull PointF pointF2, float pivotX, float pivotY, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(pointF2, "outPointF");
        pointF2.set(pointF);
        rotatePoint(pointF2, pivotX, pivotY, angle);
    }

    /**
     * Rotates in place about the pivot: it takes the point's angle and distance from the pivot,
     * subtracts the angle in radians and converts back. For example (2,0) about (0,0) by π/2 goes
     * from angle 0 to -π/2 and ends near (0,-2).
     */
    public static final void rotatePoint(@NotNull PointF pointF, float pivotX, float pivotY, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");

        float dx = pointF.x - pivotX;
        float dy = pointF.y - pivotY;

        float inputAngle = ((float) Math.atan2(dy, dx)) - angle;

        float distance = (float) Math.hypot(dx, dy);
        float newX = (((float) Math.cos(inputAngle)) * distance);
        float newY = (((float) Math.sin(inputAngle)) * distance);

        pointF.x = pivotX + newX;
        pointF.y = pivotY + newY;
    }

    /**
     * A package that is not installed counts as not enabled.
     */
    public static boolean isPackageEnabled(PackageManager packageManager, String str) {
        boolean enabled;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 0);
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
            enabled = applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException unused) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Returns true when the named package is missing or disabled, and false when it offers no
     * whitelist-check provider. Otherwise it queries that provider's is_whitelisted path with this
     * app's authority and the given identifier, and reports whether the first row's "result"
     * column equals 1.
     */
    public static boolean isStickerPackWhitelisted(MainActivity mainActivity, String identifier, String str) {
        String authorityExternal = "com.pellania.photostostickers.stickercontentprovider";
        PackageManager packageManager = mainActivity.getPackageManager();
        Intrinsics.checkNotNull(packageManager);
        boolean isPackEnabled = isPackageEnabled(packageManager, str);
        if (!isPackEnabled) {
            return true;
        } else {
            final String whiteListCheckAuthority = str + ".provider.sticker_whitelist_check";
            final ProviderInfo providerInfo = packageManager.resolveContentProvider(whiteListCheckAuthority, PackageManager.GET_META_DATA);
            if (providerInfo == null) {
                return false;
            } else {
                Uri.Builder builder = new Uri.Builder();
                Uri uri = builder.scheme("content").authority(whiteListCheckAuthority).appendPath("is_whitelisted").appendQueryParameter("authority", authorityExternal).appendQueryParameter("identifier", identifier).build();
                Cursor cursor = mainActivity.getContentResolver().query(uri, null, null, null, null);
                // A null cursor fails this check instead of being treated as not whitelisted.
                Intrinsics.checkNotNull(cursor);

                boolean whitelisted;
                try {
                    if (cursor.moveToFirst()) {
                        whitelisted = cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
                    } else {
                        cursor.close();
                        whitelisted = false;
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(cursor, e);
                    }
                }
                CloseableKt.closeFinally(cursor, null);

                return whitelisted;
            }
        }
    }

    /**
     * Shows a confirmation dialog built from string resources. Bit 1 of mask clears titleRes, so
     * no title is shown. Message and OK texts come from the given ids, which are unboxed and must
     * not be null, and the cancel text always comes from one fixed resource id. A dialog already
     * under the "ConfirmationDialog" tag is updated in place rather than shown a second time.
     */
    public static void showConfirmationDialog(@NotNull AppCompatActivity contxt, @Nullable Integer titleRes, Integer messageRes, Integer okRes, final Function0 onConfirm, int mask) {
        Integer cancelRes = 2132017293;
        if ((mask & 1) != 0) {
            titleRes = null;
        }
        Intrinsics.checkNotNullParameter(contxt, "<this>");
        String title2 = titleRes != null ? contxt.getString(titleRes.intValue()) : null;
        final String message = contxt.getString(messageRes.intValue());
        final String okText = contxt.getString(okRes.intValue());
        final String cancelText = contxt.getString(cancelRes.intValue());

        androidx.fragment.app.Fragment fragment = contxt.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ConfirmDialog dialog = null;
        if (fragment instanceof ConfirmDialog) {
            dialog = (ConfirmDialog) fragment;
        }
        if (dialog == null) {
            dialog = new ConfirmDialog();
        }

        dialog.setCancelable(true);

        dialog.okText = okText;
        dialog.cancelText = cancelText;
        dialog.title = title2;
        dialog.message = message;

        // onConfirm may be null, because ActionWrapper type 0 skips a null action; cancel and
        // dismiss get wrappers that do nothing.
        dialog.onConfirm = new ActionWrapper(onConfirm, 0);
        dialog.onCancel = new ActionWrapper(null, 1);
        dialog.onDismissListener = new ActionWrapper(null, 2);

        // Only a newly created dialog is shown, which keeps one dialog per tag.
        if (!(fragment instanceof ConfirmDialog)) {
            dialog.show(contxt.getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    /**
     * Uses the same find-or-create pattern under the "FinalAlertDialog" tag, but sets only the OK
     * text and assigns the callback as given, so it can be null.
     */
    public static final void showFinalAlertDialog(@NotNull AppCompatActivity contxt, String title, String message, Function0 onConfirm) {
        Intrinsics.checkNotNullParameter(contxt, "<this>");
        androidx.fragment.app.Fragment fragment = contxt.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        ConfirmDialog dialog = null;
        if (fragment instanceof ConfirmDialog) {
            dialog = (ConfirmDialog) fragment;
        }
        if (dialog == null) {
            dialog = new ConfirmDialog();
        }

        final String okText = contxt.getString(R.string.ok);

        dialog.okText = okText;
        dialog.title = title;
        dialog.message = message;

        dialog.onConfirm = onConfirm;

        if (!(fragment instanceof ConfirmDialog)) {
            dialog.show(contxt.getSupportFragmentManager(), "FinalAlertDialog");
        }
    }

    /**
     * Resolves the resource ids and delegates with no confirm callback; bit 1 of mask clears the
     * title, as in showConfirmationDialog.
     */
    public static void showFinalAlertDialog(@NotNull AppCompatActivity contxt, @Nullable Integer titleRes, Integer messageRes, int mask) {
        if ((mask & 1) != 0) {
            titleRes = null;
        }
        Intrinsics.checkNotNullParameter(contxt, "<this>");
        String title = titleRes != null ? contxt.getResources().getString(titleRes.intValue()) : null;
        String message = contxt.getResources().getString(messageRes.intValue());

        showFinalAlertDialog(contxt, title, message, null);
    }

    /**
     * Disables the view and animates a fraction from 1 to 0 over 200 ms with ease-in-out. On each
     * frame, HeightUpdateListener gets the view, its layout height read before the start, and the
     * action.
     */
    public static final void collapseView(@NotNull View view, Function0 action) {

        int start = view.getLayoutParams().height;

        view.setEnabled(false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.addUpdateListener(new HeightUpdateListener(view, start, action));

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200L);
        valueAnimator.start();
    }

    public static final void fadeInView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Cancels any running animation first; the view is made visible and enabled before the
        // fade so the change from alpha 0 can be seen.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);

        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200L);

        view.setAnimation(anim);
    }

    public static final void fadeOutView(@NotNull View view) {
        view.clearAnimation();
        // Input is disabled at once, while the view stays visible until HideOnAnimationEnd sets it
        // to GONE at the end.
        view.setEnabled(false);

        final View finalObj1 = view;
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // A new AlphaAnimation reports a duration of 0, so this sets 200 ms.
        anim.setDuration(anim.getDuration() < 200 ? 200 : anim.getDuration());

        Animation animation = anim;

        anim.setAnimationListener(new HideOnAnimationEnd(finalObj1));
        view.setAnimation(animation);
    }

    public static final void disableView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(false);

        // GONE also removes the view from layout, unlike INVISIBLE; enableView reverses both the
        // visibility and the enabled state.
        view.setVisibility(View.GONE);
    }

    public static final void enableView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(true);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches to enableView or disableView with no animation.
     */
    public static final void setViewShown(View view, boolean shown) {
        if (shown) {
            enableView(view);
        } else {
            disableView(view);
        }
    }

}
