package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.util.ScopedKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * A registration request contains a number of properties and their values that
 * shall be registered for the producer or consumer sending the registration
 * request.
 */
public class RegistrationRequest extends AbstractMessage
{
	private static final long serialVersionUID = 9216532297281845192L;
	
	/**
	 * Maps each key to a HashSet of its values. Hashtable rejects null keys, so every method
	 * guards against them first.
	 */
	private Hashtable properties = new Hashtable();

	/**
	 * Create a registration request without properties. Properties can be added
	 * by using {@link #addProperty(String,String)}.
	 */
	public RegistrationRequest()
	{}
	
	/**
	 * Create a registration request for the property and the property values
	 * represented by the given scoped key.
	 * 
	 * @param key The identifier of the property to be registered.
	 */
	public RegistrationRequest(ScopedKey key)
	{
		this();
		
		// A null ScopedKey gives an empty request. The scope becomes the property key and the key
		// becomes its value.
		if (key != null)
		{
			addProperty(key.getScope(), key.getKey());
		}
	}
	
	/**
	 * Create a registration request for the property and the property value
	 * represented by the given strings.
	 * 
	 * @param key The identifier of the property.
	 * @param value The value of the property.
	 */
	public RegistrationRequest(String key, String value)
	{
		this();
			
		addProperty(key, value);
	}
	
	/**
	 * Create a registration request for the property and the property values
	 * represented by the given strings.
	 * 
	 * @param key The identifier of the property.
	 * @param values The values of the property to be registered.
	 */
	public RegistrationRequest(String key, String[] values)
	{
		this();
			
		addProperties(key, values);
	}
	
	/**
	 * Add the given properties and it's values to this registration request.
	 * Duplicate values are ignored.
	 * 
	 * @param key The identifier of the property to be registered.
	 * @param values The values of the property to be registered.
	 */
	public void addProperties(String key, String[] values)
	{
		// A null key is ignored silently rather than rejected.
		if (key != null)
		{
			HashSet currentValues = (HashSet)this.properties.get(key);
			if (currentValues == null)
			{
				currentValues = new HashSet();
				
				this.properties.put(key,currentValues);
			}
			
			// values must not be null, or Arrays.asList throws after an empty set was already
			// stored for the key. An empty array also leaves an empty set under the key.
			currentValues.addAll(Arrays.asList(values));
		}
	}
	
	/**
	 * Add a value for a certain property to this registration request.
	 * Duplicate values are ignored.
	 * 
	 * @param key The identifier of the property.
	 * @param value The value of the property to be registered.
	 */
	public void addProperty(String key, String value)
	{
		if (key != null)
		{
			HashSet currentValues = (HashSet)this.properties.get(key);
			if (currentValues == null)
			{
				currentValues = new HashSet();
				
				this.properties.put(key,currentValues);
			}
			
			// A null value is stored; HashSet holds at most one null.
			currentValues.add(value);
		}
	}
	
	/**
	 * Removes the specific value of the given property.
	 * 
	 * @param key The identifier of the property.
	 * @param value The value of the property to be registered.
	 * @return Whether at least one entry got removed or not.
	 */
	public boolean removeProperty(String key, String value)
	{
		if (key == null)
		{
			return false;
		}
		
		HashSet values = (HashSet)this.properties.get(key);
		if (values != null)
		{
			boolean removed = values.remove(value);
			
			// Dropping the emptied set keeps the key out of getKeySet().
			if (values.isEmpty())
			{
				this.properties.remove(key);
			}
			
			return removed;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Removes all values assigned to the given property.
	 * 
	 * @param key The identifier of the property.
	 * @return Whether at least one entry got removed or not.
	 */
	public boolean removeAllProperties(String key)
	{
		if (key == null)
		{
			return false;
		}
		else
		{
			return this.properties.remove(key) != null;
		}
	}
	
	/**
	 * Removes all properties and values.
	 * 
	 * @return Whether at least one entry got removed or not.
	 */
	public boolean clearProperties()
	{
		// Example: with keys a and b present, this returns true and empties the request; a second
		// call returns false.
		boolean empty = this.properties.isEmpty();
		
		this.properties.clear();
		
		return !empty;
	}
	
	/**
	 * @return All property keys of this registration request.
	 */
	public Set getKeySet()
	{
		// Returns a copy, so callers can change it without affecting this request.
		return new HashSet(this.properties.keySet());
	}

	/**
	 * Return all values for given property key contained in this registration
	 * request.
	 * 
	 * @param key The identifier of the property to get all values for.
	 * @return All values of the given property key contained in this
	 *         registration request.
	 */
	public Set getValues(String key)
	{
		if (key == null)
		{
			// EMPTY_SET is immutable, unlike the modifiable copy returned when values exist.
			return Collections.EMPTY_SET;
		}
		else
		{
			Set values = (Set)this.properties.get(key);
			if (values == null)
			{
				return Collections.EMPTY_SET;
			}
			else
			{
				return new HashSet(values);
			}
		}
	}

	public int getPriority()
	{
		// Registrations are pulled ahead of default traffic, at 100 versus 0.
		return CONNECTION_PRIORITY;
	}

	public String toString()
	{
		return super.toString() + ": " + this.properties;
	}
}
