// Stand-in for emoji2's internal FontRequestEmojiCompatConfig metadata loader (R8 name q_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.emoji2.text;

import android.content.Context;

import config.EmojiConfig;
import emoji.FontLoadCallback;
import emoji.FontRequestResult;

public class q_2 {
    public final Object f = new Object();
    public FontLoadCallback j;
    public EmojiConfig d;
    public Context b;

    public FontRequestResult d() {
        return new FontRequestResult();
    }

    public void b() {
    }
}
