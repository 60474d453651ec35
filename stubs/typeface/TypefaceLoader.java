// Stand-in for androidx.core internal TypefaceCompat implementation, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import emoji.FontRequestResult;

public class TypefaceLoader {
    public static final TypefaceLoader instance = new TypefaceLoader();

    public Typeface createTypeface(Context context, FontRequestResult[] fonts, int style) {
        return null;
    }
}
