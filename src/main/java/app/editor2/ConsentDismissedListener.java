/*
 * Runs when the consent form is closed: it invokes the manager's callback and then loads the
 * consent form again through a new ConsentListener. If consent is still required, that listener
 * shows the form once more, and it invokes the callback again otherwise.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;

    public ConsentDismissedListener(ConsentManager consentManager) {
        this.manager = consentManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        int consentStatus = this.manager.consentInformation.getConsentStatus();
        Function0 callback = this.manager.callback;
        // The callback runs whatever the consent status is, so the status read above does not
        // change the outcome.
        if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            callback.invoke();
        } else {
            callback.invoke();
        }
        // One ConsentListener instance serves as both the success and the failure listener.
        UserMessagingPlatform.loadConsentForm(this.manager.activity, new ConsentListener(this.manager), new ConsentListener(this.manager));
    }
}
