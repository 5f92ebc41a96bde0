/*
 * Ties a tabbed chat application to the default application base by passing it a client class name
 * and an export class. The nested export extends the HTML column export, but its material loading
 * yields an empty array and its table and unknown-reference hooks write nothing.
 */
package de.fendedor.ipsi.concertchat.servlets.applications;

import de.fendedor.ipsi.chatblocks2.model.DefaultReferencingContext;
import de.fendedor.ipsi.concertchat.persistency.server.IChannelStorage;
import de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport;

import java.util.ArrayList;

public class TabbedChatApplication extends DefaultApplication {

    public TabbedChatApplication() {
        // Passes the class name string and the export class literal to the DefaultApplication
        // constructor unchanged.
        super("de.fendedor.ipsi.concertchat.applications.tabbedChat.TabbedChat", TabbedExport.class);
    }

    public static class TabbedExport extends AbstractHTMLColumnExport {

        /**
         * @see de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport#loadMaterial(de.fendedor.ipsi.concertchat.persistency.server.IChannelStorage,
         *      de.fendedor.ipsi.chatblocks2.model.DefaultReferencingContext)
         */
        @Override
        protected Object[] loadMaterial(IChannelStorage channelStorage, DefaultReferencingContext referencingContext) {
            // Returns a zero-length array rather than null, so the caller gets no material
            // entries.
            return new Object[0];
        }

        /**
         * @see de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport#addMaterialIntoTable(java.lang.Object, java.lang.StringBuffer)
         */
        @Override
        protected void addMaterialIntoTable(Object material, StringBuffer intro) {
        }

        /**
         * @see de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport#handleUnknownReference(java.lang.StringBuffer, java.util.ArrayList)
         */
        @Override
        protected void handleUnknownReference(StringBuffer buf, ArrayList unknownReferences) {
        }
    }
}
