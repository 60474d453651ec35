/*
 * Applies ALPN to TLS sockets through two methods obtained by reflection. One sets the protocol
 * list on SSLParameters, and the other reads the negotiated protocol from the socket. Any failure
 * to invoke either method becomes an AssertionError.
 */
package net.ralmero.platform;

import okhttp3.internal.platform.Platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AlpnSocketAdapter extends Platform {
    public final Method getSelectedProtocolMethod;
    public final Method setParametersMethod;

    /**
     * The first argument is the setter used on SSLParameters and the second is the getter used on
     * the socket; swapping them would invoke each method on the wrong object type.
     */
    public AlpnSocketAdapter(Method method, Method method2) {
        this.setParametersMethod = method;
        this.getSelectedProtocolMethod = method2;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String str, List list) {
        try {
            SSLParameters sslParameters = socket.getSSLParameters();
            List<String> alpnProtocolNames = Platform.alpnProtocolNames(list);
            // The protocol names are passed as a single String[] argument, then the changed
            // parameters are written back to the socket.
            this.setParametersMethod.invoke(sslParameters, new Object[]{alpnProtocolNames.toArray(new String[alpnProtocolNames.size()])});
            socket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError("unable to set ssl parameters", e);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        try {
            String str = (String) this.getSelectedProtocolMethod.invoke(socket, new Object[0]);
            // A null or empty result means no protocol was negotiated, so both cases map to null.
            if (str != null && !str.equals("")) {
                return str;
            }
            return null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError("unable to get selected protocols", e);
        }
    }
}
