package app.ui.actions;

import android.widget.FrameLayout;
import android.widget.TextView;

import app.layout.TextFieldBinding;

import com.pellania.photostostickers.fragments.PackDetailsFragment;

/**
 * Sets the pack screen's root background to the given drawable. In selection mode it also replaces
 * the label text.
 */
public final class ShowPackBackgroundTask extends J4.g implements P4.p_2 {
    public final PackDetailsFragment this$0;
    public final int $drawableRes;

    public ShowPackBackgroundTask(PackDetailsFragment $receiver, int $drawableRes, H4.d_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
        this.$drawableRes = $drawableRes;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 $completion) {
        return new ShowPackBackgroundTask(this.this$0, this.$drawableRes, $completion);
    }

    @Override
    public final Object h(Object p1, Object p2) {
        ShowPackBackgroundTask task = (ShowPackBackgroundTask) g((a5.s_2) p1, (H4.d_2) p2);
        E4.s_2 unit = E4.s_2.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        PackDetailsFragment packDetailsFragment = this.this$0;
        TextFieldBinding textFieldBinding2 = packDetailsFragment.binding;
        Q4.f_2.c(textFieldBinding2);
        ((FrameLayout) textFieldBinding2.root).setBackgroundResource(this.$drawableRes);
        // The label is only changed while isSelecting is set. Otherwise its current text stays.
        if (packDetailsFragment.isSelecting) {
            TextFieldBinding textFieldBinding3 = packDetailsFragment.binding;
            Q4.f_2.c(textFieldBinding3);
            ((TextView) textFieldBinding3.label).setText(2132017182);
        }
        return E4.s_2.a;
    }
}
