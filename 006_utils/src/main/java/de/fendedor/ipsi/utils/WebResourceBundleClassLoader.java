package de.fendedor.ipsi.utils;

import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class implements a classloader for resource bundles that are stored on
 * a webserver.
 * <p>The bundles are loaded from
 *   http://&lt;webserver name&gt;:&lt;webserver port&gt;&lt;webapp path&gt;&lt;properties path&gt;
 * <p>The system properties named by SERVER_NAME_KEY and SERVER_PORT_KEY hold the
 * names of the system properties that contain the webserver name and port.
 * The webapp path (default: /concertChat/) and the properties path
 * (default: res/) are read from WEBAPPS_PATH_KEY and PROPERTIES_RELATIVE_PATH_KEY.
 */
public class WebResourceBundleClassLoader extends ClassLoader {

  /**
   * Cached after the first successful build and never rebuilt, so later changes to the properties
   * are ignored. It stays null after a malformed spec, so the next call tries again.
   */
  private static URL propertiesFolderURL = null;


	public static final String SERVER_NAME_KEY = "ipsi.key.webserver.name";
	public static final String SERVER_PORT_KEY = "ipsi.key.webserver.port";
	public static final String PROPERTIES_RELATIVE_PATH_KEY = "ipsi.webproperties.path";
	public static final String WEBAPPS_PATH_KEY = "ipsi.webapp.path";

	public static String getWebserverName() {
		// Two-level lookup: SERVER_NAME_KEY holds the name of the property that holds the server
		// name. That property falls back to the default key when unset.
		String key = SystemProperties.getProperty(SERVER_NAME_KEY, "agilo.webserver.name");
		// An empty string is returned when the named property is unset.
		return SystemProperties.getProperty(key, "");
	}
	public static String getWebappPath() {
		return SystemProperties.getProperty(WEBAPPS_PATH_KEY, "/concertChat/");
	}
	public static String getWebserverPort() {
		String key = SystemProperties.getProperty(SERVER_PORT_KEY, "agilo.webserver.port");
		return SystemProperties.getProperty(key, "");
	}
	public static String getPropertiesPath() {
		return SystemProperties.getProperty(PROPERTIES_RELATIVE_PATH_KEY , "res/");
	}
	
	public static String getWebserverURL() {
		String webserverName = getWebserverName();
		String webserverPort = getWebserverPort();
		return new StringBuffer()
		.append("http://")
		.append(webserverName)
		.append(!"80".equals(webserverPort) ? ":" + webserverPort : "")
		.append("/")
		.toString();
	}

  public static URL getWebappURL() {
		String webserverName = getWebserverName();
		String webserverPort = getWebserverPort();
		String webappPath = getWebappPath();
	    String completeSpec = new StringBuffer()
	    .append("http://")
	    .append(webserverName)
	    .append(":")
	    .append(webserverPort)
	    .append(webappPath)
	    .toString();

	    try {
		    return new URL(completeSpec);
		  }
	    catch (MalformedURLException e) {
	      Log.error("URL of the properties misconfigured: " + e.getMessage());
	      Log.error("  complete url:   " + completeSpec);
	      Log.error("  webserver name: " + webserverName);
	      Log.error("  webserver port: " + webserverPort);
	      Log.error("  webapp path:    " + webappPath);
	    }
	    // Reached only after a malformed spec has been logged.
	    return null;
  }
  
  public static URL getPropertiesFolderURL() {
    if(propertiesFolderURL == null) {
    	String webserverName = getWebserverName();
    	String webserverPort = getWebserverPort();
    	String webappPath = getWebappPath();
    	String propertiesPath = getPropertiesPath();
	    String completeSpec = new StringBuffer()
	    .append("http://")
	    .append(webserverName)
	    .append(":")
	    .append(webserverPort)
	    .append(webappPath)
	    .append(propertiesPath)
	    .toString();

	    try {
		    propertiesFolderURL = new URL(completeSpec);
		  }
      catch (MalformedURLException e) {
        Log.error("URL of the properties misconfigured: " + e.getMessage());
        Log.error("  complete url:   " + completeSpec);
        Log.error("  webserver name: " + webserverName);
        Log.error("  webserver port: " + webserverPort);
        Log.error("  webapp path:    " + webappPath);
        Log.error("  resource path:  " + propertiesPath);
      }
		}

    return propertiesFolderURL;
  }


	
	public WebResourceBundleClassLoader() {
		Log.debug("Creating WebResourceBundleClassLoader");
	}
	
  /**
   * this methods overlays the load methods to avoid the normal loading process.
   * We avoid the standart class loading process, to access a path that does
   * not looks like a java package.
 * @param name like german.properties
 */
  	public InputStream getResourceAsStream(final String name) {
	  Log.debug("Try to load resBundle " + name);
  	  
  	  try {
  	    // The name is resolved relative to the folder URL. Any exception, including the one from a
  	    // null folder URL, is logged at debug level and gives null. The caller owns and must close
  	    // the returned stream.
  	    URL url = new URL(getPropertiesFolderURL(),name);
        Log.debug("  --> " + url);
        InputStream is = url.openStream();
        Log.debug("  --> DONE");
        return is;
      }
      catch (Exception e) {
        Log.debug("  --> NOT POSSIBLE: )" + e.getMessage());
      }
      return null;
    }
	    

  /**
   * ResourceBundle.getBundle asks getResource, which ends here: the same URL that
   * getResourceAsStream opens, or null where that URL cannot be built.
   */
  protected URL findResource(final String name) {
    try {
      return new URL(getPropertiesFolderURL(), name);
    }
    catch (MalformedURLException e) {
      return null;
    }
  }
}
