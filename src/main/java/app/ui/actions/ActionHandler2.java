/*
 * Dispatches two-argument Kotlin callbacks for the sticker editor and pack screens, with one of
 * six behaviours chosen by the mode fixed at construction. The two captured objects, owner and
 * payload, are read differently per mode. For modes 0 to 2, owner is an EditionFragment. For modes
 * 3 and 4, owner is the pack list and payload is the fragment. For every other mode, owner is a
 * PackDetailsFragment and payload is an IntRef that receives a found slot. Font deletion hands its
 * work to DeferredAction through a confirm dialog, and pack selection hands it to a coroutine, so
 * those modes return before the work is done.
 */
package app.ui.actions;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.dialogs.ConfirmDialog;
import app.editor2.FontItem;
import app.editor2.TypefaceListAdapter;
import app.path.EditablePath;
import app.path.ImagePath;
import app.path.TextPath;
import app.sticker.pack.StickerPack;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;
import com.pellania.photostostickers.views.RulerDecimal;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Instances never change after construction, and every branch returns Unit.INSTANCE, so callers
 * use invoke only for its effects.
 */
public final class ActionHandler2 implements Function2 {

    public final int mode;
    public final Object payload;
    public final Object owner;

    /**
     * Typed constructor for callers that hold an EditionFragment and an EditablePath, such as the
     * ruler handlers in modes 1 and 2.
     */
    public ActionHandler2(int mode, EditionFragment owner, EditablePath payload) {
        this.mode = mode;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object owner = this.owner;

        // Any mode other than 0 to 4 reaches findEmptySlot, whose casts then require Integer,
        // Integer, PackDetailsFragment and IntRef.
        switch (mode) {
            case 0:
                return confirmFontDeletion((FontItem) first, ((Integer) second).intValue(), (EditionFragment) owner, (TypefaceListAdapter) payload, unit);
            case 1:
                return onImageRulerChanged((RulerDecimal) first, (Float) second, (ImagePath) payload, (EditionFragment) owner, unit);
            case 2:
                return onTextRulerChanged((RulerDecimal) first, (Float) second, (TextPath) payload, (EditionFragment) owner, unit);
            case 3:
                // Modes 3 and 4 take the list from owner and the fragment from payload, the
                // reverse of the other modes, so the constructor arguments must be supplied in the
                // matching order.
                return openEditor((Integer) first, (String) second, (List) owner, (MainFragment) payload, unit);
            case 4:
                return launchPackSelection((Integer) first, (String) second, (List) owner, (PackDetailsFragment) payload, unit);
            default:
                return findEmptySlot((Integer) first, (Integer) second, (PackDetailsFragment) owner, (Ref.IntRef) payload, unit);
        }
    }

