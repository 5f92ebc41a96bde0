/*
 * Module properties load in two layers. Defaults kept with the module class are always read, and a
 * configured URL, when it is set and readable, overrides them key by key. loadConfiguration
 * returns true only when the configured URL was read.
 */
package de.fraunhofer.ipsi.agilo.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class AbstractAgiloModuleTest {

    @Test
    public void loadsDefaultsBesideClassThenConfiguredURLOnTop() throws Exception {
        ConfiguredModule noUrl = new ConfiguredModule();
        // Without a URL the result is false, but the defaults are still loaded.
        assertFalse(noUrl.loadConfiguration());
        assertEquals("default", noUrl.getProperties().getProperty("overridden"));

        File file = File.createTempFile("module", ".properties");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            // The file overrides only one key, so onlyDefault has to come from the defaults.
            w.write("overridden=configured\n");
        }
        ConfiguredModule module = new ConfiguredModule();
        module.setConfigurationURL(file.toURI().toString());
        assertTrue(module.loadConfiguration());
        assertEquals("configured", module.getProperties().getProperty("overridden"));
        assertEquals("kept", module.getProperties().getProperty("onlyDefault"));

        // A URL to a file that does not exist gives false.
        module.setConfigurationURL(new File(file.getPath() + ".missing").toURI().toString());
        assertFalse(module.loadConfiguration());
    }
}

/**
 * SystemPropertiesTest reads res/ConfiguredModule.xml and finds the same default keys checked
 * here.
 */
class ConfiguredModule extends AbstractAgiloModule {
    protected void doStartup() {
    }
    protected void doShutdown() {
    }
}
