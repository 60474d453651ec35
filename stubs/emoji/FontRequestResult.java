// Stand-in for androidx.core's FontsContractCompat font info as emoji2's loader reads it, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package emoji;

import android.net.Uri;

public class FontRequestResult {
    public int resultCode;
    public Uri fontUri;
}
