package de.fraunhofer.ipsi.agilo.common.module;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogContext;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.util.URLHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This class holds a registry of all modules that are available to the
 * Server at any particular time.
 */
public class BasicModuleRegistry {
	
	/**
	 * These codes only choose which listener callback notifyListeners calls. The registry does not
	 * record them per module.
	 */
	private static final int REGISTERED = 0;
	private static final int STARTING = 1;
	private static final int STARTED = 2;
	private static final int STOPPING = 3;
	private static final int STOPPED = 4;
	private static final int DEREGISTERED = 5;
	
	private static final ILogger log = 
        LogFactory.getLogger(BasicModuleRegistry.class);
    
	/**
	 * Keys combine the name and registration number. The ascending and descending name lists hold
	 * only if the comparator orders keys from latest to earliest registration.
	 */
	private TreeMap modules;
	
	// Hashtable is synchronized, so concurrent accesses are thread-safe
	// without any explicit synchronisation.
	private Hashtable nameNumberMapping;
	
	/**
	 * Starts at zero and only grows, so a replaced module gets a new, higher number and moves to
	 * the end of the order.
	 */
	private volatile int registrationCounter;
	
	/**
	 * Static, so every registry instance shares the same listeners and error handler.
	 */
	private static HashSet listeners = new HashSet();
    private static IRegistrationErrorHandler errorHandler;
	
	/**
	 * Constructor.
	 */
	public BasicModuleRegistry() {
		this.modules = new TreeMap(new RegistrationKeyComparator());
		this.nameNumberMapping = new Hashtable();
	}
	
	public static void setErrorHandler(IRegistrationErrorHandler errorHandler) {
        BasicModuleRegistry.errorHandler = errorHandler;
    }

	/**
	 * This method registers all Modules defined in the collection.
	 * The are instantiated, configured, registered and started.
	 * 
	 * @param modules the collection of information about modules
	 * @throws Exception
	 */
	public void registerModules(Collection modules) throws Exception {
        // A module that cannot be created is skipped. A StartFailedException is handled per
        // module, and any other exception leaves the loop, so the remaining definitions are not
        // registered.
        for (Iterator i = modules.iterator(); i.hasNext();) {
            ModuleDefinition moduleDef = 
                (ModuleDefinition)i.next();
            
            String name = moduleDef.getName();
            boolean showStartupFailedDialog = moduleDef.isShowStartFailedDialog();
            String startupFailedMessage = moduleDef.getStartupFailureMessage();            
            IAgiloModule agiloModule = createModule(moduleDef);
            
            if (agiloModule == null) {
                log.warn("Failed to create module " + moduleDef);
                continue;
            }
            
            try {
                registerModule(name, 
                               agiloModule, 
                               moduleDef.isStartImmediately());
            } catch (StartFailedException e) {
                if (moduleDef.isOptional()) {
                	log.warn("Could not start optional module " + name, 
                                 e.getCause());
                    // Optional modules pass no exception, so the handler only reports. Required
                    // modules pass it, and DefaultErrorHandler rethrows it, which ends the loop.
                    showErrorMessage(
                        name, 
                        showStartupFailedDialog, 
                        startupFailedMessage, 
                        null);
                } else {
                	log.fatal("Could not start required module " + name, 
                                  e.getCause());
                    showErrorMessage(
                        name, 
                        showStartupFailedDialog, 
                        startupFailedMessage, 
                        e);
                }
            }
        }
	}
    
    public static void showErrorMessage(
        String name,
        boolean showDialog,
        String message,
        StartFailedException e) {
        
        // Without a handler, start failures are only logged, even for required modules.
        if (errorHandler != null) {
            errorHandler.showErrorMessage(
                name, showDialog, message, e);
        }
    }
	
