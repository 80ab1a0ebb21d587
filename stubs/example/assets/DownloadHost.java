// Stand-in for the download host assets.example, which can't be had here: a small HTTPS file server
// on this machine serving the files of one folder under /tracks/. A run points the host name at
// loopback (jdk.net.hosts.file) and trusts the server's certificate (javax.net.ssl.trustStore).
package example.assets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DownloadHost {

    private static boolean started;

    /**
     * Serves folder on 127.0.0.1:port with the key in the given keystore; only one host runs at once,
     * so a second call does nothing.
     */
    public static synchronized void start(File keyStoreFile, String password, final File folder, int port)
            throws Exception {
        if (started) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keyStoreFile);
        try {
            keyStore.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            // Another run on this machine (or another class loader of this one) already serves the host.
            started = true;
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/tracks/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/tracks/".length());
                File file = new File(folder, name);
                if (!"GET".equals(exchange.getRequestMethod()) || name.contains("/") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, file.length());
                OutputStream out = exchange.getResponseBody();
                try {
                    Files.copy(file.toPath(), out);
                } finally {
                    out.close();
                }
            }
        });
        server.start();
        started = true;
    }
}
