/*
 * Navigation arguments for the drawing screen: fromBundle pulls the required "stickerInfo" entry,
 * itself a Bundle, out of the incoming argument Bundle and wraps it, and the wrapper compares,
 * hashes and prints through that inner Bundle.
 */
package app.ui.actions;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class DrawingFragmentArgs implements NavArgs {
    public final Bundle bundle;

    public DrawingFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Rejects a missing key or a null value with IllegalArgumentException, so any instance built
     * here holds a non-null inner Bundle. The class loader is set first so that Parcelable values
     * inside can be read back.
     */
    public static final app.ui.actions.DrawingFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        bundle.setClassLoader(app.ui.actions.DrawingFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("stickerInfo")) {
            throw new IllegalArgumentException("Required argument \"stickerInfo\" is missing and does not have an android:defaultValue");
        }
        if (!Parcelable.class.isAssignableFrom(Bundle.class) && !Serializable.class.isAssignableFrom(Bundle.class)) {
            throw new UnsupportedOperationException(Bundle.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        Bundle stickerInfo = (Bundle) bundle.get("stickerInfo");
        if (stickerInfo != null) {
            return new app.ui.actions.DrawingFragmentArgs(stickerInfo);
        }
        throw new IllegalArgumentException("Argument \"stickerInfo\" is marked as non-null but was passed a null value.");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof app.ui.actions.DrawingFragmentArgs)) {
            return false;
        }
        app.ui.actions.DrawingFragmentArgs other = (app.ui.actions.DrawingFragmentArgs) obj;
        // areEqual is null-safe and then defers to the inner Bundle's own equals, so two wrappers
        // match when their inner Bundles compare equal.
        return Intrinsics.areEqual(this.bundle, other.bundle);
    }

    public final int hashCode() {
        return this.bundle.hashCode();
    }

    public final String toString() {
        return "DrawingFragmentArgs(stickerInfo=" + this.bundle + ")";
    }
}
