/*
 * loadNewProperties takes either a class path resource name or a URL string and reads properties
 * from the .xml resource. A missing resource, an empty location or null gives null rather than an
 * exception.
 */
package de.fraunhofer.ipsi.agilo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

public class SystemPropertiesTest {

    @Test
    public void loadNewPropertiesReadsLocationsOrGivesNull() throws Exception {
        String resource = "de/fraunhofer/ipsi/agilo/common/module/res/ConfiguredModule.xml";
        Properties fromClassPath = SystemProperties.loadNewProperties(resource);
        assertEquals("kept", fromClassPath.getProperty("onlyDefault"));
        // The same resource passed as a URL string must give the same values.
        String url = getClass().getClassLoader().getResource(resource).toString();
        assertEquals("default", SystemProperties.loadNewProperties(url).getProperty("overridden"));
        assertNull(SystemProperties.loadNewProperties("no/such/file.xml"));
        assertNull(SystemProperties.loadNewProperties(""));
        assertNull(SystemProperties.loadNewProperties(null));
    }
}