	/** 
	 * This method simply creates the Module instance without registering etc.
	 * @param defEntry
	 * @return the IAgiloModule instance that has been created.
	 */
	protected IAgiloModule createModule(ModuleDefinition defEntry) {
	    if (defEntry == null || defEntry.getClassName() == null)
            return null;
	    
        IAgiloModule module = null;
        try {
        	// Needs an accessible no-argument constructor. A class that does not implement
        	// IAgiloModule, or a constructor that throws, is not caught below and propagates.
        	Class moduleClazz = Class.forName(defEntry.getClassName());
        	module = 
                (IAgiloModule)moduleClazz.newInstance();
            if (defEntry.getConfigurationURL() != null)
                module.setConfigurationURL(URLHelper.getURL(
                    defEntry.getConfigurationURL()));
        } catch (InstantiationException e) {
        	log.error("### Failed to instantiate class. Check if class " + 
                          defEntry.getClassName() + 
                          " is not abstract or an interface", 
                      e);
        } catch (IllegalAccessException e) {
        	log.error("### Failed to access default constructor of class " + 
                          defEntry.getClassName(),
                      e);
        } catch (ClassNotFoundException e) {
        	log.error("### Class not found: " + defEntry.getClassName() +
                          ". Check classpath of the server", 
                      e);
        }
        
        // Null after any caught failure, and registerModules skips it.
        return module;
	}

	/**
	 * This method registers the module in the registry and starts it up.
	 * 
	 * @param module the module
	 * @param startImmediately true, if the module should be started immediately
	 * @throws StartFailedException if it fails to start the given module
	 * @throws RegistrationFailedException if the registration of the module failed 
     * for any other reason.
	 * @throws ModuleWillBeShutdownException if the currently running thread is 
     *  interrupted during registration.
	 */
	public void registerModule(String moduleName, 
                               IAgiloModule module, 
                               boolean startImmediately)
		throws RegistrationFailedException, ModuleWillBeShutdownException {
		
		if (moduleName == null || moduleName.equals(""))
			throw new RegistrationFailedException(
                "Cannot register module without name", module);
		if (module == null)
			throw new RegistrationFailedException("Cannot register NULL module", 
                                                  module);
		
		// isInterrupted only reads the flag, so it stays set for the caller. Nothing is registered
		// when the thread is already interrupted.
		if (Thread.currentThread().isInterrupted()) {
			InterruptedException e = new InterruptedException(
				"Thread interrupted - Aborting registration");
			throw new ModuleWillBeShutdownException(moduleName, e);
		}
		
		LogContext.push(moduleName);
		try {
			log.trace("Registering module: " + module + " [" + moduleName + "]");
		
			// Check if the module has already been registered
			if (isModuleRegistered(moduleName)) {
				log.warn("ServerModule with name " + 
	                         moduleName + 
	                         " already registered - Deregistering existing module");
				try {
					deregisterModule(moduleName, true);
				} catch (NoSuchModuleException e) {
					log.error("Weird - module already registered but not there?!?", 
	                          e);
				}
			}
		
			// Finally add into the registry (nothing to be wrong with it at this 
	        // point, if we haven't received an interrupt before.
			addModule(moduleName, module);
		
			log.debug("Module registered: " + module + " [" + moduleName + "]");
		
			notifyListeners(moduleName, module, REGISTERED);
		} finally {
			LogContext.pop();
		}
		
		// An interrupt that arrives here leaves the module registered but not started.
		if (Thread.currentThread().isInterrupted()) {
			InterruptedException e = new InterruptedException(
				"Thread interrupted - Aborting registration");
			throw new ModuleWillBeShutdownException(moduleName, e);
		}
		
		if (startImmediately) {
			try {
				startModule(moduleName);
			} catch (NoSuchModuleException e) {
				throw new RegistrationFailedException(
					"Module registered but not found for starting?!?", module);
			}
		}
	}
	
	/**
	 * This method deregisters the module from the registry.
	 * Note: You might consider stopping the module before deregistering
	 * if it was started.
	 * @param moduleName the module to be deregistered
	 * @throws NoSuchModuleException if the module has not been registered.
	 */
	public void deregisterModule(String moduleName) 
		throws NoSuchModuleException {

		try {
			LogContext.push(moduleName);
			deregisterModule(moduleName, true);
		} finally {
			LogContext.pop();
		}
	}
	
