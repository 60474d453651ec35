package screen;

import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The views of the help screen (HelpFragment, layout 2131558476): the two tutorial links, the
 * privacy policy link and the root ScrollView.
 */
public final class ScreenBinding {
    public final TextView fullTutorial;
    public final ScrollView mainLayout;
    public final TextView linkText;
    public final TextView quickTutorial;

    public ScreenBinding(TextView fullTutorial, ScrollView mainLayout, TextView linkText, TextView quickTutorial) {
        this.fullTutorial = fullTutorial;
        this.mainLayout = mainLayout;
        this.linkText = linkText;
        this.quickTutorial = quickTutorial;
    }
}
