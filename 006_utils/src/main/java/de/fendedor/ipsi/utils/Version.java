package de.fendedor.ipsi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Version of a component, read from the properties version.major, version.minor (default 0),
 * version.micro (default 0) and build.date.
 */
public class Version {

    /** Format of build.date, e.g. "10/06/04 10:34". */
    private static final String BUILD_DATE_FORMAT = "MM/dd/yy HH:mm";

    private String major;
    private String minor;
    private String micro;
    private String buildDate;

    public Version(Properties properties) {
        major = properties.getProperty("version.major", "0");
        minor = properties.getProperty("version.minor", "0");
        micro = properties.getProperty("version.micro", "0");
        buildDate = properties.getProperty("build.date");
    }

    /**
     * @return "major.minor.micro", e.g. "1.1.0"
     */
    public String getVersionString() {
        return major + "." + minor + "." + micro;
    }

    /**
     * @return build.date read as MM/dd/yy HH:mm; the epoch (new Date(0)) if it is missing or
     *         cannot be read
     */
    public Date getCompilationDate() {
        if (buildDate != null) {
            try {
                return new SimpleDateFormat(BUILD_DATE_FORMAT).parse(buildDate);
            } catch (ParseException e) {
            }
        }
        return new Date(0);
    }
}
