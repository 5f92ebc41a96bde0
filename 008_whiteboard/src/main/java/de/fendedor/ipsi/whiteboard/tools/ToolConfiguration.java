/*
 * Reads which whiteboard tools exist from a properties configuration and turns each entry into a
 * ToolDescription. getTools() tries the extension file and then the default file under a web
 * properties folder, then both again as plain resources, and keeps the first that loads.
 * getTools(Properties) then resolves each key listed in whiteboard.tools. A description holds the
 * data class and one ready view instance; it creates the tool, the move handler and the import
 * aspect handler anew by reflection on each request.
 */
package de.fendedor.ipsi.whiteboard.tools;

import de.fendedor.ipsi.utils.Log;
import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;
import de.fendedor.ipsi.utils.WebResourceBundleClassLoader;
import de.fendedor.ipsi.whiteboard.View;
import de.fendedor.ipsi.whiteboard.operation.IMoveHandler;
import de.fendedor.ipsi.whiteboard.system.IImportAspectHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

public class ToolConfiguration {
	private static final String EXTENSION_CONFIG_FILE = "de/fendedor/ipsi/whiteboard/system/extension/res/tools.xml";

	private static final String DEFAULT_CONFIG_FILE = "de/fendedor/ipsi/whiteboard/system/res/tools.xml";

	public static ToolDescription[] getTools() {
		Properties properties = null;
		// A null folder URL skips both web lookups.
		URL propertiesFolderURL = WebResourceBundleClassLoader.getPropertiesFolderURL();
		if (propertiesFolderURL != null) {
			properties = loadConfigFromWebserver(propertiesFolderURL,
					EXTENSION_CONFIG_FILE);
			if (properties == null) {
				properties = loadConfigFromWebserver(propertiesFolderURL,
						DEFAULT_CONFIG_FILE);
			}
		} 
		// Reached when there is no web folder or neither web file loaded; the extension file still
		// comes before the default file.
		if (properties == null) {
			properties = SystemProperties.loadNewProperties(EXTENSION_CONFIG_FILE);
		}
		if (properties == null) {
			properties = SystemProperties.loadNewProperties(DEFAULT_CONFIG_FILE);
		}
		return getTools(properties);
	}

	private static Properties loadConfigFromWebserver(
			URL propertiesFolderURL, String configFile) {
		try {
			// The path is resolved relative to the folder URL. A folder URL ending in a slash gets
			// the path appended; without the slash, its last segment is replaced.
			URL webConfigURL = new URL(propertiesFolderURL,
					configFile);
			return SystemProperties.loadNewProperties(webConfigURL
					.toExternalForm());
		} catch (MalformedURLException e) {
			// A malformed URL counts as not loaded, so the caller moves on to the next source.
			return null;
		}		
	}
	
	public static ToolDescription[] getTools(Properties properties) {
		ArrayList<ToolDescription> allTools = new ArrayList<ToolDescription>();
		String allToolsProp = properties.getProperty("whiteboard.tools");
		// Keys are separated by single spaces. For example, "pen text" gives pen and text, and
		// each key is looked up as whiteboard.pen.tool, whiteboard.pen.stuff and so on. Two spaces
		// in a row produce an empty key; its lookups return null, Class.forName then throws, and
		// the entry is skipped.
		String[] allToolKeys = allToolsProp.split(" ");
		for (int i = 0; i < allToolKeys.length; i++) {
			String toolKey = allToolKeys[i];
			Log.trace("Init " + toolKey + ":");
			String toolClassName = properties.getProperty("whiteboard." + toolKey + ".tool");
			String stuffClassName = properties.getProperty("whiteboard." + toolKey + ".stuff");
			String viewClassName = properties.getProperty("whiteboard." + toolKey + ".view");
			String editorClassName = properties.getProperty("whiteboard." + toolKey + ".editor");
			// The key is spelled importAscpectHandler, and configuration files must use exactly
			// that spelling.
			String importAspectHandlerClassName = properties.getProperty("whiteboard." + toolKey + ".importAscpectHandler");
			String moveHandlerClassName = properties.getProperty("whiteboard." + toolKey + ".moveHandler");
			Log.trace("  toolClassName = " + toolClassName);
			Log.trace("  stuffClassName = " + stuffClassName);
			Log.trace("  viewClassName = " + viewClassName);
			Log.trace("  editorClassName = " + editorClassName);
			Log.trace("  importAscpectHandler = " + importAspectHandlerClassName);
			Log.trace("  moveHandler = " + moveHandlerClassName);
			// Only the stuff and view classes are checked here. An entry whose stuff or view class
			// fails to load or instantiate is left out with a debug log. The tool, editor and
			// handler names are stored unchecked and resolved only when requested.
			try {
				Class stuffClass = Class.forName(stuffClassName);
				Class viewClass = Class.forName(viewClassName);
				// The view is created once and returned as the renderer for every use of this
				// description.
				View view = (View)viewClass.newInstance();
				ToolDescription description = new ToolDescription(toolClassName, stuffClass, view, editorClassName, importAspectHandlerClassName, moveHandlerClassName);
				allTools.add(description);
			} catch (Exception e) {
				Log.debug("  --> Could not init tool: " + e.getMessage(), e);
			}
		}
		// The array keeps the order of whiteboard.tools, minus skipped entries.
		ToolDescription[] toolsArray = new ToolDescription[allTools.size()];
		return allTools.toArray(toolsArray);
	}

	public static class ToolDescription {
		private String toolClassName;

		private Class stuffClass;

		private View renderer;

		private String editorClassName;

		private String importAspectHandlerClassName;

		private String moveHandlerClassName;

		public ToolDescription(String toolClassName, Class stuffClass,
				View renderer, String editorClassName, String importAspectHandlerClassName, String moveHandlerClassName) {
			super();
			this.toolClassName = toolClassName;
			this.stuffClass = stuffClass;
			this.renderer = renderer;
			this.editorClassName = editorClassName;
			this.importAspectHandlerClassName = importAspectHandlerClassName;
			this.moveHandlerClassName = moveHandlerClassName;
		}

		/**
		 * Each call builds a new instance through the no-argument constructor. Any failure,
		 * including a missing or null class name, returns null.
		 */
		public Tool getTool() {
			try {
				Log.trace("toolClassName = " + toolClassName);
				Class toolClass = Class.forName(toolClassName);
				return (Tool) toolClass.newInstance();
			} catch (Exception e) {
				return null;
			}
		}
		/**
		 * Works the same way as getTool, so an entry without a moveHandler property returns null.
		 */
		public IMoveHandler getMoveHandler() {
			try {
				Class moveHandlerClass = Class.forName(moveHandlerClassName);
				return (IMoveHandler) moveHandlerClass.newInstance();
			} catch (Exception e) {
				return null;
			}
		}		
		
		/**
		 * Also returns a new instance on each call, or null on any failure.
		 */
		public IImportAspectHandler getImportAspectHandler() {
			try {
				Class importerClass = Class.forName(importAspectHandlerClassName);
				return (IImportAspectHandler) importerClass.newInstance();
			} catch (Exception e) {
				return null;
			}
		}

		public Class getStuffClass() {
			return stuffClass;
		}

		public View getRenderer() {
			return renderer;
		}

		/**
		 * Loads the class without instantiating it, and returns null if it cannot be found.
		 */
		public Class getEditorClass() {
			try {
				return Class.forName(editorClassName);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * The private constructor leaves only static use.
	 */
	private ToolConfiguration() {
	}
}