	/**
	 * Listeners see STOPPING and STOPPED, then DEREGISTERED. An unknown name throws before
	 * anything is stopped, and shutdown is called even on a module that was never started.
	 */
	private void deregisterModule(String moduleName, boolean doRemoving)
		throws NoSuchModuleException {
		
		if (moduleName == null || moduleName.equals(""))
			throw new NoSuchModuleException(moduleName);
		
		// let's see if we can find the module
		IAgiloModule module = lookup(moduleName);
		
		log.trace("Deregistering module: " + module + " [" + moduleName + "]");
		
		stopModule(moduleName);
		
		// only remove the module from the registry when necessary
		if (doRemoving)
			removeModule(moduleName);

		log.debug("Module deregistered: " + module + 
            " [" + moduleName + "]");
		
		notifyListeners(moduleName, module, DEREGISTERED);
	}
	
	////////////////////////////////////////
	//// Methods implementing the Registry
	////////////////////////////////////////
	
	/**
	 * This method adds the given module into the registry.
	 * 
	 * @param moduleName the name of the module
	 * @param module the module itself
	 */
	private void addModule(String moduleName, IAgiloModule module) {
		// Pre-increment makes 1 the first number. Registering A, B, then A again gives A=1, B=2,
		// and then A=3. The mapping and the tree must change together, because lookup rebuilds the
		// tree key from the mapped number.
		Integer registrationNumber = new Integer(++this.registrationCounter);
		RegistrationKey key = new RegistrationKey(moduleName, registrationNumber);
		
		// add name to mapping for fast lookup
		this.nameNumberMapping.put(moduleName, registrationNumber);
		this.modules.put(key, module);
	}
	
	/**
	 * This method removes the named module from the registry.
	 * 
	 * @param moduleName the name of the module to be removed
	 */
	private void removeModule(String moduleName) {
		try {
			IAgiloModule module = lookup(moduleName);
			// The number must be read before its mapping entry is removed, because the tree key is
			// rebuilt from it.
			Integer registrationNumber = getRegistrationID(moduleName);
			
			this.nameNumberMapping.remove(moduleName);
			this.modules.remove(new RegistrationKey(moduleName, registrationNumber));
			
			log.debug("Module removed from registry: " + 
				module + " [" + moduleName + "]");
		} catch (NoSuchModuleException e) {
			// Done, nothing to be removed
		}
	}

	////////////////////////////////////////
	//// Public interface of the Registry
	////////////////////////////////////////
	
	/**
	 * This method tells wheather the module with the name is already 
     * registered.
	 * @param moduleName the name of the module
	 * @return true, if the module is registered.
	 */
	private boolean isModuleRegistered(String moduleName) {
		return this.nameNumberMapping.containsKey(moduleName);
	}

	/**
	 * This method retrieves the registration ID of the given Module.
	 * @param moduleName the name of the module
	 * @return the integer with the required add-on number for retrieval in 
     * the registry.
	 * @throws NoSuchModuleException if the name is null or the empty String
	 * or all other cases where the module has not been registered.
	 */
	private Integer getRegistrationID(String moduleName) 
		throws NoSuchModuleException {

		Integer regID = (Integer)this.nameNumberMapping.get(moduleName);
		if (regID == null)
			throw new NoSuchModuleException(moduleName);
		
		return regID;
	}

	/**
	 * This method starts up all the modules in the registry.
	 * They are started in the same order as their registration,
	 * i.e. the first module registered is started first.
	 */
	public void startupAllModules() {
		// Only NoSuchModuleException is caught, so a failed or interrupted start leaves the loop
		// and later modules stay unstarted.
		Iterator nameIt = getAscendingModuleNames().iterator();
		while (nameIt.hasNext()) {
			String moduleName = (String)nameIt.next();
			try {
				startModule(moduleName);
			} catch (NoSuchModuleException e) {
				log.error("Weird - Module to be started not registered", e);
			}
		}
	}
	
