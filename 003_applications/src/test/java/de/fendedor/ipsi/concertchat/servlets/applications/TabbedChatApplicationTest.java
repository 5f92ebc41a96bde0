/*
 * Checks the client class name of TabbedChatApplication and its HTML export. The export must write
 * one table row per message with only the text parts, with nothing for references and nothing
 * before the table.
 */
package de.fendedor.ipsi.concertchat.servlets.applications;

import static org.junit.Assert.assertEquals;

import de.fendedor.ipsi.chatblocks2.model.IMarker;
import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.chatblocks2.model.IReferenceableDocument;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TabbedChatApplicationTest {

	/** Client class name; the export renders each message's text, no material, nothing for references. */
	@Test
	public void exportsMessagesAsHtmlWithoutMaterial() throws Exception {
		DefaultApplication app = new TabbedChatApplication();
		assertEquals("de.fendedor.ipsi.concertchat.applications.tabbedChat.TabbedChat", app.getClientClassName());
		// A reference with no target and an empty marker; the export must add nothing for it.
		IReference ref = new IReference() {
			public IReferenceableDocument getTarget() { return null; }
			public IMarker getMarker() { return new IMarker() {}; }
		};
		final MessageContainer m1 = new MessageContainer("c1", "chat", "m1", "hello", true);
		// The list payload is split into parts: "see " and "this" join to "see this", and ref goes
		// to handleUnknownReference, which must add nothing here.
		final MessageContainer m2 = new MessageContainer("c1", "chat", "m2", new ArrayList(Arrays.asList("see ", ref, "this")), true);
		// The lambda implements getMessages of IChannelStorage: both messages for "c1", null for
		// any other ID.
		String html = app.createExport().exportChannel("c1", id -> "c1".equals(id) ? Arrays.asList(m1, m2) : null);
		assertEquals("<html><body><table><tr><td>hello</td></tr><tr><td>see this</td></tr></table></body></html>", html);
	}
}