    /**
     * Asks before deleting a font. The confirm action is a DeferredAction in mode 0 that carries
     * the list position and the adapter, so the file is removed only when the user confirms;
     * cancel has no action attached.
     */
    private Unit confirmFontDeletion(FontItem font, int position, EditionFragment owner, TypefaceListAdapter adapter, Unit unit) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        Intrinsics.checkNotNullParameter(font, "font");
        String nameWithExt = font.name;
        Intrinsics.checkNotNullParameter(nameWithExt, "nameWithExt");
        // Font name without its file extension
        int dotIndex = nameWithExt.lastIndexOf(".");
        // The extension is cut at the last dot: "Title.ttf" gives index 5 and "Title", "a.b.ttf"
        // gives "a.b", and a name with no dot keeps its full length.
        String baseName = nameWithExt.substring(0, dotIndex == -1 ? nameWithExt.length() : dotIndex);
        Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
        // The base name is wrapped in double quotes before it is inserted into the localized
        // confirm message.
        String fontName = "\"" + baseName + "\"";
        MainActivity ma = owner.getMainActivity();
        String string = owner.getString(R.string.confirm_delete_font, fontName);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        DeferredAction onConfirm = new DeferredAction(position, 0, adapter);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.okText = ma.getString(R.string.ok);
        dialog.cancelText = ma.getString(R.string.cancel);
        dialog.message = string;
        dialog.onConfirm = onConfirm;
        dialog.onCancel = null;
        dialog.show(ma.getSupportFragmentManager(), "ConfirmationDialog");
        return unit;
    }

    /**
     * Handles the image ruler. The float is truncated toward zero into the path offset, so 12.7
     * becomes 12 and -3.9 becomes -3. Filters are then re-applied to the path and the canvas is
     * redrawn.
     */
    private Unit onImageRulerChanged(RulerDecimal ruler, float value, ImagePath imagePath, EditionFragment editionFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(imagePath, "$imagePath");
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        Intrinsics.checkNotNullParameter(ruler, "<unused var>");
        imagePath.offset = (int) value;
        MainActivity mainActivity = editionFragment.getMainActivity();
        // applyFilters receives the path only after its offset has been updated.
        mainActivity.applyFilters(imagePath);
        MainActivity.setAdsReady(editionFragment.getMainActivity());
        editionFragment.getCanvasView().invalidate();
        return unit;
    }

    /**
     * Handles the text ruler. The truncated value becomes the outline size, with no filter pass,
     * and only a redraw follows.
     */
    private Unit onTextRulerChanged(RulerDecimal ruler, float value, TextPath textPath, EditionFragment editionFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(textPath, "$textPath");
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        Intrinsics.checkNotNullParameter(ruler, "<unused var>");
        textPath.outlineSize = (int) value;
        editionFragment.getCanvasView().invalidate();
        MainActivity.setAdsReady(editionFragment.getMainActivity());
        return unit;
    }

    /**
     * Starts a new sticker in the tapped pack. It resets the project, then stores the mask name,
     * pack, pack index and first empty slot on the activity, marks changes for saving and forwards
     * a fixed id to onFragmentResult.
     */
    private Unit openEditor(Integer position, String maskName, List list, MainFragment mainFragment, Unit unit) {
        int intValue = position.intValue();
        Intrinsics.checkNotNullParameter(list, "$packs");
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        StickerPack stickerPack = (StickerPack) list.get(intValue);
        mainFragment.getMainActivity();
        List stickers = stickerPack.getStickers();
        List allPacks = MainActivity.packList;
        int size = stickers.size();
        int i = 0;
        // First free sticker slot in the pack, or -1
        int freeSlot = -1;
        // Takes the first null entry: for [a, null, b, null] freeSlot becomes 1, and a full pack
        // leaves -1.
        while (i < size) {
            if (stickers.get(i) == null) {
                freeSlot = i;
                break;
            }
            i++;
        }
        mainFragment.getMainActivity().clearProject();
        mainFragment.getMainActivity().bg2Uri = maskName;
        mainFragment.getMainActivity().currentStickerPack = stickerPack;
        mainFragment.getMainActivity().stickerPackIdx = intValue;
        mainFragment.getMainActivity().stickerPosition = freeSlot;
        MainActivity.saveChanges = true;
        mainFragment.onFragmentResult(2131362111, null);
        return unit;
    }

    /**
     * Runs the same first-empty scan as openEditor, but writes into an IntRef. The IntRef starts
     * at 0, so a full pack leaves 0 rather than -1. The ref and the pack then go to a
     * PackSizeContinuation.
     */
    private Unit launchPackSelection(Integer position, String name, List list, PackDetailsFragment packDetailsFragment, Unit unit) {
        int intValue = position.intValue();
        Intrinsics.checkNotNullParameter(list, "$stickerPackListAlt");
        Intrinsics.checkNotNullParameter(packDetailsFragment, "this$0");
        StickerPack stickerPack = (StickerPack) list.get(intValue);
        Ref.IntRef freeSlot = new Ref.IntRef();
        int size = stickerPack.getStickers().size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            if (stickerPack.getStickers().get(i) == null) {
                freeSlot.element = i;
                break;
            }
            i++;
        }
        LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(packDetailsFragment);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // The coroutine runs on the main dispatcher inside the fragment's lifecycle scope, so it
        // is cancelled with that scope; launch returns at once.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PackSizeContinuation(packDetailsFragment, stickerPack, freeSlot, null));
        return unit;
    }

    /**
     * Scans the activity's current pack from "from" (inclusive) up to "to" (exclusive) and stores
     * the first empty index in the shared IntRef. If no slot is empty, the ref keeps its previous
     * value. For example, from 2 to 5 over [x, null, x, null, x] stores 3, not 1.
     */
    private Unit findEmptySlot(Integer from, Integer to, PackDetailsFragment packDetailsFragment, Ref.IntRef freeSlot, Unit unit) {
        int intValue = from.intValue();
        int end = to.intValue();
        StickerPack stickerPack = packDetailsFragment.getMainActivity().currentStickerPack;
        // Throws when no pack is current; a "to" value past the list size fails only once the scan
        // actually reaches that index.
        Intrinsics.checkNotNull(stickerPack);
        List stickers = stickerPack.getStickers();
        int i = intValue;
        while (true) {
            if (i >= end) {
                break;
            }
            if (stickers.get(i) == null) {
                freeSlot.element = i;
                break;
            }
            i++;
        }
        return unit;
    }

    public ActionHandler2(Object owner, int mode, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }
}
