/*
 * Adds or removes web message listeners on a WebView, named by the script argument.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import webcompat.MessageListener;
import webcompat.WebMessaging;

import webfeatures.WebFeature;
import webfeatures.WebViewFactoryHolder;

public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String script, @NonNull Set<String> allowedOrigins, @NonNull MessageListener listener) {
        WebMessaging.addListener(webView, script, allowedOrigins, listener);
    }

    public void a(@NonNull WebView webView, @NonNull String script) {
        int token = WebMessaging.token;
        // Fails with UnsupportedOperationException before touching the WebView when the
        // message-listener feature is unavailable; the adding overload hands straight to
        // WebMessaging.addListener with no such check here.
        if (!WebFeature.MESSAGE_LISTENER.isSupported()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        WebViewFactoryHolder.FACTORY.createWebView(webView).removeWebMessageListener(script);
    }
}
