/*
 * Callback for the image grid, where mode decides how the single argument is read. Mode 1 takes an
 * image Uri, shows the please-wait indicator and starts ImageGridUriLoader. Mode 0 takes a String
 * key and queues ImageGridLoadTask for when the fragment is created. Any other mode takes a list
 * of ImageItem results and hides the indicator. A non-empty list is added to the fragment's
 * selection and the grid adapter is refreshed, while an empty list reveals the no-images message.
 */
package app.ui.actions;

import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.ImageGridFragment;

import java.util.List;

import dataaccess.ImageGridBinding;
import app.editor2.AppUtils;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import viewmodels.ImageItem;

public final class ImageGridAction implements Function1 {
    public final ImageGridFragment fragment;
    public final int mode;
    @Override
    public final Object invoke(final Object object) {
        Unit result = Unit.INSTANCE;
        final ImageGridFragment self = this.fragment;

        switch (mode) {

    case 1: {
        final ImageGridFragment self1 = self;
        final Object object1 = object;
        final Uri fileUri = (Uri) object1;
        Intrinsics.checkNotNullParameter(self1, "this$0");
        Intrinsics.checkNotNullParameter(fileUri, "imageUri");
        MainActivity mainActivity = self1.getMainActivity();
        List list = MainActivity.savedStates;
        MainActivity mainActivity1 = mainActivity;
        mainActivity1.showPleaseWait(null, null);

        // EmptyCoroutineContext adds nothing, so the loader runs on the lifecycle scope's own
        // dispatcher and is cancelled along with that scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self1), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageGridUriLoader(self1, fileUri, (Continuation) null));
return result;

    }

    // Declared before case 0, but the order does not matter because each case returns.
    default: {
        final ImageGridFragment self2 = self;
        final Object object2 = object;
        // Unchecked cast, so element types are not verified. A null list throws at the
        // checkNotNull below.
        final List<? extends ImageItem> paths = (List<? extends ImageItem>) object2;
        Intrinsics.checkNotNullParameter(self2, "this$0");

        MainActivity mainActivity = self2.getMainActivity();
        List list = MainActivity.savedStates;
        MainActivity mainActivity2 = mainActivity;
        mainActivity2.hidePleaseWait(false);

        Intrinsics.checkNotNull(paths);
        if (!paths.isEmpty()) {
            self2.selected.addAll(paths);
            BaseAdapter baseAdapter = self2.adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            } else {
                // The adapter must be assigned before results arrive, otherwise an
                // uninitialized-property exception is thrown.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {

            ImageGridBinding binding = self2.binding;
            Intrinsics.checkNotNull(binding);
            TextView noImagesFound = (TextView) binding.noImagesFound;
            Intrinsics.checkNotNullExpressionValue(noImagesFound, "noImagesFound");
            AppUtils.enableView(noImagesFound);
        }

return result;

    }

    case 0: {
        final ImageGridFragment self3 = self;
        final Object object3 = object;
        final String key = (String) object3;
        Intrinsics.checkNotNullParameter(self3, "this$0");

        // launchWhenCreated holds the load until the fragment's lifecycle reaches at least
        // CREATED.
        LifecycleOwnerKt.getLifecycleScope(self3).launchWhenCreated(new ImageGridLoadTask(self3, key, (Continuation) null));
return result;

    }

        }

    }

    public ImageGridAction(final ImageGridFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }
}
