package dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a connection whose URL names a resolved IP in place of its host: the handshake
 * (SNI) names the host of the connection's "host" header, so the server presents that host's
 * certificate.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    private final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    private String peerHost(String host) {
        String header = null;
        try {
            header = connection.getRequestProperty("host");
        } catch (IllegalStateException connected) {
            // some connections lock their request properties once connecting
        }
        return header != null ? header : host;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return base.createSocket(socket, peerHost(host), port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }
}
