/*
 * Coroutine body that sets a drawable resource as the background of the pack details fab. When the
 * fragment's whatsAppInstalled flag is set, it also replaces the backButton label with a fixed
 * string resource. It works on the fragment's binding, which must still be non-null when the
 * coroutine executes.
 */
package app.ui.actions;

import android.widget.FrameLayout;
import android.widget.TextView;

import databinding.PackDetailsBinding;

import com.pellania.photostostickers.fragments.PackDetailsFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ShowPackBackgroundTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PackDetailsFragment this$0;
    /**
     * Drawable resource id, applied as given with no lookup or validation here.
     */
    public final int $drawableRes;

    public ShowPackBackgroundTask(PackDetailsFragment $receiver, int $drawableRes, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
        this.$drawableRes = $drawableRes;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ShowPackBackgroundTask(this.this$0, this.$drawableRes, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ShowPackBackgroundTask task = (ShowPackBackgroundTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        PackDetailsFragment packDetailsFragment = this.this$0;
        // checkNotNull throws when the binding is null, so the task must run while the fragment's
        // view still exists.
        PackDetailsBinding textFieldBinding2 = packDetailsFragment.binding;
        Intrinsics.checkNotNull(textFieldBinding2);
        ((FrameLayout) textFieldBinding2.fab).setBackgroundResource(this.$drawableRes);
        // The label is only changed while whatsAppInstalled is set. Otherwise its current text stays.
        if (packDetailsFragment.whatsAppInstalled) {
            PackDetailsBinding textFieldBinding3 = packDetailsFragment.binding;
            Intrinsics.checkNotNull(textFieldBinding3);
            ((TextView) textFieldBinding3.backButton).setText(2132017182);
        }
        return Unit.INSTANCE;
    }
}
