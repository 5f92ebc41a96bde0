/*
 * Checks that WebResourceBundleClassLoader builds its web app URL from indirectly named system
 * properties, and that it loads single resources and whole resource bundles over HTTP below the
 * web app path plus the properties path. A local HTTP server answers each request under
 * /chat/props/ with the requested path as one properties line, and with status 404 for paths
 * ending in "missing".
 */
package de.fendedor.ipsi.utils;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.Test;

public class WebResourceBundleClassLoaderTest {

    @Test
    public void readsResourceFromConfiguredWebServer() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back from getAddress
        // for the port property and the expected URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chat/props/", exchange -> {
            byte[] body = ("path=" + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The 404 answer lets the test check that a resource the server does not have comes
            // back as null.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The server name and port are read from the properties that these two keys name.
        System.setProperty(WebResourceBundleClassLoader.SERVER_NAME_KEY, "test.webserver.name");
        System.setProperty(WebResourceBundleClassLoader.SERVER_PORT_KEY, "test.webserver.port");
        System.setProperty("test.webserver.name", "127.0.0.1");
        System.setProperty("test.webserver.port", String.valueOf(server.getAddress().getPort()));
        System.setProperty(WebResourceBundleClassLoader.WEBAPPS_PATH_KEY, "/chat/");
        System.setProperty(WebResourceBundleClassLoader.PROPERTIES_RELATIVE_PATH_KEY, "props/");
        try {
            assertEquals(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/chat/"),
                    WebResourceBundleClassLoader.getWebappURL());
            WebResourceBundleClassLoader loader = new WebResourceBundleClassLoader();
            try (InputStream in = loader.getResourceAsStream("de/gui.properties")) {
                assertEquals("path=/chat/props/de/gui.properties", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertNull(loader.getResourceAsStream("missing"));
            // Each served file reads as a properties file with the key "path".
            assertEquals("/chat/props/gui_de.properties",
                    ResourceBundle.getBundle("gui", Locale.GERMAN, loader).getString("path"));
        } finally {
            // Stopping the server and clearing all six properties in finally keeps these settings
            // away from later tests in the same JVM, also when an assertion fails.
            server.stop(0);
            for (String key : new String[] {WebResourceBundleClassLoader.SERVER_NAME_KEY,
                    WebResourceBundleClassLoader.SERVER_PORT_KEY, "test.webserver.name", "test.webserver.port",
                    WebResourceBundleClassLoader.WEBAPPS_PATH_KEY,
                    WebResourceBundleClassLoader.PROPERTIES_RELATIVE_PATH_KEY}) {
                System.clearProperty(key);
            }
        }
    }
}
