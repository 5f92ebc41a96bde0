/*
 * Builds the whiteboard column of an HTML export. loadMaterial supplies one placeholder whiteboard
 * document. addMaterialIntoTable writes an anchor, a heading and the full image for it.
 * handleUnknownReference turns references into linked thumbnail images. Every image address points
 * at the WhiteboardImage servlet, with channel, version, scale and marker query parameters built
 * by createImageLink.
 */
package de.fendedor.ipsi.concertchat.servlets.applications.export;

import de.fendedor.ipsi.chatblocks2.materialview.mutable.IVersionedMarker;
import de.fendedor.ipsi.chatblocks2.materialview.mutable.VersionedImageMarker;
import de.fendedor.ipsi.chatblocks2.model.DefaultReferencingContext;
import de.fendedor.ipsi.chatblocks2.model.IMarker;
import de.fendedor.ipsi.chatblocks2.model.IReference;
import de.fendedor.ipsi.chatblocks2.model.IReferencingContext;
import de.fendedor.ipsi.chatblocks2.referencing.ITargetViewModel;
import de.fendedor.ipsi.concertchat.persistency.server.IChannelStorage;
import de.fendedor.ipsi.whiteboard.model.CommandsHistory;
import de.fendedor.ipsi.whiteboard.model.ICommandHandler;
import de.fendedor.ipsi.whiteboard.model.IWhiteboardModel;
import de.fendedor.ipsi.whiteboard.referencing.IReferenceableWhiteboardModel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WhiteboardExport extends AbstractHTMLColumnExport {

	public static final String IMAGE_SERVLET = "WhiteboardImage";
	public static String VERSION = "version";
	public static String SCALE = "scale";
	public static String MARKER = "marker";

	public static final String STUFF_REF = "stuff";

	protected Object[] loadMaterial(IChannelStorage chStorage,
			DefaultReferencingContext dRefCtxt) {

		// Anonymous model whose only non-empty answers are the fixed document ID "whiteboardDoc"
		// and its own referencing context; command handler, history, view model and incoming
		// references return null, and registrations are ignored.
		IWhiteboardModel whiteboardModel = new IWhiteboardModel() {
			public ICommandHandler getCommandHandler() {
				return null;
			}
			public CommandsHistory getCommandsHistory() {
				return null;
			}
			public Object getDocumentID() {
				return "whiteboardDoc";
			}
			public void setReferenceableDocViewModel(ITargetViewModel vm) {}
			public ITargetViewModel getReferenceableDocViewModel() {
				return null;
			}
			public void registerIncomingReference(IReference reference) {}
			public List getIncomingReferences() {
				return null;
			}

			/**
			 * fake referencing context
			 */
			private DefaultReferencingContext referencingContext = new DefaultReferencingContext();
			public IReferencingContext getReferencingContext() {
				return referencingContext;
			}
		};

		// A single-element array, so the export receives exactly one whiteboard material.
		return new Object[]{whiteboardModel};
	}

	protected void addMaterialIntoTable(Object material, StringBuffer intro) {
		IReferenceableWhiteboardModel doc = (IReferenceableWhiteboardModel)material;

		// The anchor is named Material_ plus the document ID, so other parts of the page can link
		// to this material.
		intro.append("<a name=\"Material_").append(doc.getDocumentID()).append("\"></a>");
		intro.append("<h2 align=\"center\">").append("Whiteboard").append("</h2>");
		intro.append("<image src=\"");
		// Requests the image with no markers and -1 for both scale and version, giving for channel
		// c1: WhiteboardImage?channelID=c1&version=-1&scale=-1.
		intro.append(createImageLink(IMAGE_SERVLET, getChannelID(), Collections.EMPTY_LIST, -1, -1));
		intro.append("\">");
		intro.append("<hr>");
	}

	protected void handleUnknownReference(StringBuffer buf, ArrayList unknownReferences) {
		// Maps each version number to the list of marker rectangles that refer to that version, so
		// exactly one image is emitted per version.
		HashMap versions = new HashMap();
		IMarker marker;

		for(int i = 0; i < unknownReferences.size(); i++) {
			IReference reference = (IReference)unknownReferences.get(i);

				boolean isDoc = reference.getTarget() instanceof IWhiteboardModel;
				boolean isVersionedMarker = reference.getMarker() instanceof IVersionedMarker;

				// Only references whose target is a whiteboard and whose marker is versioned are
				// collected; all others are skipped without output.
				if(isDoc && isVersionedMarker){
					Integer version = new Integer(
						((IVersionedMarker)reference.getMarker()).getVersion());
					marker = reference.getMarker();
					ArrayList versionedMarkers = (ArrayList)versions.get(version);
					if ( versionedMarkers == null ) {
						versionedMarkers = new ArrayList();
						versions.put(version, versionedMarkers );
					}
					// A versioned marker that is not an image marker still creates the entry for
					// its version, so that version gets an image with no marker rectangles.
					if (marker instanceof VersionedImageMarker ) {
						VersionedImageMarker vMarker = (VersionedImageMarker) marker;
						versionedMarkers.add(vMarker.getRectangle());
					}
				}
			}

			// HashMap iteration order is unspecified, so images for several versions can appear in
			// any order; for versions 3 and 5 the output is two linked images joined by " & ".
			for ( Iterator iter = versions.keySet().iterator();iter.hasNext();) {
				Integer version = (Integer)iter.next();
				ArrayList markersList = (ArrayList) versions.get(version);

				createImageString(buf,IMAGE_SERVLET,getChannelID(),markersList,version.intValue());
				if ( iter.hasNext() )
					buf.append(" & ");
			}
	}

	/**
	 * Query order is fixed: channelID, version, scale, then one marker parameter per rectangle.
	 * For example, a 10x20 rectangle at (5,6) appends &marker=5,6,10,20.
	 */
	private static String createImageLink(String imageServlet, String channelID,
										  List markerRectangles, int scale, int version) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(imageServlet).append('?');


		buffer.append("channelID").append('=').append(channelID).append('&');
		buffer.append(WhiteboardExport.VERSION).append('=').append(version).append('&');
		buffer.append(WhiteboardExport.SCALE).append('=').append(scale);

		for (int i = 0; i < markerRectangles.size(); i++) {
			Rectangle r = (Rectangle)markerRectangles.get(i);
			buffer.append('&');
			buffer.append(WhiteboardExport.MARKER).append('=');
			buffer.append(r.x).append(',');
			buffer.append(r.y).append(',');
			buffer.append(r.width).append(',');
			buffer.append(r.height);
		}

		return buffer.toString();
	}

	public static void createImageString(StringBuffer buffer, String imageServlet,
										 String channelID,ArrayList versionedMarkers, int version) {
		// The thumbnail, requested at scale 100, is wrapped in a link to the same version at scale
		// -1, opened in the window or frame named bigimage.
		buffer.append("<a href =");
		buffer.append('"').append(createImageLink(imageServlet, channelID,
			versionedMarkers, -1, version)).append('"');
			buffer.append(" target=\"bigimage\">");
		buffer.append("<image src=");
		buffer.append('"').append(createImageLink(imageServlet, channelID,
			versionedMarkers, 100, version)).append('"').append('>');
		buffer.append("</a>");
	}
}
