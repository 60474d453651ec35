/*
 * Drives the consent flow after ConsentManager starts it. A successful info update loads the form
 * if one is available. A loaded form is stored on the manager and shown only when consent is
 * required. Every other outcome, including both failure paths, ends by invoking the manager's
 * callback. The manager's fields are the only state shared across these steps.
 */
package app.editor2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentManager owner;

    public ConsentListener(ConsentManager consentManager) {
        this.owner = consentManager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // With no form available the flow ends here and the app continues through the callback.
        if (this.owner.consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(this.owner.activity, new ConsentListener(this.owner), new ConsentListener(this.owner));
        } else {
            this.owner.callback.invoke();
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        // Stored before the status check, so the manager keeps the form even when it is not shown.
        this.owner.consentForm = form;
        // Only REQUIRED shows the form; OBTAINED, NOT_REQUIRED or UNKNOWN skip straight to the
        // callback.
        if (this.owner.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentForm consentForm = this.owner.consentForm;
            consentForm.show(this.owner.activity, new ConsentDismissedListener(this.owner));
        } else {
            this.owner.callback.invoke();
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        // A failed update still lets the app continue; the error is not inspected.
        this.owner.callback.invoke();
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        this.owner.callback.invoke();
    }
}
