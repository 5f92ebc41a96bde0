/*
 * Builds an application by handing the name of a browser class, loaded by reflection on first use,
 * to the inherited constructor.
 */
package de.fendedor.ipsi.concertchat.server.applications;

import de.fendedor.ipsi.concertchat.servlets.applications.DefaultApplication;

public class TabbedBrowserApplication
  extends DefaultApplication
{

  static Class tabbedBrowserClass = null;
  /** constructor */
  public TabbedBrowserApplication() {
    // The first construction loads the class and caches it in the static field; later
    // constructions reuse it.
    super((null == tabbedBrowserClass ? (tabbedBrowserClass = loadClass("de.fendedor.ipsi.concertchat.applications.tabbedChat.jdicBrowser.TabbedBrowser")) : tabbedBrowserClass).getName(), null);
  } // TabbedBrowserApplication

  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException ex) {
      // Rethrows as an unchecked error with the original exception as its cause.
      throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(ex));
    } // end of catch
  }

} // TabbedBrowserApplication
