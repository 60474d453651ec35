/*
 * Starts the consent flow as soon as it is constructed. It reads the consent information for the
 * activity and requests an update whose results go to ConsentListener. It holds the activity, the
 * callback and the loaded form, which the listeners read and write.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.photostostickers.MainActivity;

public final class ConsentManager {
    public final MainActivity activity;
    /**
     * Invoked once per flow outcome; a dismissed form that reloads can invoke it more than once.
     */
    public final Function0 callback;
    /**
     * Null until ConsentListener stores a loaded form.
     */
    public ConsentForm consentForm;
    public final ConsentInformation consentInformation;

    public ConsentManager(MainActivity activity2, Function0 callback2) {
        this.activity = activity2;
        this.callback = callback2;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity2);
        // The request is asynchronous, so the callback can run only after this constructor
        // returns.
        this.consentInformation.requestConsentInfoUpdate(activity2, params, new ConsentListener(this), new ConsentListener(this));
    }
}
