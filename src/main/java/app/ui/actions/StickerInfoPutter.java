/*
 * Registers toolbar actions: each call builds a MyAction from three Integers and stores it in the
 * activity's toolbarItems with put, keyed by the first Integer. invoke and addAction are two entry
 * points to the same put.
 */
package app.ui.actions;

import app.editor2.MyAction;

import com.pellania.photostostickers.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class StickerInfoPutter implements Function3 {
    public final StickerBaseFragment this$0;

    public StickerInfoPutter(StickerBaseFragment $receiver) {
        this.this$0 = $receiver;
    }

    public final void putStickerInfo(Integer icon, Object obj, Object obj2) {
        // A null in any of the three arguments throws NullPointerException on unboxing, and the
        // second and third arguments must be Integers or the casts fail.
        int iIntValue = icon;
        int iIntValue1 = (Integer) obj;
        int iIntValue2 = (Integer) obj2;
        StickerBaseFragment stickerBaseFragment = this.this$0;
        MainActivity mainActivity = stickerBaseFragment.getMainActivity();
        MyAction myAction = new MyAction(iIntValue, iIntValue1, iIntValue2);

        // The boxed first argument is the key, while MyAction receives the unboxed ints.
        mainActivity.toolbarItems.put(icon, myAction);
    }

    /** Function3 form of {@link #putStickerInfo}: (id, icon, title), all Integers. */
    @Override
    public final Object invoke(Object icon, Object obj, Object obj2) {
        putStickerInfo((Integer) icon, obj, obj2);
        return Unit.INSTANCE;
    }

    /** The name MainFragment.clearCache uses for {@link #putStickerInfo}. */
    public final void addAction(Integer icon, Object obj, Object obj2) {
        putStickerInfo(icon, obj, obj2);
    }
}