	/**
	 * This method shuts down all the modules in the registry.
	 * They are stopped in the inverse order as their registration,
	 * i.e. the last module registered is stopped first.
	 * @param deregister wheather the modules should be deregistered afterwards.
	 */
	public void shutdownAllModules(boolean deregister) {
		// The names are copied into a list first, so removing modules inside the loop does not
		// disturb the iteration.
		Iterator nameIt = getDescendingModuleNames().iterator();
		while (nameIt.hasNext()) {
			String moduleName = (String)nameIt.next();
			try {
				stopModule(moduleName);
				if (deregister) {
					IAgiloModule module = lookup(moduleName);
					removeModule(moduleName);
					notifyListeners(moduleName, module, DEREGISTERED);
				}
			} catch (NoSuchModuleException e) {
				log.warn("Weird - Module to be stopped not registered", e);
			}
		}
		
		// Only the name mapping is cleared here. Tree entries go through removeModule above.
		if (deregister)
			this.nameNumberMapping.clear();
	}
	
	/**
	 * This method starts up the named module.
	 * @param moduleName the name of the module
	 * @throws NoSuchModuleException if the module is not the registry.
     * @throws StartFailedException if the Module has been registered before
     * but was not able to start up.
     * @throws ModuleWillBeShutdownException if the current thread is interrupted
     *  and the module stopped.
	 */
	public void startModule(String moduleName)
        	throws NoSuchModuleException, 
                   StartFailedException, 
                   ModuleWillBeShutdownException {
        
        // Popped in the finally block. stopModule sees this name on top of the context and does
        // not push it again.
        LogContext.push(moduleName);
        
		IAgiloModule module = null;
		try {
			module = lookup(moduleName);
			
			log.trace("Starting Module: " + module + " [" + moduleName + "]");
			
			// notify listeners BEFORE startup of module
			notifyListeners(moduleName, module, STARTING);
			
			module.startup();
			
			log.info("Module started: " +  module + " [" + moduleName + "]");

			// notify listeners AFTER startup of module
			notifyListeners(moduleName, module, STARTED);
			
			if (Thread.currentThread().isInterrupted()) {
				// This is thrown inside the try and rethrown unchanged below, so on this path the
				// module stays started.
				InterruptedException e = 
                    new InterruptedException(
                        "Thread interrupted - Aborting module startup");
				throw new ModuleWillBeShutdownException(moduleName, e);
			}
		} catch (NoSuchModuleException e) {
			// The module has not been found 
            // - rethrow and finish but leave registered
			throw e;
		} catch (InterruptedException e) {
			// Restores the interrupt flag so later isInterrupted checks in registerModule see it,
			// then shuts the module down before wrapping the exception.
			Thread.currentThread().interrupt();
			stopModule(moduleName);
			throw new ModuleWillBeShutdownException(moduleName, e);
		} catch (ModuleWillBeShutdownException e) {
			// wrapper has already been throw and handled
			throw e;
		} catch (Exception e) {
			// The module was looked up just above, so stopModule should not throw here. The partly
			// started module gets STOPPING and STOPPED notifications and its shutdown call.
			log.error("### Failed to start Module: " + module + 
                      " [" + moduleName + "]. Shutting it down");
			stopModule(moduleName);
			throw new StartFailedException(e, module);
		} finally {
			LogContext.pop();
		}
	}
	
	/**
	 * This method stops the named module.
	 * 
	 * @param moduleName the name of the module.
	 * @throws NoSuchModuleException if it is not registered.
	 */
	public void stopModule(String moduleName) throws NoSuchModuleException {

		// check if it has not been already pushed (assume if it is, same module)
		boolean contextAdded = false;
		if (!LogContext.peek().equals(moduleName)) {
			LogContext.push(moduleName);
			contextAdded = true;
		}
		
		IAgiloModule module = null;
		try {
			module = lookup(moduleName);
		} catch (NoSuchModuleException e) {
			if (contextAdded)
				LogContext.pop();
			throw e;
		}
		
		log.trace("Stopping Module: " + module + " [" + moduleName + "]");
		
		notifyListeners(moduleName, module, STOPPING);
		
		// Called whatever state the module is in. The registry keeps no state per module to skip
		// this.
		module.shutdown();
		
		log.info("Module stopped: " +  module);

		notifyListeners(moduleName, module, STOPPED);

		if (contextAdded)
			LogContext.pop();
	}

