/*
 * Adapts a Play services task's success and failure events to one Kotlin callback. Success passes
 * the result and failure passes null, so a null argument can mean failure. mode only changes how a
 * null callback is handled.
 */
package app.editor2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pellania.photostostickers.MainActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskCallback implements OnSuccessListener, OnFailureListener {
    public final int mode;
    public final Function1 callback;

    @Override
    public void onFailure(@NotNull Exception e) {
        Function1 callback = this.callback;
        switch (mode) {
            // Mode 2 throws when the callback is null; other modes skip the call instead.
            case 2: {
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(callback, "$onGotten");
                Intrinsics.checkNotNullParameter(e, "e");
                callback.invoke(null);
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(e, "it");
                if (callback != null) {
                    callback.invoke(null);
                }
                return;
        }
    }

    /**
     * Every mode requires a non-null callback and forwards the result unchanged. A null callback
     * throws here even in modes that tolerate it on failure.
     */
    @Override
    public void onSuccess(Object result) {
        Function1 callback = this.callback;
        switch (mode) {
            case 0: {
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(result);
                return;
            }
            case 1: {
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(result);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(result);
                return;
            }
        }
    }

    /**
     * A null callback is accepted here; whether it works depends on mode and on which event
     * arrives.
     */
    public TaskCallback(int mode, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
    }
}
