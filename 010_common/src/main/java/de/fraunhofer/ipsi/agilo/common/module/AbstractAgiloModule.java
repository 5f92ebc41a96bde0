/*
 * Base for modules that fill one Properties object from configuration. loadConfiguration first
 * loads defaults from a classpath resource derived from the runtime class name. If a configuration
 * URL was set beforehand through setConfigurationURL, it then loads that URL into the same
 * Properties object. Subclasses read the result through getProperties.
 */
package de.fraunhofer.ipsi.agilo.common.module;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle;
import de.fraunhofer.ipsi.agilo.common.util.StringHelper;
import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.net.URL;
import java.util.Properties;

public abstract class AbstractAgiloModule 
	extends AbstractLifeCycle 
        implements IAgiloModule {

	private static final ILogger log = 
        LogFactory.getLogger(AbstractAgiloModule.class);

	private String configurationURL;
    private Properties properties;

	public AbstractAgiloModule() {
		super();
		
		this.properties = new Properties();
	}

	/**
	 * Defaults are loaded even when no URL is set; a null or empty URL returns false, otherwise
	 * the result of loading the URL is returned.
	 */
	protected boolean loadConfiguration() throws Exception {
        loadDefaultConfiguration();

        if (getConfigurationURL() == null || 
            getConfigurationURL().length() == 0) {

            log.debug("No configuration URL specified");
            return false;
        }

		return SystemProperties.loadProperties(getProperties(), 
                                               getConfigurationURL(), log);
	}

    protected void loadDefaultConfiguration() {
        String plainClassName = StringHelper.getClassName(getClass());

        // load module default environment
        URL propertiesURL = 
            getClass().getResource("res/" + plainClassName + ".xml");

        // A missing default resource is skipped without any log entry.
        if (propertiesURL != null) {
            SystemProperties.loadProperties(
                getProperties(), propertiesURL.toString(), log);

            log.trace("Default module properties loaded successfully: " + 
                      propertiesURL);
        }
    }

	public void setConfigurationURL(String configurationURL) {
		this.configurationURL = configurationURL;
	}

	protected String getConfigurationURL() {
		return configurationURL;
	}

	protected Properties getProperties() {
		return properties;
	}
	
	public String toString() {
		return StringHelper.getClassName(getClass());
	}
}
