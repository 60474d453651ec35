// Stand-in for androidx.core internal TypefaceCompatUtil.mmap, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package emoji;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class FontBufferLoader {
    public static MappedByteBuffer loadBuffer(Context context, Uri uri) {
        return null;
    }
}
