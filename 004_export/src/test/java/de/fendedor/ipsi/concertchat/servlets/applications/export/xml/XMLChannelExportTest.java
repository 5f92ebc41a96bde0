/*
 * Checks the full XML text that XMLChannelExport writes for one channel. It must contain the
 * whiteboard material element, then each message with a ref element for each reference whose
 * target is the whiteboard. The marker part of each ref depends on the marker's kind.
 */
package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import static org.junit.Assert.assertEquals;

import de.fendedor.ipsi.chatblocks2.model.IMarker;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

import java.awt.Rectangle;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static de.fendedor.ipsi.concertchat.servlets.applications.export.WhiteboardExportTest.emptyMarker;
import static de.fendedor.ipsi.concertchat.servlets.applications.export.WhiteboardExportTest.imageMarker;
import static de.fendedor.ipsi.concertchat.servlets.applications.export.WhiteboardExportTest.ref;

public class XMLChannelExportTest {

	/** Whiteboard material with its channel, then each message's references with image or empty marker. */
	@Test
	public void writesWhiteboardAndReferences() throws Exception {
		// A dynamic proxy for IChannelWhiteboardModel: getDocumentID returns "wb1" and every other
		// method returns "c1", which includes getChannelID.
		Object wb = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IChannelWhiteboardModel.class },
				(p, m, a) -> m.getName().equals("getDocumentID") ? "wb1" : "c1");
		// m1's references: an image marker, an empty marker, a marker of neither kind that must
		// give a bare ref, and a ref with no target that must be skipped.
		final MessageContainer m1 = new MessageContainer("c1", "chat", "m1", new ArrayList(Arrays.asList("look",
				ref(wb, imageMarker(new Rectangle(10, 20, 30, 40), 3, 7)),
				ref(wb, emptyMarker(5)), ref(wb, new IMarker() {}), ref(null, null))), true);
		final MessageContainer m2 = new MessageContainer("c1", "chat", "m2", "no refs", true);
		StringWriter out = new StringWriter();
		// Only wb is written as material; the string "not material" must produce no output.
		new XMLChannelExport().exportChannel("c1", new Object[] { wb, "not material" }, id -> Arrays.asList(m1, m2), out);
		// Unlike the HTML export, the image marker's offset is written here; m2, a plain string
		// without references, gives an empty message element.
		assertEquals("<export channelID=\"c1\">\r\n"
				+ "  <whiteboard ID=\"wb1\">\r\n    <channel>c1</channel>\r\n  </whiteboard>\n\r\r\n"
				+ "  <messages>\r\n    <message ID=\"m1\">\r\n"
				+ "      <ref IDREF=\"wb1\">\r\n        <marker type=\"versionedImageMarker\"> \r\n"
				+ "            <area>10,20,30,40</area>\r\n            <version>3</version>\r\n"
				+ "            <offset>7</offset>\r\n        </marker>\r\n      </ref>\r\n"
				+ "      <ref IDREF=\"wb1\">\r\n        <marker type=\"versionedEmptyMarker\"> \r\n"
				+ "            <version>5</version>\r\n        </marker>\r\n      </ref>\r\n"
				+ "      <ref IDREF=\"wb1\">\r\n      </ref>\r\n"
				+ "    </message>\r\n    <message ID=\"m2\">\r\n    </message>\r\n  </messages>\r\n</export>\r\n",
				out.toString());
	}
}
