package de.fendedor.ipsi.concertchat.server.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TabbedBrowserApplicationTest {

	/** The browser client class is loaded by name; the application has no export. */
	@Test
	public void namesBrowserClientClass() throws Exception {
		TabbedBrowserApplication app = new TabbedBrowserApplication();
		assertEquals("de.fendedor.ipsi.concertchat.applications.tabbedChat.jdicBrowser.TabbedBrowser", app.getClientClassName());
		assertNull(app.createExport());
	}
}
