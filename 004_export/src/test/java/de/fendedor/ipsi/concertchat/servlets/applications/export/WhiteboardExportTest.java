/*
 * Tests WhiteboardExport, the HTML export for whiteboard material. It also offers the factories
 * ref, imageMarker and emptyMarker, which XMLChannelExportTest imports. The expected page shows an
 * overview image of the whiteboard before the table. Each message row then shows its text plus one
 * linked thumbnail per marker version, with the image markers of one version merged into that
 * link's marker parameters.
 */
package de.fendedor.ipsi.concertchat.servlets.applications.export;

import static org.junit.Assert.assertTrue;

import de.fendedor.ipsi.chatblocks2.materialview.mutable.VersionedEmptyMarker;
import de.fendedor.ipsi.chatblocks2.materialview.mutable.VersionedImageMarker;
import de.fendedor.ipsi.chatblocks2.model.IMarker;
import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.chatblocks2.model.IReferenceableDocument;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WhiteboardExportTest {

	/**
	 * getTarget casts the target, so it throws unless the target is null or an
	 * IReferenceableDocument.
	 */
	public static IReference ref(final Object target, final IMarker marker) {
		return new IReference() {
			public IReferenceableDocument getTarget() { return (IReferenceableDocument) target; }
			public IMarker getMarker() { return marker; }
		};
	}

	/**
	 * The offset is carried but never appears in the expected HTML: markers with offset 0 and 7
	 * render alike.
	 */
	public static VersionedImageMarker imageMarker(final Rectangle r, final int version, final int offset) {
		return new VersionedImageMarker() {
			public Rectangle getRectangle() { return r; }
			public int getVersion() { return version; }
			public int getOffset() { return offset; }
		};
	}

	public static VersionedEmptyMarker emptyMarker(final int version) {
		return new VersionedEmptyMarker() {
			public int getVersion() { return version; }
		};
	}

	/**
	 * Overview link in the material table; one thumbnail per version with its image markers'
	 * rectangles, joined by " & "; references to other targets or without versioned marker add nothing.
	 */
	@Test
	public void rendersOverviewAndVersionThumbnails() {
		// loadMaterial gets null storage and context, so it must produce the whiteboard document
		// without either.
		Object wb = new WhiteboardExport().loadMaterial(null, null)[0];
		// m1 holds text, two image markers of version 3 and an empty marker of version 5, so two
		// thumbnails are expected: version 3 with both rectangles in order, and version 5 with
		// none.
		final MessageContainer m1 = new MessageContainer("c1", "chat", "m1", new ArrayList(Arrays.asList("look",
				ref(wb, imageMarker(new Rectangle(10, 20, 30, 40), 3, 0)),
				ref(wb, emptyMarker(5)),
				ref(wb, imageMarker(new Rectangle(1, 2, 3, 4), 3, 7)))), true);
		// Neither reference of m2 adds anything: one has no target, the other no marker.
		final MessageContainer m2 = new MessageContainer("c1", "chat", "m2", new ArrayList(Arrays.asList("x",
				ref(null, emptyMarker(4)), ref(wb, null))), true);
		String html = new WhiteboardExport().exportChannel("c1", id -> Arrays.asList(m1, m2));

		String head = "<html><body><a name=\"Material_whiteboardDoc\"></a><h2 align=\"center\">Whiteboard</h2>"
				+ "<image src=\"WhiteboardImage?channelID=c1&version=-1&scale=-1\"><hr><table><tr><td>look";
		String tail = "</td></tr><tr><td>x</td></tr></table></body></html>";
		// The link asks for the full image (scale=-1) in frame "bigimage", the thumbnail for
		// scale=100; each marker is encoded as x,y,width,height of its rectangle.
		String v3 = "<a href =\"WhiteboardImage?channelID=c1&version=3&scale=-1&marker=10,20,30,40&marker=1,2,3,4\" target=\"bigimage\">"
				+ "<image src=\"WhiteboardImage?channelID=c1&version=3&scale=100&marker=10,20,30,40&marker=1,2,3,4\"></a>";
		String v5 = "<a href =\"WhiteboardImage?channelID=c1&version=5&scale=-1\" target=\"bigimage\">"
				+ "<image src=\"WhiteboardImage?channelID=c1&version=5&scale=100\"></a>";
		assertTrue(html, html.startsWith(head) && html.endsWith(tail));
		String refs = html.substring(head.length(), html.length() - tail.length());
		// The order of the two versions is not fixed, so both orders are accepted.
		assertTrue(refs, refs.equals(v3 + " & " + v5) || refs.equals(v5 + " & " + v3));
	}
}
