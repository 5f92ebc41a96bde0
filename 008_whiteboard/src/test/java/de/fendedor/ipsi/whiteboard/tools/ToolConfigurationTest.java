/*
 * Checks ToolConfiguration, which builds ToolDescriptions from properties under the "whiteboard."
 * prefix. The first test passes properties in directly. The second serves XML property files from
 * a local HTTP server and from a file in the test classes directory, to see which source
 * getTools() reads first. The three nested classes are public, empty and have public no-argument
 * constructors, so the configuration can create them from their class names.
 */
package de.fendedor.ipsi.whiteboard.tools;

import static org.junit.Assert.*;

import de.fendedor.ipsi.whiteboard.View;
import de.fendedor.ipsi.whiteboard.operation.IMoveHandler;
import de.fendedor.ipsi.whiteboard.system.IImportAspectHandler;
import de.fendedor.ipsi.whiteboard.tools.ToolConfiguration.ToolDescription;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ToolConfigurationTest {
	public static class SampleView extends View {
	}

	public static class SampleMoveHandler implements IMoveHandler {
	}

	public static class SampleImporter implements IImportAspectHandler {
	}

	/**
	 * A key is made of this prefix, a tool key from the space-separated "tools" list, and a suffix
	 * such as ".stuff" or ".view".
	 */
	private static final String PREFIX = "whiteboard.";

	@Test
	public void getToolsKeepsOrderAndSkipsToolsWhoseClassesCannotBeLoaded() {
		Properties props = new Properties();
		// "missing" names a stuff class that cannot be loaded, so that tool is dropped and text
		// becomes the second description.
		props.setProperty(PREFIX + "tools", "pen missing text");
		tool(props, "pen", "java.lang.String", SampleView.class.getName());
		props.setProperty(PREFIX + "pen.tool", SampleTool.class.getName());
		props.setProperty(PREFIX + "pen.editor", "javax.swing.JTextField");
		props.setProperty(PREFIX + "pen.moveHandler", SampleMoveHandler.class.getName());
		props.setProperty(PREFIX + "pen.importAscpectHandler", SampleImporter.class.getName());
		tool(props, "missing", "no.such.Stuff", SampleView.class.getName());
		tool(props, "text", "java.lang.Integer", SampleView.class.getName());

		ToolDescription[] tools = ToolConfiguration.getTools(props);
		assertEquals(2, tools.length);
		ToolDescription pen = tools[0];
		assertEquals(String.class, pen.getStuffClass());
		assertEquals(Integer.class, tools[1].getStuffClass());
		assertTrue(pen.getRenderer() instanceof SampleView);
		assertTrue(pen.getTool() instanceof SampleTool);
		// getTool gives a new instance on each call.
		assertNotSame(pen.getTool(), pen.getTool());
		assertEquals(javax.swing.JTextField.class, pen.getEditorClass());
		assertTrue(pen.getMoveHandler() instanceof SampleMoveHandler);
		assertTrue(pen.getImportAspectHandler() instanceof SampleImporter);
		// classes that are not named give null
		assertNull(tools[1].getTool());
		assertNull(tools[1].getEditorClass());
		assertNull(tools[1].getMoveHandler());
	}

	@Test
	public void getToolsReadsTheWebThenTheExtensionThenTheDefault() throws Exception {
		Map<String, String> served = new ConcurrentHashMap<String, String>();
		// Port 0 lets the system choose a free port. The handler answers a known path with 200 and
		// its UTF-8 body, and any other path with 404 and no body (length -1).
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = served.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// The paths the configuration asks for on the web server named by the two system
		// properties set below.
		String res = "/concertChat/res/de/fendedor/ipsi/whiteboard/system/";
		// Written below the location the test classes were loaded from, where getTools finds it
		// once both web files are gone.
		File extension = new File(new File(ToolConfigurationTest.class.getProtectionDomain()
				.getCodeSource().getLocation().toURI()), "de/fendedor/ipsi/whiteboard/system/extension/res/tools.xml");
		System.setProperty("agilo.webserver.name", "127.0.0.1");
		System.setProperty("agilo.webserver.port", String.valueOf(server.getAddress().getPort()));
		try {
			// Each source names a different stuff class, so the first tool's stuff class shows
			// which source was read: Integer for the served extension file, Long for the served
			// base file, Short for the local extension file.
			served.put(res + "extension/res/tools.xml", config("java.lang.Integer"));
			served.put(res + "res/tools.xml", config("java.lang.Long"));
			extension.getParentFile().mkdirs();
			Files.write(extension.toPath(), config("java.lang.Short").getBytes(StandardCharsets.UTF_8));
			assertEquals(Integer.class, ToolConfiguration.getTools()[0].getStuffClass());

			served.remove(res + "extension/res/tools.xml");
			assertEquals(Long.class, ToolConfiguration.getTools()[0].getStuffClass());

			served.clear();
			assertEquals(Short.class, ToolConfiguration.getTools()[0].getStuffClass());

			// The delete must succeed, or the last assertion would read the Short file again.
			assertTrue(extension.delete());
			// the shipped default names no tool
			assertEquals(0, ToolConfiguration.getTools().length);
		} finally {
			// Removes the file, stops the server and clears both properties even when an assertion
			// fails, so later tests see none of them.
			extension.delete();
			server.stop(0);
			System.clearProperty("agilo.webserver.name");
			System.clearProperty("agilo.webserver.port");
		}
	}

	private static void tool(Properties props, String key, String stuff, String view) {
		props.setProperty(PREFIX + key + ".stuff", stuff);
		props.setProperty(PREFIX + key + ".view", view);
	}

	/**
	 * Returns a properties XML document as storeToXML writes it, naming a single tool "t" with the
	 * given stuff class and SampleView as its view.
	 */
	private static String config(String stuff) throws Exception {
		Properties props = new Properties();
		props.setProperty(PREFIX + "tools", "t");
		tool(props, "t", stuff, SampleView.class.getName());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		props.storeToXML(out, null);
		return out.toString("UTF-8");
	}
}
