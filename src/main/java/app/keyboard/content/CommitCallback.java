/*
 * Dispatches on kind, fixed at construction, to decide what obj holds and how a callback is
 * handled. Kind 3 treats the result as a permission grant flag. Kind 4 treats it as an activity
 * result whose picked content URI starts a font install coroutine. Any other kind treats it as a
 * URI handed to an image grid loader. The same instance also serves as a Function whose apply
 * forwards obj and its argument to a static helper, and as the keyboard content handler whose
 * commitContent casts obj to a View. Each member casts obj to a different type, so only the
 * members matching the kind an instance was built for can succeed.
 */
package app.keyboard.content;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.LifecycleOwnerKt;


import app.editor2.AppUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.applovin.impl.tl;
import com.google.android.gms.internal.ads.pa;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.ImageGridFragment;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.ui.actions.ImageGridPathLoader;
import app.ui.actions.InstallFontCoroutine;

public final class CommitCallback implements Function, ActivityResultCallback {

    /**
     * The type of this object depends on how the instance is used: the requester for kind 3, an
     * EditionFragment for kind 4, an ImageGridFragment for other kinds, f_2 in apply and a View in
     * commitContent.
     */
    public final Object obj;

    public CommitCallback(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    /**
     * Selects the onActivityResult branch; any value other than 3 or 4 falls to the default
     * branch.
     */
    public final int kind;

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 3: {
                boolean success = (Boolean) obj;
                pa requester = (pa) this.obj;
                // A true result invokes the e action, if set, with a; false goes through the
                // denial counter below.
                if (success) {
                    Function1 clickAction = (Function1) requester.e;
                    if (clickAction != null) {
                        clickAction.invoke(requester.a);
                    }
                } else {
                    String countPrefKey = (String) requester.b;
                    AppCompatActivity prefs = (AppCompatActivity) requester.c;
                    LinkedHashMap counts = (LinkedHashMap) requester.g;
                    // When the system would not show a rationale and the count for this key is
                    // zero or absent (absent is first stored as 0), requester.c() is called and
                    // the count stays unchanged; e.g. an empty map gets 0, 0 <= 0, so it returns
                    // here.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(prefs, countPrefKey)) {
                        if (!counts.containsKey(countPrefKey)) {
                            counts.put(countPrefKey, 0);
                        }
                        Number count = (Number) counts.get(countPrefKey);
                        if (count.intValue() <= 0) {
                            requester.c();
                            return;
                        }
                    }
                    // This is the same b key as above; the count is incremented and persisted,
                    // e.g. a stored 1 becomes 2 and is written to preferences before the f
                    // listener is invoked with a.
                    String counterKey = (String) requester.b;
                    if (!counts.containsKey(counterKey)) {
                        counts.put(counterKey, 0);
                    }
                    Number count2 = (Number) counts.get(counterKey);
                    counts.put(counterKey, Integer.valueOf(count2.intValue() + 1));
                    AppUtils.setIntPref(prefs, counterKey, ((Number) counts.get(counterKey)).intValue());
                    Function1 listener = (Function1) requester.f;
                    if (listener != null) {
                        listener.invoke(requester.a);
                    }
                }
                return;
            }
            case 4: {
                ActivityResult result = (ActivityResult) obj;
                EditionFragment editionFragment = (EditionFragment) this.obj;
                // -1 is Activity.RESULT_OK; any other result code is ignored.
                if (result.getResultCode() == -1) {
                    ArrayList<Uri> paths = new ArrayList<>();
                    Intent intent = result.getData();
                    // URI sources are tried in order, stopping at the first that yields one: the
                    // first ClipData item, then the intent data, then the data string extra.
                    if ((intent != null ? intent.getClipData() : null) != null) {
                        ClipData cp = intent.getClipData();
                        if (cp.getItemCount() > 0) {
                            paths.add(cp.getItemAt(0).getUri());
                        }
                    }
                    if (paths.isEmpty() && (intent != null ? intent.getData() : null) != null) {
                        Uri uri = intent.getData();
                        paths.add(uri);
                    }
                    if (paths.isEmpty()) {
                        String data = intent != null ? intent.getStringExtra("data") : null;
                        if (data != null) {
                            // The extra holds '|'-separated file paths; only the first one is used
                            Pattern pattern = Pattern.compile("\\|");
                            // A limit of 0 means no cap on the number of parts, so every separator
                            // splits.
                            StringsKt.requireNonNegativeLimit(0);
                            Matcher matcher = pattern.matcher(data);
                            List parts;
                            if (!matcher.find()) {
                                parts = CollectionsKt.listOf(data);
                            } else {
                                ArrayList<String> found = new ArrayList<>(10);
                                int start = 0;
                                do {
                                    found.add(data.subSequence(start, matcher.start()).toString());
                                    start = matcher.end();
                                } while (matcher.find());
                                found.add(data.subSequence(start, data.length()).toString());
                                parts = found;
                            }
                            // Drop trailing empty parts
                            List trimmed = CollectionsKt.emptyList();
                            // Scans from the end for the last non-empty part and keeps everything
                            // up to it; e.g. a|b| splits to [a, b, ""] and becomes [a, b], while
                            // an empty string leaves nothing, so no path is added.
                            ListIterator iterator = parts.listIterator(parts.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                    break;
                                }
                            }
                            String[] splitRegex = (String[]) trimmed.toArray(new String[0]);
                            if (splitRegex.length > 0) {
                                String path = splitRegex[0];
                                paths.add(Uri.fromFile(new File(path)));
                            }
                        }
                    }
                    // Only the first collected URI is used; when none was found nothing is
                    // launched.
                    Uri contentUri = paths.isEmpty() ? null : (Uri) CollectionsKt.first(paths);
                    if (contentUri != null) {
                        // The coroutine runs in the fragment's lifecycle scope, so it is cancelled
                        // when that lifecycle is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editionFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new InstallFontCoroutine(editionFragment, contentUri, null));
                    }
                }
                return;
            }
            default:
                Uri callback = (Uri) obj;
                ImageGridFragment gridFragment = (ImageGridFragment) this.obj;
                // A null URI means nothing was returned, so a toast is shown instead of loading.
                if (callback != null) {
                    gridFragment.getMainActivity().showPleaseWait((Integer) null, null);
                    // launchWhenCreated runs the loader only while the fragment is at least
                    // CREATED and suspends it otherwise.
                    LifecycleOwnerKt.getLifecycleScope(gridFragment).launchWhenCreated(new ImageGridPathLoader(gridFragment, callback, null));
                } else {
                    gridFragment.getMainActivity().showLoadingToast();
                }
                return;
        }
    }

    /**
     * Casts the argument to tl and returns the result of the static M call on obj and that
     * response; obj must be an f_2 here.
     */
    @Override
    public Object apply(Object obj) {
        tl response = (tl) obj;
        return com.applovin.impl.sdk.ad.b_2.M((com.applovin.impl.sdk.ad.f_2) this.obj, response);
    }

    /**
     * Returns true only when the View in obj consumes all of the content; on false,
     * ContentInputConnection falls back to its base connection.
     */
    public boolean commitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= 25) {
            // Bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION; the read grant is taken before the
            // receiver sees the URI, and if that fails the commit is refused.
            if ((flags & 1) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat",
                            "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                Parcelable linkUri = (Parcelable) inputContentInfo
                        .unwrap();
                if (opts == null) {
                    opts = new Bundle();
                } else {
                    // Copies the caller's bundle so that adding the extra below leaves the
                    // original unchanged.
                    opts = new Bundle(opts);
                }
                // The receiver can get the platform content info back from the extras under this
                // key.
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", linkUri);
            }
        }
        ClipData clip = new ClipData(inputContentInfo.getDescription(),
                    new ClipData.Item(inputContentInfo.getContentUri()));
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);

        // performReceiveContent returns the part it did not consume, so null means the View
        // accepted everything.
        if (ViewCompat.performReceiveContent((View) obj, builder.build()) == null) {
            supported = true;
        }
        return supported;
    }
}
