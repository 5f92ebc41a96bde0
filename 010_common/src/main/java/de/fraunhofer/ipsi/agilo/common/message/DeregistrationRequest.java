package de.fraunhofer.ipsi.agilo.common.message;

/**
 * A deregistration request is a registration request which is interpreted as a
 * deregistration of the properties and property values it contains.
 */
public class DeregistrationRequest extends RegistrationRequest
{
	private static final long serialVersionUID = -4971120491422539111L;

	/**
	 * Create a deregistration request without properties. Properties can be
	 * added by using {@link #addProperty(String,String)}.
	 */
	public DeregistrationRequest()
	{}
	
	/**
	 * Create a deregistration request for the property and the property value
	 * represented by the given strings.
	 * 
	 * @param key The identifier of the property to be deregistered.
	 * @param value The value of the property to be deregistered.
	 */
	public DeregistrationRequest(String key, String value)
	{
		// The priority is inherited, so deregistrations are also queued with CONNECTION_PRIORITY.
		this();
			
		// The RegistrationRequest rules apply: a null key adds nothing, and a null value is stored
		// as a set member.
		addProperty(key, value);
	}
	
	/**
	 * Create a deregistration request for the property and the property values
	 * represented by the given strings.
	 * 
	 * @param key The identifier of the property to be deregistered.
	 * @param values The values of the property to be deregistered.
	 */
	public DeregistrationRequest(String key, String[] values)
	{
		this();
			
		// Values are kept in a set, so duplicates in the array collapse into one entry.
		addProperties(key, values);
	}
}
