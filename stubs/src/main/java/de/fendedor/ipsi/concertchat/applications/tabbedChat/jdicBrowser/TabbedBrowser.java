package de.fendedor.ipsi.concertchat.applications.tabbedChat.jdicBrowser;

/**
 * Stands in for the embedded-browser client of the tabbed browser application, a renderer built
 * on outside code that is not rebuilt here. <code>TabbedBrowserApplication</code> only loads this
 * class by name and passes its name on, so the stand-in has no members.
 */
public class TabbedBrowser {
}
