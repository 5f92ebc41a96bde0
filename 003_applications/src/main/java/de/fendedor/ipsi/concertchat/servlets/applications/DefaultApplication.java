package de.fendedor.ipsi.concertchat.servlets.applications;

import de.fendedor.ipsi.concertchat.servlets.applications.export.AbstractHTMLColumnExport;

/**
 * Describes a server application: the client class to start and the class of its HTML export.
 */
public class DefaultApplication {

    private String clientClassName;

    private Class exportClass;

    /**
     * @param exportClass an AbstractHTMLColumnExport subclass with a public no-argument
     *            constructor, or null when the application has no export
     */
    public DefaultApplication(String clientClassName, Class exportClass) {
        this.clientClassName = clientClassName;
        this.exportClass = exportClass;
    }

    public String getClientClassName() {
        return clientClassName;
    }

    /**
     * @return a new export of this application, or null when it has none
     */
    public AbstractHTMLColumnExport createExport() throws InstantiationException, IllegalAccessException {
        return exportClass == null ? null : (AbstractHTMLColumnExport) exportClass.newInstance();
    }
}
