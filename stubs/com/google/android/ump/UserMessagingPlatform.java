// Stand-in for Google's User Messaging Platform (UMP consent SDK): consent is not required, no form exists.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static StandInConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new StandInConsentInformation();
        return consentInformation;
    }

    /** No form is ever available: the failure listener hears so on the main thread, as the SDK answers. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> failureListener.onConsentFormLoadFailure(
                new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    /** The update answers at once (on the main thread): consent not required, no form. */
    private static final class StandInConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }
    }
}
