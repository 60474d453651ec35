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

/**
 * Dispatches six two-argument callbacks by mode. What first, second, owner and payload must hold
 * depends on the mode, and a mismatch fails with ClassCastException at the cast.
 */
public final class ActionHandler2 implements P4.p_2 {

    public final int mode;
    public final Object payload;
    public final Object owner;

    /**
     * This constructor types owner as EditionFragment, which only suits modes 0 to 2. The other
     * modes are built with the generic constructor below.
     */
    public ActionHandler2(int mode, EditionFragment owner, EditablePath payload) {
        this.mode = mode;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object h(Object first, Object second) {
        E4.s_2 unit = E4.s_2.a;
        Object payload = this.payload;
        Object owner = this.owner;

        // Any mode outside 0 to 4 falls through to findEmptySlot.
        switch (mode) {
            case 0:
                return confirmFontDeletion((FontItem) first, ((Integer) second).intValue(), (EditionFragment) owner, (TypefaceListAdapter) payload, unit);
            case 1:
                return onImageRulerChanged((RulerDecimal) first, (Float) second, (ImagePath) payload, (EditionFragment) owner, unit);
            case 2:
                return onTextRulerChanged((RulerDecimal) first, (Float) second, (TextPath) payload, (EditionFragment) owner, unit);
            case 3:
                return openEditor((Integer) first, (String) second, (List) owner, (MainFragment) payload, unit);
            case 4:
                return launchPackSelection((Integer) first, (String) second, (List) owner, (PackDetailsFragment) payload, unit);
            default:
                return findEmptySlot((Integer) first, (Integer) second, (PackDetailsFragment) owner, (Q4.k_2) payload, unit);
        }
    }

    private E4.s_2 confirmFontDeletion(FontItem font, int position, EditionFragment owner, TypefaceListAdapter adapter, E4.s_2 unit) {
        Q4.f_2.f(owner, "this$0");
        Q4.f_2.f(adapter, "$adapter");
        Q4.f_2.f(font, "font");
        String nameWithExt = font.name;
        Q4.f_2.f(nameWithExt, "nameWithExt");
        // Font name without its file extension
        int dotIndex = Y4.k_2.j(nameWithExt, 6, ".");
        // A dotIndex of -1 keeps the whole name, so "Roboto.ttf" gives "Roboto" and "Roboto" stays
        // "Roboto".
        String baseName = nameWithExt.substring(0, dotIndex == -1 ? nameWithExt.length() : dotIndex);
        Q4.f_2.e(baseName, "substring(...)");
        String fontName = "\"" + baseName + "\"";
        MainActivity ma = owner.getMainActivity();
        String string = owner.getString(R.string.confirm_delete_font, fontName);
        Q4.f_2.e(string, "getString(...)");
        // Nothing is deleted here. Mode 0 of DeferredAction removes the font at this position, and
        // only when the dialog is confirmed.
        DeferredAction onConfirm = new DeferredAction(position, 0, adapter);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.positiveText = ma.getString(R.string.ok);
        dialog.negativeText = ma.getString(R.string.cancel);
        dialog.message = string;
        dialog.onConfirm = onConfirm;
        // Cancelling only closes the dialog.
        dialog.onCancel = null;
        dialog.k(ma.n(), "ConfirmationDialog");
        return unit;
    }

    private E4.s_2 onImageRulerChanged(RulerDecimal ruler, float value, ImagePath imagePath, EditionFragment editionFragment, E4.s_2 unit) {
        Q4.f_2.f(imagePath, "$imagePath");
        Q4.f_2.f(editionFragment, "this$0");
        Q4.f_2.f(ruler, "<unused var>");
        // The ruler value is truncated toward zero, so 3.9 becomes an offset of 3.
        imagePath.offset = (int) value;
        MainActivity mainActivity = editionFragment.getMainActivity();
        // The sticker is redrawn with the new offset before the canvas is invalidated.
        mainActivity.drawSticker(imagePath);
        MainActivity.setAdsReady(editionFragment.getMainActivity());
        editionFragment.getCanvasView().invalidate();
        return unit;
    }

    private E4.s_2 onTextRulerChanged(RulerDecimal ruler, float value, TextPath textPath, EditionFragment editionFragment, E4.s_2 unit) {
        Q4.f_2.f(textPath, "$textPath");
        Q4.f_2.f(editionFragment, "this$0");
        Q4.f_2.f(ruler, "<unused var>");
        // Truncated like the image offset, so 12.7 gives size 12.
        textPath.style.size = (int) value;
        editionFragment.getCanvasView().invalidate();
        MainActivity.setAdsReady(editionFragment.getMainActivity());
        return unit;
    }

    private E4.s_2 openEditor(Integer position, String maskName, List list, MainFragment mainFragment, E4.s_2 unit) {
        int intValue = position.intValue();
        Q4.f_2.f(list, "$packs");
        Q4.f_2.f(mainFragment, "this$0");
        StickerPack stickerPack = (StickerPack) list.get(intValue);
        mainFragment.getMainActivity();
        List stickers = stickerPack.getStickers();
        List allPacks = MainActivity.packList;
        int size = stickers.size();
        int i = 0;
        // First free sticker slot in the pack, or -1
        int freeSlot = -1;
        // In a full pack freeSlot stays -1, and that value is stored as stickerPosition.
        while (i < size) {
            if (stickers.get(i) == null) {
                freeSlot = i;
                break;
            }
            i++;
        }
        // The previous project is cleared before the new pack, index, slot and mask name are
        // stored.
        mainFragment.getMainActivity().clearProject();
        mainFragment.getMainActivity().cloneMaskPath = maskName;
        mainFragment.getMainActivity().currentStickerPack = stickerPack;
        mainFragment.getMainActivity().stickerPackIdx = intValue;
        mainFragment.getMainActivity().stickerPosition = freeSlot;
        mainFragment.getMainActivity().dirty = true;
        mainFragment.navigate(R.id.editor_fragment, null);
        return unit;
    }

    private E4.s_2 launchPackSelection(Integer position, String name, List list, PackDetailsFragment packDetailsFragment, E4.s_2 unit) {
        int intValue = position.intValue();
        Q4.f_2.f(list, "$stickerPackListAlt");
        Q4.f_2.f(packDetailsFragment, "this$0");
        StickerPack stickerPack = (StickerPack) list.get(intValue);
        Q4.k_2 freeSlot = new Q4.k_2();
        int size = stickerPack.getStickers().size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            if (stickerPack.getStickers().get(i) == null) {
                // When no slot is null, freeSlot.b is not assigned here.
                freeSlot.b = i;
                break;
            }
            i++;
        }
        LifecycleCoroutineScopeImpl scope = androidx.lifecycle.V_2.f(packDetailsFragment);
        g5.d_2 dispatcher = a5.C_2.a;
        // The scan finishes before the coroutine starts, so the job gets the slot found at launch
        // time.
        a5.u_2.h(scope, e5.m_2.a, new PackSizeContinuation(packDetailsFragment, stickerPack, freeSlot, null), 2);
        return unit;
    }

    /**
     * Scans the current pack from index "from" (inclusive) to "to" (exclusive) and stores the
     * first null index in freeSlot.b. With from 2, to 5 and nulls at 3 and 4 it stores 3. When
     * from >= to, freeSlot is left unchanged.
     */
    private E4.s_2 findEmptySlot(Integer from, Integer to, PackDetailsFragment packDetailsFragment, Q4.k_2 freeSlot, E4.s_2 unit) {
        int intValue = from.intValue();
        int end = to.intValue();
        StickerPack stickerPack = packDetailsFragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(stickerPack);
        // A null currentStickerPack ends this call with an exception.
        List stickers = stickerPack.getStickers();
        int i = intValue;
        while (true) {
            if (i >= end) {
                break;
            }
            if (stickers.get(i) == null) {
                freeSlot.b = i;
                break;
            }
            i++;
        }
        return unit;
    }

    /**
     * This generic constructor serves every mode, so owner and payload must match the types h
     * casts them to.
     */
    public ActionHandler2(Object owner, int mode, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }
}
