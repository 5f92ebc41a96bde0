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
        String url = getClass().getClassLoader().getResource(resource).toString();
        assertEquals("default", SystemProperties.loadNewProperties(url).getProperty("overridden"));
        assertNull(SystemProperties.loadNewProperties("no/such/file.xml"));
        assertNull(SystemProperties.loadNewProperties("http://127.0.0.1:1/x.properties"));
        assertNull(SystemProperties.loadNewProperties(""));
        assertNull(SystemProperties.loadNewProperties(null));
        assertEquals("fallback", SystemProperties.getProperty("no.such.property.set", "fallback"));
    }
}