	/**
	 * This returns a list of all module names in ascending order relative to
	 * its registration.
	 * 
	 * @return the List of Strings of module names. 
     * This List is unmodifiable.
	 */
	private List getAscendingModuleNames() {
		ArrayList list = new ArrayList();
		Iterator regKeyIt = this.modules.keySet().iterator();
		while (regKeyIt.hasNext())
			list.add(0, ((RegistrationKey)regKeyIt.next()).getName());
		
		return Collections.unmodifiableList(list);
	}
	
	/**
	 * This returns a list of all module names in descending order relative to
	 * its registration.
	 * 
	 * @return the List of Strings of module names 
     * in descending registration order.
     * This List is unmodifiable.
	 */
	private List getDescendingModuleNames() {
		ArrayList list = new ArrayList();
		Iterator regKeyIt = this.modules.keySet().iterator();
		while (regKeyIt.hasNext())
			list.add(((RegistrationKey)regKeyIt.next()).getName());
			
		return Collections.unmodifiableList(list);
	}
	
	/**
	 * This returns a list of all module names in descending order relative to
	 * its registration.
	 * 
	 * @return the List of Strings of module names.
     * This List is unmodifiable.
	 */
	public List getModuleNames() {
		return getDescendingModuleNames();
	}
	
	/**
	 * This returns the number of registered modules in the registry.
	 * @return the number of registered modules.
	 */
	public int getModuleCount() {
		return this.modules.size();
	}
	
	/**
	 * This returns the required module if it is found.
	 * @param name the name of the module to be looked-up.
	 * @return the module identified by the name.
	 * @throws NoSuchModuleException if the module has not been found in the 
     * registry.
	 */
	public IAgiloModule lookup(String name) throws NoSuchModuleException {
		// Null, empty and unknown names all end in NoSuchModuleException.
		if (name != null && 
            !name.equals("") && 
            isModuleRegistered(name))

			return (IAgiloModule)this.modules.get(
                new RegistrationKey(name, this.getRegistrationID(name)));
		else
			throw new NoSuchModuleException(name);
	}

	/**
	 * This method adds a listener for module registration and deregistration.
	 * They are notified whenever a module has been registered or deregistered.
	 * @param listener the listener instance.
	 */
	public synchronized void addModuleRegistrationListener(
        IModuleRegistrationListener listener) {

		// The lock is this instance, but the set is static and shared with other registry
		// instances.
		listeners.add(listener);
	}

	/**
	 * This method removes a listener for module registration and 
     * deregistration.
	 * @param listener the listener instance.
	 */
	public synchronized void removeModuleRegistrationListener(
        IModuleRegistrationListener listener) {

		listeners.remove(listener);
	}

	/**
	 * This method notifies all listeners about 
     * registration of the given module.
	 * @param moduleName the name of the module
	 * @param module the module instance.
	 * @param reason the reason for the notification, can be one of the following
     * Values: REGISTERED, STARTING, STARTED, STOPPING, STOPPED, 
     * DEREGISTERED.
	 */
	private synchronized void notifyListeners(String moduleName, 
                                              IAgiloModule module, 
                                              int reason) {

		// Iterating a copy lets a listener add or remove listeners during its callback. An
		// exception from one listener skips the rest and propagates to the caller.
		Iterator listenerIt = ((HashSet)listeners.clone()).iterator();
		switch (reason) {
			case REGISTERED:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleRegistered(moduleName, module);

				break;

			case STARTING:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleStarting(moduleName, module);

				break;

			case STARTED:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleStarted(moduleName, module);

				break;

			case STOPPING:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleStopping(moduleName, module);

				break;

			case STOPPED:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleStopped(moduleName, module);

				break;

			case DEREGISTERED:
				while (listenerIt.hasNext())
					((IModuleRegistrationListener)listenerIt.next()).
                        moduleDeregistered(moduleName, module);

				break;

			default:
				Assert.isTrue(
                    false, 
                    "Unknown listener notification mode: " + reason);
		}
	}
}
