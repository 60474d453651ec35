/*
 * Cleans a peer certificate chain by calling a reflectively obtained method on a target object.
 * The call passes the chain as an X509Certificate array, the key type "RSA" and the host name.
 * Failures inside the called method surface as SSLPeerUnverifiedException, and access failures
 * become AssertionError.
 */
package net.ralmero.platform;

import okhttp3.internal.tls.CertificateChainCleaner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ReflectiveTrustChainCleaner extends CertificateChainCleaner {
    public final Method method;
    public final Object target;

    public ReflectiveTrustChainCleaner(Object obj, Method method) {
        this.target = obj;
        this.method = method;
    }

    @Override
    public final List clean(List list, String str) {
        try {
            try {
                return (List) this.method.invoke(this.target, (X509Certificate[]) list.toArray(new X509Certificate[list.size()]), "RSA", str);
            } catch (InvocationTargetException e) {
                // The original InvocationTargetException is kept as the cause so the underlying
                // failure stays visible.
                SSLPeerUnverifiedException peerUnverifiedException = new SSLPeerUnverifiedException(e.getMessage());
                peerUnverifiedException.initCause(e);
                // sneakyThrow never returns; the throw keyword only satisfies the compiler.
                throw sneakyThrow(peerUnverifiedException);
            }
        } catch (IllegalAccessException e2) {
            throw new AssertionError(e2);
        }
    }

    /**
     * Every instance equals every other, whatever its target or method, and hashCode returning 0
     * keeps hashing consistent with that.
     */
    public final boolean equals(Object obj) {
        return obj instanceof ReflectiveTrustChainCleaner;
    }

    public final int hashCode() {
        return 0;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
