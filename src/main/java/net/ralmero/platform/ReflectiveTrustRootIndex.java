/*
 * Finds the trusted root that issued and signed a given certificate. It calls a reflectively
 * obtained method on an X509TrustManager and unwraps the TrustAnchor that comes back. Instances
 * with equal trust managers and methods compare equal and hash alike, so they can be compared or
 * used as map keys.
 */
package net.ralmero.platform;

import okhttp3.internal.tls.TrustRootIndex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class ReflectiveTrustRootIndex implements TrustRootIndex {
    public final Method findByIssuerAndSignatureMethod;
    public final X509TrustManager trustManager;

    public ReflectiveTrustRootIndex(X509TrustManager x509TrustManager, Method method) {
        this.findByIssuerAndSignatureMethod = method;
        this.trustManager = x509TrustManager;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReflectiveTrustRootIndex)) {
            return false;
        }
        ReflectiveTrustRootIndex reflectiveTrustRootIndex = (ReflectiveTrustRootIndex) obj;
        // Both the trust manager and the method must be equal; either one alone is not enough.
        return this.trustManager.equals(reflectiveTrustRootIndex.trustManager) && this.findByIssuerAndSignatureMethod.equals(reflectiveTrustRootIndex.findByIssuerAndSignatureMethod);
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        X509Certificate trustedCert;
        try {
            TrustAnchor trustAnchor = (TrustAnchor) this.findByIssuerAndSignatureMethod.invoke(this.trustManager, x509Certificate);
            // A null anchor means no trusted issuer matched, and null is returned.
            if (trustAnchor != null) {
                trustedCert = trustAnchor.getTrustedCert();
            } else {
                trustedCert = null;
            }
            return trustedCert;
        } catch (IllegalAccessException e) {
            throw new AssertionError("unable to get issues and signature", e);
        } catch (InvocationTargetException unused) {
            return null;
        }
    }

    public final int hashCode() {
        // The method hash comes first, then the trust manager hash: with a method hash of 2 and a
        // trust manager hash of 5, the result is 2 * 31 + 5 = 67, and larger values wrap as int
        // arithmetic does.
        return this.findByIssuerAndSignatureMethod.hashCode() * 31 + this.trustManager.hashCode();
    }
}
