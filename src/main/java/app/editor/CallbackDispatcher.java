/*
 * One Function1 class stands in for many separate callbacks: the kind chosen at construction picks
 * a branch in invoke, and captured holds the object that branch works on, such as a selection
 * controller, a dialog or fragment, a float holder, a view model or a list of paths. Branches
 * cover path hit-testing and relinking, turning a segmentation mask into an alpha bitmap, dialog
 * button handling, pack and sticker selection, and uploading a drawn sticker. Each branch casts
 * both captured and the argument to the types it expects, so pairing a kind with the wrong object
 * fails with ClassCastException. Every branch returns Unit.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.internal.ads.ld;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import app.dialogs.ChoiceFragment;
import app.dialogs.ConfirmDialog;
import app.dialogs.EmojiInputFragment;
import app.dialogs.NameInputDialog;
import app.dialogs.StickerListFragment;
import app.dialogs.StickerPacksFragment;
import app.dialogs.StickerPickerDialog;
import app.dialogs.TextEditDialog;
import app.editor2.AppUtils;
import app.path.EditablePath;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;
import app.ui.actions.DrawingResultCallback;
import app.ui.actions.RenameCallback;

import kotlin.Unit;
import kotlin.Lazy;
import bindings.TextFieldBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import layouts.PackListBinding;
import callbacks.UploadCallback;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import renvivik.ui.RenvivikUploader;
import app.editor2.ReloadProjectsCoroutine;
import app.editor2.MainViewModel;
import bindings.DialogBinding;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher implements Function1 {

    /**
     * Selects the branch of invoke: 0 to 13 have their own cases, and any other value runs the
     * path-relinking default.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; its required type depends on kind and stays fixed for
     * the dispatcher's lifetime.
     */
    public final Object captured;

    public CallbackDispatcher(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * The single argument's type also depends on kind: an EditablePath, a SegmentationMask, a
     * clicked View or an Integer position; kind 13 ignores it.
     */
    @Override
    public final Object invoke(Object p) {
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (kind) {
        case 0: {
            EditablePath path = (EditablePath) p;
            CanvasSelectionState ctrl = (CanvasSelectionState) captured;
            Intrinsics.checkNotNullParameter(ctrl, "this$0");
            Intrinsics.checkNotNullParameter(path, "it");
            RectF dest = ctrl.activity.canvasRect;
            SelectorState state = ctrl.resizeState;
            // Fits the path's bounds into state.currRect relative to the activity's canvas
            // rectangle, so the box can then be tested against the selection's initial bounds.
            EditablePath.computeScaledBox(path, dest, state.currRect, false, 12);
            RectF initial = ctrl.initialBounds;
            // RectF.intersect returns false when the rectangles don't overlap and otherwise
            // shrinks currRect to the overlap. A path is therefore highlighted only when its box
            // lies wholly outside initialBounds, and currRect no longer holds the full box
            // afterwards.
            boolean highlighted = !state.currRect.intersect(initial);
            path.setHighlighted(highlighted);
            return unit;
        }
        case 1: {
            SegmentationMask pixmap = (SegmentationMask) p;
            List list = MainActivity.savedStates;
            Function1 onGotten = (Function1) captured;
            Intrinsics.checkNotNullParameter(onGotten, "$onGotten");
            // The buffer is read with relative getFloat calls, so it must be positioned at the
            // first of w*h floats; each read advances one pixel in row order.
            ByteBuffer buffer = pixmap.getBuffer();
            Intrinsics.checkNotNullExpressionValue(buffer, "getBuffer(...)");
            int w = pixmap.getWidth();
            int h = pixmap.getHeight();
            int[] pixels = new int[w * h];
            int i = 0;
            int length = w * h;
            // Mask confidence becomes the inverted alpha of each pixel
            while (i < length) {
                float f = buffer.getFloat();
                i++;
                // For example, f = 1.0 gives alpha 0, and f = 0.25 gives 255 - 63 = 192 because
                // the cast truncates 63.75; the color channels stay 0.
                int alpha = 255 - (int) (f * 255);
                pixels[i - 1] = Color.argb(alpha, 0, 0, 0);
            }
            // ALPHA_8 keeps only the alpha channel of the pixels set below, giving a mask bitmap
            // the same size as the segmentation result.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // The bitmap is handed to the captured callback synchronously, within this invoke
            // call.
            onGotten.invoke(bitmap);
            return unit;
        }
        case 2: {
            View view = (View) p;
            EmojiInputFragment frag = (EmojiInputFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            Intrinsics.checkNotNullParameter(view, "it");
            // Branches on the clicked view's id. The same ids recur in the confirm, name and text
            // dialogs below, and 2131362049 closes the sheet in each of them.
            int id = view.getId();
            ArrayList emojis = frag.emojis;
            if (id == 2131362540) {
                // With no emojis chosen, the sheet stays open and a message is shown instead of
                // applying an empty list.
                if (emojis.isEmpty()) {
                    TextFieldBinding binding = frag.binding;
                    Intrinsics.checkNotNull(binding);
                    TextView tv = (TextView) binding.noEmojisMessage;
                    Intrinsics.checkNotNullExpressionValue(tv,
                            "noEmojisMessage");
                    AppUtils.enableView(tv);
                } else {
                    frag.closeSheet(false, false);
                    Function1 onApply = frag.sheet;
                    if (onApply != null)
                        onApply.invoke(emojis);
                }
            } else if (id == 2131362673) {
                frag.closeSheet(false, false);
                // This id discards any picked emojis and applies a one-element list holding a
                // fixed string; the sheet is closed before the callback runs, as in the apply
                // branch.
                emojis.clear();
                emojis.add("\uD83D\uDE42");
                Function1 onApply = frag.sheet;
                if (onApply != null)
                    onApply.invoke(emojis);
            } else if (id == 2131362211) {
                // Only runs the adapterHolder function and leaves the sheet open.
                Function0 a = frag.adapterHolder;
                if (a != null)
                    a.invoke();
            } else if (id == 2131362049) {
                frag.closeSheet(false, false);
            }
            return unit;
        }
        case 3: {
            Integer sel = (Integer) p;
            int idx = sel;
            StickerPacksFragment frag =
                    (StickerPacksFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            int size = 0;
            // Only non-null slots are counted, so a pack's sticker list may contain empty entries
            // that don't count toward the limit.
            for (Sticker st :
                 (List<Sticker>) ((StickerPack) frag.stickerPacks.get(idx)).getStickers()) {
                if (st != null) {
                    size++;
                }
            }
            // A pack with 30 or more filled stickers is refused: the error fades in and the sheet
            // stays open. With 29 filled slots the sheet closes, and the callback gets the index
            // and the fragment's description.
            if (size >= 30) {
                PackListBinding binding = frag.binding;
                Intrinsics.checkNotNull(binding);
                TextView tv = (TextView) binding.errorMessage;
                Intrinsics.checkNotNullExpressionValue(tv, "errorMessage");
                AppUtils.fadeInView(tv);
            } else {
                frag.closeSheet(false, false);
                Function2 cb = frag.callback;
                if (cb != null)
                    cb.invoke(sel, frag.description);
            }
            return unit;
        }
        case 4: {
            Integer sel = (Integer) p;
            StickerPickerDialog frag =
                    (StickerPickerDialog) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            // Closes first, then reports the picked index; with a null callback the sheet just
            // closes.
            frag.closeSheet(false, false);
            Function1 cb = frag.callback;
            if (cb != null)
                cb.invoke(sel);
            return unit;
        }
        case 5: {
            View view = (View) p;
            ConfirmDialog confirm =
                    (ConfirmDialog) captured;
            Intrinsics.checkNotNullParameter(confirm, "this$0");
            Intrinsics.checkNotNullParameter(view, "it");
            int id = view.getId();
            // Both callbacks are optional, and the sheet closes before either runs.
            if (id == 2131362540) {
                confirm.closeSheet(false, false);
                Function0 a = confirm.onConfirm;
                if (a != null)
                    a.invoke();
            } else if (id == 2131362049) {
                confirm.closeSheet(false, false);
                Function0 a = confirm.onCancel;
                if (a != null)
                    a.invoke();
            }
            return unit;
        }
        case 6: {
            View view = (View) p;
            NameInputDialog dlg =
                    (NameInputDialog) captured;
            Intrinsics.checkNotNullParameter(dlg, "this$0");
            Intrinsics.checkNotNullParameter(view, "it");
            int id = view.getId();
            if (id == 2131362540) {
                ld binding = dlg.binding;
                Intrinsics.checkNotNull(binding);
                // Binding fields g and f are read as EditText. Both values are taken before
                // validation, so the submitted text is what was read here.
                String name = ((EditText) binding.g).getText().toString();
                binding = dlg.binding;
                Intrinsics.checkNotNull(binding);
                String author = ((EditText) binding.f).getText().toString();
                // validate returns an error message or null. The name is checked first, so when
                // both fields are bad only the name field shows an error; validate is called again
                // to get the text that is set.
                if (dlg.validate(name) != null) {
                    binding = dlg.binding;
                    Intrinsics.checkNotNull(binding);
                    ((EditText) binding.g).setError(dlg.validate(name));
                } else if (dlg.validate(author) != null) {
                    binding = dlg.binding;
                    Intrinsics.checkNotNull(binding);
                    ((EditText) binding.f).setError(dlg.validate(author));
                } else {
                    // Unlike the text dialog, this dialog reports the result before closing the
                    // sheet.
                    Function2 cb = dlg.onResult;
                    if (cb != null) {
                        cb.invoke(name, author);
                    }
                    dlg.closeSheet(false, false);
                }
            } else if (id == 2131362049) {
                dlg.closeSheet(false, false);
            }
            return unit;
        }
        case 7: {
            View view = (View) p;
            TextEditDialog dlg =
                    (TextEditDialog) captured;
            Intrinsics.checkNotNullParameter(dlg, "this$0");
            Intrinsics.checkNotNullParameter(view, "it");
            int id = view.getId();
            if (id == 2131362540) {
                DialogBinding binding = dlg.binding;
                Intrinsics.checkNotNull(binding);
                String text = ((EditText) binding.first).getText().toString();
                // An empty string keeps the dialog open with an error taken from a string
                // resource; any non-empty text, even whitespace only, is accepted.
                if (text.length() == 0) {
                    binding = dlg.binding;
                    Intrinsics.checkNotNull(binding);
                    String empty = dlg.getResources().getString(2132017381);
                    ((EditText) binding.first).setError(empty);
                } else {
                    dlg.closeSheet(false, false);
                    Function1 cb = dlg.onResult;
                    if (cb != null) {
                        cb.invoke(text);
                    }
                }
            } else if (id == 2131362049) {
                dlg.closeSheet(false, false);
            }
            return unit;
        }
        case 8: {
            Integer sel = (Integer) p;
            StickerListFragment frag =
                    (StickerListFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            frag.closeSheet(false, false);
            Function1 cb = frag.selectionListener;
            if (cb != null)
                cb.invoke(sel);
            return unit;
        }
        case 9: {
            View view = (View) p;
            ChoiceFragment frag =
                    (ChoiceFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            Intrinsics.checkNotNullParameter(view, "it");
            // The clicked view's id is itself the result. The listener runs before the sheet
            // closes, and the sheet closes even when there is no listener.
            Function1 cb = frag.selectionListener;
            if (cb != null)
                cb.invoke(view.getId());
            frag.closeSheet(false, false);
            return unit;
        }
        case 10: {
            Integer sel = (Integer) p;
            // cat is only forwarded to the upload callbacks below.
            int cat = sel.intValue();
            DrawingFragment frag =
                    (DrawingFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            Context ctx = frag.getMainActivity();
            boolean connected;
            // From API 23 on, the active network's capabilities are checked for any of three
            // transport types; older versions fall back to NetworkInfo.isConnected. A missing
            // service, network, capabilities or info all count as offline.
            if (Build.VERSION.SDK_INT >= 23) {
                Object systemService = ctx.getSystemService("connectivity");
                ConnectivityManager connMgr;
                if (systemService instanceof ConnectivityManager) {
                    connMgr = (ConnectivityManager) systemService;
                } else {
                    connMgr = null;
                }
                if (connMgr != null) {
                    NetworkCapabilities caps =
                            connMgr.getNetworkCapabilities(connMgr
                                    .getActiveNetwork());
                    if (caps != null && (caps.hasTransport(0) ||
                            caps.hasTransport(1) ||
                            caps.hasTransport(3))) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                } else {
                    connected = false;
                }
            } else {
                Object systemService = ctx.getSystemService("connectivity");
                ConnectivityManager connMgr;
                if (systemService instanceof ConnectivityManager) {
                    connMgr = (ConnectivityManager) systemService;
                } else {
                    connMgr = null;
                }
                if (connMgr != null) {
                    NetworkInfo info =
                            connMgr.getActiveNetworkInfo();
                    if (info != null) {
                        connected = info.isConnected();
                    } else {
                        connected = false;
                    }
                } else {
                    connected = false;
                }
            }
            if (connected) {
                // Whether a stored "key_sim" preference exists decides between the two upload
                // paths further down.
                String name = AppUtils.getStringPref(frag
                        .getMainActivity(), "key_sim");
                String packName =
                        frag.stickerName;
                // These fields throw if the fragment hasn't set them before this callback fires.
                if (packName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stickerPackName");
                    throw null;
                }
                String author =
                        frag.stickerAlias;
                if (author == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stickerPackAuthor");
                    throw null;
                }
                // File name prefix: every n-th letter or digit of pack name and author
                String combined = packName.concat(author);
                int size = combined.length();
                // The stride is a quarter of the combined length, at least 1, but characters are
                // picked from the letters-and-digits-only string. For example, "MyPack" + "Bob"
                // has length 9 and stride 2, and indices 0, 2, 4, 6, 8 give "MPcBb".
                int stride = size / 4;
                int safeStride = stride < 1 ? 1 : stride;
                StringBuilder clean = new StringBuilder();
                int len = combined.length();
                for (int i = 0; i < len; i++) {
                    if (Character.isLetterOrDigit(combined.charAt(i))) {
                        clean.append(combined.charAt(i));
                    }
                }
                int lastIndex = clean.length() - 1;
                String prefix = "";
                if (safeStride <= 0) {
                    throw new IllegalArgumentException("Step must be positive, was: " + safeStride + ".");
                }
                int first = 0;
                // This is the last index reached when stepping from 0 by stride. When no letters
                // or digits survive, lastIndex is -1, the loop is skipped and the prefix is empty,
                // giving a name like "_<millis>.webp".
                int lastIdx = ProgressionUtilKt.getProgressionLastElement(0, lastIndex, safeStride);
                if (first <= lastIdx) {
                    while (true) {
                        prefix = prefix + clean.charAt(first);
                        if (first == lastIdx) {
                            break;
                        }
                        first += safeStride;
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append(prefix);
                sb.append("_");
                // The current time in milliseconds follows the prefix, so names from uploads made
                // at different times differ.
                sb.append(System.currentTimeMillis());
                sb.append(".webp");
                String filename = sb.toString();
                Lazy rename = frag.shareHelper;
                // Without the preference, a wait indicator is shown and the sticker file is
                // uploaded directly under the new name. With it, the API fetch for that name is
                // queued first, and RenameCallback receives the name, category and filename.
                if (name == null) {
                    frag.getMainActivity().showPleaseWait(null, null);
                    RenvivikUploader uploader = (RenvivikUploader) rename.getValue();
                    String path = frag.stickerPath;
                    if (path == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stickerPath");
                        throw null;
                    }
                    uploader.upload(path, filename, new DrawingResultCallback(frag, cat, 0));
                } else {
                    RenvivikUploader uploader = (RenvivikUploader) rename.getValue();
                    RenameCallback renameCallback = new RenameCallback(frag, name, cat, filename);
                    uploader.getApi().fetch(name).enqueue(new UploadCallback(renameCallback, 4));
                }
            } else {
                // When offline, no upload is attempted; only an alert dialog is shown.
                AppUtils.showFinalAlertDialog(frag.getMainActivity(), null, 2132017730, 5);
            }
            return unit;
        }
        case 11: {
            EditablePath path = (EditablePath) p;
            Ref.FloatRef holder = (Ref.FloatRef) captured;
            Intrinsics.checkNotNullParameter(holder, "$strokeWidth");
            Intrinsics.checkNotNullParameter(path, "it");
            // The shared float holder lets the caller set the width once and apply it to many
            // paths.
            float newWidth = holder.element;
            path.strokeWidth = newWidth;
            EditablePath shadow = path.outlinePath;
            if (shadow != null) {
                shadow.strokeWidth = newWidth;
            }
            // Selectable paths end with width 0 while their outline keeps the new width, because
            // the outline is set first.
            if (path.selectable)
                path.strokeWidth = 0f;
            return unit;
        }
        case 12: {
            int pos = ((Integer) p).intValue();
            PackDetailsFragment frag =
                    (PackDetailsFragment) captured;
            Intrinsics.checkNotNullParameter(frag, "this$0");
            // The tapped position is stored on the activity whether the slot is empty or filled.
            frag.getMainActivity().stickerPosition = pos;
            StickerPack pack = frag.getMainActivity().currentStickerPack;
            Intrinsics.checkNotNull(pack);
            // An empty slot at pos triggers the fragment's result handler with a fixed id, while a
            // filled slot prepares extras for that sticker. pos must be within the pack's list.
            if (pack.getStickers().get(pos) == null) {
                frag.onFragmentResult(2131362111, null);
            } else {
                frag.putStickerExtras();
            }
            return unit;
        }
        case 13: {
            MainViewModel viewModel = (MainViewModel) captured;
            // The argument is ignored. Projects reload in a coroutine on the view model's scope,
            // so the work is cancelled along with the view model.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadProjectsCoroutine(viewModel, null));
            return unit;
        }
        default: {
            // Rebuilds object links from stored indices into paths, where -1 means no link. The
            // linked start and end shapes also get cloneSource pointing back at this path.
            EditablePath path = (EditablePath) p;
            List paths = (List) captured;
            Intrinsics.checkNotNullParameter(paths, "$paths");
            Intrinsics.checkNotNullParameter(path, "it");
            // The start and end indices have no size check here, so an index past the list throws
            // IndexOutOfBoundsException; the three indices below are skipped when out of range.
            if (path.startPointIndex != -1) {
                path.previousShape = (EditablePath) paths.get(path.startPointIndex);
                EditablePath shape = path.previousShape;
                Intrinsics.checkNotNull(shape);
                shape.cloneSource = path;
            }
            if (path.endPointIndex != -1) {
                path.nextShape2 = (EditablePath) paths.get(path.endPointIndex);
                EditablePath shape = path.nextShape2;
                Intrinsics.checkNotNull(shape);
                shape.cloneSource = path;
            }
            // For example, with 3 paths, pivotIndex 5 leaves parentPath unchanged rather than
            // failing.
            if (path.pivotIndex != -1 && path.pivotIndex < paths.size()) {
                path.parentPath = (EditablePath) paths.get(path.pivotIndex);
            }
            if (path.extraIndex != -1 && path.extraIndex < paths.size()) {
                path.primaryPath = (EditablePath) paths.get(path.extraIndex);
            }
            if (path.extraIndex2 != -1 && path.extraIndex2 < paths.size()) {
                path.nextShape = (EditablePath) paths.get(path.extraIndex2);
            }
            return unit;
        }
        }
    }
}
