/*
 * Holds the text of one bug report as plain strings and is serializable so it can be carried
 * inside a message. The constructor fills the environment fields (JVM version, OS name and
 * version, thread listing) from the JVM that creates the object, so they describe that JVM and not
 * the one that later reads the report. Summary, description, product data and the upload text stay
 * null until callers such as BugReportFactory set them.
 */
package de.fraunhofer.ipsi.agilo.common.debug;

import java.io.Serializable;

public class BugReport implements Serializable
{
    /**
     * Fixed serialization ID; serialized reports only deserialize against a class that declares
     * the same value.
     */
    private static final long serialVersionUID = 3682043767803193242L;
    
    private String summary;
    private String description;
    private String additionalInformation;
    private String osName;
    private String osVersion;
    private String jvmVersion;
    private String productVersion;
    private String productBuild;
    private String threadInfo;
    private String uploadString;
    /**
     * Used as the attachment name when no caller sets one.
     */
    private String uploadStringFileName = "undefined.txt";
    
    public BugReport()
    {
		// Falls back to nothing: if the property is absent the field stays null, unlike
		// JVMInfo.getJVMVersion which tries java.version next.
		jvmVersion = System.getProperty( "java.vm.version" );
		osName = System.getProperty( "os.name" );
		osVersion = System.getProperty( "os.version" );
		// Snapshot taken once at construction; later thread changes are not reflected.
		threadInfo = ThreadLister.getAllThreadsInfo();
    }
    
    public String getSummary()
    {
        return summary;
    }
    public void setSummary( final String summary )
    {
        this.summary = summary;
    }
    
    public String getDescription()
    {
        return description;
    }
    public void setDescription( final String description )
    {
        this.description = description;
    }
    
    public String getAdditionalInformation()
    {
        return additionalInformation;
    }
    public void setAdditionalInformation( final String additionalInformation )
    {
        this.additionalInformation = additionalInformation;
    }
    
    public String getProductVersion()
    {
        // Returns "(Unknown)" instead of null when unset; getProductBuild below does the same,
        // while the other getters may return null.
        return productVersion == null ? "(Unknown)" : productVersion;
    }
    public void setProductVersion( final String productVersion )
    {
        this.productVersion = productVersion;
    }
    
    public String getProductBuild()
    {
        return productBuild == null ? "(Unknown)" : productBuild;
    }
    public void setProductBuild( final String productBuild )
    {
        this.productBuild = productBuild;
    }
    
    public String getUploadString()
    {
        return uploadString;
    }
    public void setUploadString( final String uploadString )
    {
        this.uploadString = uploadString;
    }
    
    public String getOSName()
    {
        return osName;
    }
    public String getOSVersion()
    {
        return osVersion;
    }
    public String getJVMVersion()
    {
        return jvmVersion;
    }
    
    public String getThreadInfo()
    {
        return threadInfo;
    }
    
    public String getUploadStringFileName()
    {
        return uploadStringFileName;
    }
    public void setUploadStringFileName( final String uploadStringFileName )
    {
        this.uploadStringFileName = uploadStringFileName;
    }
}
