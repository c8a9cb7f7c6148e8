/*
 * Turns on TLS 1.2 for an OkHttp client on older Android releases by giving it a socket factory
 * that wraps the platform one and a connection spec list that prefers TLS 1.2.
 * enableTls12OnPreLollipop is the only entry point; Tls12SocketFactory forwards every socket
 * creation to the platform factory and patches each SSL socket it gets back. It has to be called
 * before the client opens connections, since only sockets made afterwards go through the wrapper.
 */
package com.norvario.kintouch.utils.ssl;

import android.os.Build;

import com.norvario.kintouch.utils.LogHelper;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.TlsVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SslHelper {

    /**
     * Android 4.1 to 4.4 support TLS 1.2 but leave it off on new sockets. There the client gets a
     * socket factory that turns it on; Lollipop and later need nothing.
     */
    public static void enableTls12OnPreLollipop(OkHttpClient client) {
        // The check covers API 16 up to and including API 21; outside that range the client is
        // left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null arguments give the default key managers, trust managers and random source.
                sslContext.init(null, null, null);
                client.setSslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));

                // The first spec allows only TLS 1.2 and is tried first; COMPATIBLE_TLS is the
                // fallback, and CLEARTEXT keeps plain http URLs working.
                ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                client.setConnectionSpecs(Arrays.asList(tls12, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
            } catch (Exception e) {
                // A failure is only logged, so the client keeps its default settings, or just the
                // new socket factory if the failure came after it was set.
                LogHelper.e(LogHelper.getTag(SslHelper.class), "TLS 1.2 could not be enabled: " + e);
            }
        }
    }

    /**
     * Delegates to the platform factory and enables TLS 1.1 and 1.2 on every socket it makes.
     */
    private static class Tls12SocketFactory extends SSLSocketFactory {
        /**
         * Passing exactly these replaces the socket's enabled list, so older protocols end up off
         * on patched sockets.
         */
        private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

        private final SSLSocketFactory delegate;

        Tls12SocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // This overload layers TLS over an already connected socket; its result is patched
            // like the rest.
            return patch(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return patch(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return patch(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return patch(delegate.createSocket(address, port, localAddress, localPort));
        }

        private Socket patch(Socket socket) {
            // Plain sockets from the delegate are passed back unchanged.
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
            }
            return socket;
        }
    }
}
