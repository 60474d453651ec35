package app.keyboard.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Wrapper for {@link InputConnection}s that passes commitContent requests to a
 * {@link CommitCallback}. If the callback doesn't handle the content, the request is delegated
 * to the original base connection.
 */
public final class ContentInputConnection extends InputConnectionWrapper {

    public final CommitCallback commitCallback;

    /**
     * @param base           The wrapped {@code InputConnection}.
     * @param commitCallback The callback that handles commitContent requests.
     */
    public ContentInputConnection(InputConnection base,
            CommitCallback commitCallback) {
        // mutable=false: the base connection is fixed for the life of this wrapper.
        super(base, false);
        this.commitCallback = commitCallback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags,
            Bundle opts) {
        // InputContentInfo exists only from API 25. Below that, or for null input, no wrapper is
        // built.
        InputContentInfoCompat wrapped = inputContentInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                ? null : InputContentInfoCompat.wrap(inputContentInfo);
        if (commitCallback.commitContent(wrapped, flags, opts)) {
            return true;
        }
        // Reached only when the callback returns false, so unhandled content still reaches the
        // base connection.
        return super.commitContent(inputContentInfo, flags, opts);
    }

}
