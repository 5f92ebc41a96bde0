package de.fraunhofer.ipsi.agilo.common.main;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;

import java.util.Vector;

/**
 * Control class for starting various server components. This is basically run
 * once during startup as the JVM and then keeps running. When objects that
 * implement {@link ILifeCycle} are registered here, they will receive the
 * {@link ILifeCycle#startup()} method when they are started, or their
 * shutdown() method will be called when the process is terminated.
 * 
 */
public class Main {
    
    /**
     * Contains a list of life cycle objects that have been started
     */
    private static Vector lifeCycles = new Vector();
    
    /**
     * Read and set only under the class lock in addShutdownHookIfNecessary, so the hook is
     * registered at most once.
     */
    private static boolean shutdownHookAdded;
    
    
    private Main() {
        // block constructor
    }    

    public static void main(String[] args) {
        // Accepts exactly one argument, the fully qualified name of an ILifeCycle class.
        if(args == null || args.length != 1) {
            System.out.println("Usage: java de.fraunhofer.ipsi.agilo.common.main.Main className");
            return;
        }
        
        addShutdownHookIfNecessary();
        String className = args[0];
		startLifeCycle(className);
    }

    private static synchronized void addShutdownHookIfNecessary() {
        if (!shutdownHookAdded) {
            Runtime.getRuntime().addShutdownHook(new ShutdownThread());
            shutdownHookAdded = true;
        }
    }

	public static ILifeCycle startLifeCycle(String className) {
		try {
			// The class needs an accessible no-argument constructor. Any failure is printed and
			// null is returned; if startup threw, the object is already in lifeCycles.
			ILifeCycle lifeCycle = (ILifeCycle) Class.forName(className).newInstance();
			startLifeCycle(lifeCycle);
			return lifeCycle;
        } catch (InstantiationException e) {
            System.out.println("Failed to instantiate class: " + className);
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
            System.out.println("Could not access class: " + className);
        	e.printStackTrace();
        } catch (ClassNotFoundException e) {
            System.out.println("Class not found: " + className);
        	e.printStackTrace();
    	} catch (Exception e) {
            System.out.println("Exception during startup: " + className);
    		e.printStackTrace();
        }
		return null;
	}
	
    public static void startLifeCycle(ILifeCycle lifeCycle) throws Exception {
    	Assert.isTrue(lifeCycle != null);
        addShutdownHookIfNecessary();
    	// Added before startup, so the shutdown hook also reaches objects whose startup is running
    	// or failed.
    	lifeCycles.add(lifeCycle);
    	lifeCycle.startup();
    }
	
    public static void shutdownLifeCycle(ILifeCycle lifeCycle) {
        lifeCycle.shutdown();
        lifeCycles.remove(lifeCycle);
    }
    
    private static class ShutdownThread extends Thread {
        public ShutdownThread() {
            super("SHUTDOWN");
        }
        
        /**
         * Shuts down in reverse registration order. An exception is printed, and the remaining
         * objects are still shut down.
         */
        public void run() {
            if(lifeCycles.isEmpty()) { 
                return;
            }
            System.out.println("~~~~ Starting Shutdown Sequence ~~~~");
            ILifeCycle lifeCycle;
            for(int i = lifeCycles.size() - 1; i >= 0; i--) {
                lifeCycle = (ILifeCycle)lifeCycles.get(i);
                System.out.println("Shutting down: " + lifeCycle);
                try {
                    lifeCycle.shutdown();
                } catch (Exception t) {
                    t.printStackTrace();
                }
            }
            
            
            
            System.out.println("~~~~ Finished Shutdown Sequence ~~~~");
        }
    }
}
