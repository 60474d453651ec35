/*
 * Adapts the platform InputContentInfo to ContentInfo by forwarding each call to the wrapped
 * instance, which it either receives as an untyped object or builds from a content URI,
 * description and link URI.
 */
package app.keyboard.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfo {
    public final InputContentInfo wrapped;

    /**
     * The argument must be an InputContentInfo; any other type fails the cast.
     */
    public InputContentInfoWrapper(Object obj) {
        wrapped = (InputContentInfo) obj;
    }

    @Override
    public final Uri getContentUri() {
        return wrapped.getContentUri();
    }

    @Override
    public final void requestPermission() {
        wrapped.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return wrapped.getLinkUri();
    }

    @Override
    public final Object unwrap() {
        // Returns the held instance itself, not a copy.
        return wrapped;
    }

    @Override
    public final ClipDescription getDescription() {
        return wrapped.getDescription();
    }

    public InputContentInfoWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        wrapped = new InputContentInfo(uri, clipDescription, uri2);
    }
}
