// Stand-in for emoji2's internal font request config holder, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package config;

public class EmojiConfig {
}
