/*
 * Forwards an integer from the UI to the activity's current fragment, picking the fragment method
 * by actionId. Mode 0 and the default mode use the integer as an index into the horizontal or
 * vertical toolbar adapter and pass that item's id. Modes 1 and 2 pass the integer unchanged. When
 * no fragment is current, the event is dropped.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import app.ui.actions.StickerBaseFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainActivityCallback implements Function1<Integer, Unit> {
    public final MainActivity activity;
    public final int actionId;

    public MainActivityCallback(MainActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public Unit invoke(Integer obj) {
        switch (actionId) {
            case 0: {
                // Unboxing throws if obj is null.
                int position = (Integer) obj;
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                StickerBaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    // position must be a valid index into the horizontal adapter's items, each a
                    // MyAction. For example, position 2 passes the id of the third item.
                    fragment.onProgressChanged(((MyAction) activity.getToolbarHorAdapter().getItems().get(position)).id);
                }

                return Unit.INSTANCE;
            }
            case 1: {
                int position = (Integer) obj;
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                StickerBaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    // Passed through as is, with no adapter lookup.
                    fragment.onPageChanged(position);
                }

                return Unit.INSTANCE;
            }
            case 2: {
                int position = (Integer) obj;
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                StickerBaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    fragment.onItemSelected(position);
                }

                return Unit.INSTANCE;
            }
            default: {
                int position = (Integer) obj;
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                StickerBaseFragment fragment = activity.currentFragment;
                if (fragment != null) {
                    // Same as case 0 but indexed into the vertical adapter, so any actionId other
                    // than 0, 1 or 2 lands here.
                    fragment.onProgressChanged(((MyAction) activity.getToolbarVerAdapter().getItems().get(position)).id);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
