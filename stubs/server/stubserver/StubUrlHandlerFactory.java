/*
 * Stand-in plumbing, test side: sends every http(s) URL that the code opens to the SDK server's stand-in (StubServer),
 * at the address in the system property stubserver.address. The app keeps its https:// literals; the stand-in still
 * sees the original path and query, and the original host in the X-Stub-Host header. The connections are plain
 * java.net.HttpURLConnection, so the app's casts hold.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class StubUrlHandlerFactory implements URLStreamHandlerFactory {

    /** made before the factory is installed, so it keeps the JDK's own http handler */
    private static final URL DIRECT = direct();

    private static boolean installed;

    private static URL direct() {
        try {
            return new URL("http://127.0.0.1/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL takes one factory per JVM; a second call (e.g. from another class loader's copy) leaves the first in place */
    static synchronized void install() {
        if (!installed) {
            installed = true;
            try {
                URL.setURLStreamHandlerFactory(new StubUrlHandlerFactory());
            } catch (Error alreadySet) {
                // the first copy reads the same property, so it reaches the latest stand-in
            }
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // Unlike the JDK, https URLs get a plain http connection, never an
                // HttpsURLConnection. Only the path and query are kept, and the original port is
                // dropped.
                URL to = new URL(DIRECT, "http://" + System.getProperty(StubServer.ADDRESS_PROPERTY) + u.getFile());
                URLConnection connection = to.openConnection(Proxy.NO_PROXY);
                connection.setRequestProperty(StubServer.HOST_HEADER, u.getHost());
                return connection;
            }

            @Override
            protected int getDefaultPort() {
                return "https".equals(protocol) ? 443 : 80;
            }

            @Override
            protected InetAddress getHostAddress(URL u) {
                // URL.equals and hashCode compare host names; no lookup of the .example hosts
                return null;
            }
        };
    }
}
