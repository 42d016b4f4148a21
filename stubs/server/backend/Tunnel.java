package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside hosts the app names in literal https URLs (the complaint form, the
 * agreement PDF): an HTTP CONNECT proxy on loopback that tunnels every https connection, whatever
 * its host, to a TLS listener answering with the backend's own handler. The JVM is pointed at it
 * by https.proxyHost/https.proxyPort; the listener's certificate (stubs/server/tls.p12, named
 * for those hosts) comes from javax.net.ssl.keyStore and is trusted through javax.net.ssl.trustStore.
 */
final class Tunnel {
    private final ServerSocket proxy;
    private final HttpsServer tls;

    Tunnel(int port, HttpHandler handler) throws IOException {
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        tls.createContext("/", handler);
        tls.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "https tunnel");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        tls.stop(0);
    }

    private void accept() {
        while (true) {
            try {
                Socket c = proxy.accept();
                new Thread(() -> tunnel(c)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT request up to its blank line, answers 200 and copies both ways. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = b == '\r' || b == '\n' ? n + 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> copy(in, s));
            up.start();
            copy(s.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }
}
