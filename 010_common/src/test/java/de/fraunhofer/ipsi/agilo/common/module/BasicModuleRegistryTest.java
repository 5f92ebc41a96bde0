/*
 * Drives BasicModuleRegistry with modules that log their starts and stops into a shared list, and
 * with a listener that logs registry events. registerModules creates, registers and starts modules
 * from definitions in order. An optional module that fails is reported to the static error handler
 * and stopped. A required module's failure goes to the handler, which with DefaultErrorHandler
 * rethrows and ends the loop. Registering a name again replaces the module; startup follows
 * registration order and shutdown reverses it.
 */
package de.fraunhofer.ipsi.agilo.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BasicModuleRegistryTest {

    /**
     * Static, because the registry creates the modules from class names and they hold no reference
     * to the test.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static class ModA extends AbstractAgiloModule {
        protected void doStartup() throws Exception {
            events.add("start " + getClass().getSimpleName());
        }
        protected void doShutdown() {
            events.add("stop " + getClass().getSimpleName());
        }
    }

    public static class ModB extends ModA {
    }

    /**
     * Records its start before throwing, so the events show the attempt, followed by the stop.
     */
    public static class Failing extends ModA {
        protected void doStartup() throws Exception {
            super.doStartup();
            throw new IOException("broken");
        }
    }

    private final BasicModuleRegistry registry = new BasicModuleRegistry();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final IModuleRegistrationListener listener = new IModuleRegistrationListener() {
        public void moduleRegistered(String name, IAgiloModule module) {
            heard.add("registered " + name);
        }
        public void moduleStarting(String name, IAgiloModule module) {
            heard.add("starting " + name);
        }
        public void moduleStarted(String name, IAgiloModule module) {
            heard.add("started " + name);
        }
        public void moduleStopping(String name, IAgiloModule module) {
            heard.add("stopping " + name);
        }
        public void moduleStopped(String name, IAgiloModule module) {
            heard.add("stopped " + name);
        }
        public void moduleDeregistered(String name, IAgiloModule module) {
            heard.add("deregistered " + name);
        }
    };

    @After
    public void tearDown() {
        // The error handler and the events list are static, so they are reset after each test.
        registry.removeModuleRegistrationListener(listener);
        BasicModuleRegistry.setErrorHandler(null);
        events.clear();
    }

    private static ModuleDefinition def(String name, Class<?> c, boolean optional) {
        // Only the name, the class and the optional flag vary between the definitions used here.
        return new ModuleDefinition(name, c.getName(), null, true, optional, false, name + " failed");
    }

    @Test
    public void registersStartsReplacesAndStopsInOrder() throws Exception {
        final List<Object> reported = new ArrayList<Object>();
        BasicModuleRegistry.setErrorHandler(new IRegistrationErrorHandler() {
            public void showErrorMessage(String name, boolean showDialog, String message, StartFailedException e) {
                reported.add(name);
                reported.add(e);
            }
        });
        registry.addModuleRegistrationListener(listener);

        registry.registerModules(Arrays.asList(
                def("a", ModA.class, false), def("opt", Failing.class, true), def("b", ModB.class, false)));

        // Failing is started and then stopped, and ModB still starts, so an optional failure does
        // not end the loop.
        assertEquals(Arrays.asList("start ModA", "start Failing", "stop Failing", "start ModB"), events);
        assertEquals(Arrays.asList("opt", null), reported);
        // getModuleNames lists the newest module first: "a" was registered first and comes last.
        assertEquals(Arrays.asList("b", "opt", "a"), registry.getModuleNames());
        // For one module the listener hears registered, starting and started, in that order.
        assertEquals(Arrays.asList("registered a", "starting a", "started a"), heard.subList(0, 3));

        // registering a name again replaces the module and moves it to the end of the order
        events.clear();
        heard.clear();
        ModA second = new ModA();
        // With true the new module is also started, as the starting and started events below show.
        registry.registerModule("a", second, true);
        assertSame(second, registry.lookup("a"));
        assertEquals(3, registry.getModuleCount());
        assertEquals(Arrays.asList("a", "b", "opt"), registry.getModuleNames());
        // The old module is stopped and deregistered before the new one is registered under the
        // same name.
        assertEquals(Arrays.asList("stopping a", "stopped a", "deregistered a",
                "registered a", "starting a", "started a"), heard);

        // startup in registration order, shutdown in reverse
        registry.deregisterModule("opt");
        // shutdownAllModules(false) leaves the modules registered, because the startupAllModules
        // call that follows starts both of them again.
        registry.shutdownAllModules(false);
        events.clear();
        registry.startupAllModules();
        registry.shutdownAllModules(true);
        // b was registered before the new a, so startup runs b then a, and shutdown runs a then b.
        // With true the shutdown also removes the modules, leaving a count of 0.
        assertEquals(Arrays.asList("start ModB", "start ModA", "stop ModA", "stop ModB"), events);
        assertEquals(0, registry.getModuleCount());
        try {
            // A name that is not registered throws NoSuchModuleException rather than giving null.
            registry.lookup("a");
            fail();
        } catch (NoSuchModuleException expected) {
        }
    }

    @Test
    public void requiredModuleFailureGoesToErrorHandlerWhichRethrows() throws Exception {
        BasicModuleRegistry.setErrorHandler(new DefaultErrorHandler());
        try {
            registry.registerModules(Arrays.asList(def("req", Failing.class, false), def("b", ModB.class, false)));
            fail();
        } catch (StartFailedException e) {
            // The StartFailedException carries the module's IOException as its cause.
            assertTrue(e.getCause() instanceof IOException);
        }
        // the loop ended: later definitions are not registered
        assertEquals(Arrays.asList("req"), registry.getModuleNames());
        // An unknown class name gives null from createModule rather than an exception.
        assertNull(registry.createModule(new ModuleDefinition("x", "no.such.Module", null, true, false, false, null)));
    }
}
