package app.ui.actions;

import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.ImageGridFragment;

import java.util.List;

import app.binding.grid.ImageGridBinding;
import app.editor2.AppUtils;

/**
 * Callback whose behaviour is chosen by mode: 0 loads by key, 1 loads one image URI, and any other
 * value receives a list of paths.
 */
public final class ImageGridAction implements P4.l_2 {
    public final ImageGridFragment fragment;
    public final int mode;
    @Override
    public final Object e(final Object object) {
        E4.s_2 result = E4.s_2.a;
        final ImageGridFragment self = this.fragment;

        switch (mode) {

    // Shows the please-wait overlay, then loads the chosen URI in the fragment's lifecycle scope.
    case 1: {
        final ImageGridFragment self1 = self;
        final Object object1 = object;
        final Uri fileUri = (Uri) object1;
        Q4.f_2.f(self1, "this$0");
        Q4.f_2.f(fileUri, "imageUri");
        MainActivity mainActivity = self1.getMainActivity();
        List list = MainActivity.savedStates;
        MainActivity mainActivity1 = mainActivity;
        mainActivity1.showPleaseWait(null, null);

        a5.u_2.h(androidx.lifecycle.V_2.f(self1), null, new ImageGridUriLoader(self1, fileUri, (H4.d_2) null), 3);
return result;

    }

    // Hides the overlay before handling the result, whether or not it is empty.
    default: {
        final ImageGridFragment self2 = self;
        final Object object2 = object;
        final List<? extends String> paths = (List<? extends String>) object2;
        Q4.f_2.f(self2, "this$0");

        MainActivity mainActivity = self2.getMainActivity();
        List list = MainActivity.savedStates;
        MainActivity mainActivity2 = mainActivity;
        mainActivity2.hidePleaseWait(false);

        Q4.f_2.c(paths);
        // An empty list shows the noImagesFound text instead of touching the adapter.
        if (!paths.isEmpty()) {
            // Paths are appended, not replaced, so a repeated result adds the same paths again.
            self2.selected.addAll(paths);
            BaseAdapter baseAdapter = self2.adapter;
            // The adapter must be set before a non-empty result arrives. If it is null, the method
            // throws.
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            } else {
                Q4.f_2.j("adapter");
                throw null;
            }
        } else {

            ImageGridBinding binding = self2.binding;
            Q4.f_2.c(binding);
            TextView noImagesFound = (TextView) binding.noImagesFound;
            Q4.f_2.e(noImagesFound, "noImagesFound");
            AppUtils.enableView(noImagesFound);
        }

return result;

    }

    // Starts ImageGridLoadTask for the given key in the fragment's lifecycle scope.
    case 0: {
        final ImageGridFragment self3 = self;
        final Object object3 = object;
        final String key = (String) object3;
        Q4.f_2.f(self3, "this$0");

        androidx.lifecycle.V_2.f(self3).a(new ImageGridLoadTask(self3, key, (H4.d_2) null));
return result;

    }

        }

    }

    public ImageGridAction(final ImageGridFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }
}
