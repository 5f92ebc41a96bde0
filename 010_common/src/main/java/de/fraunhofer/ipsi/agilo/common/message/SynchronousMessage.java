package de.fraunhofer.ipsi.agilo.common.message;

public class SynchronousMessage extends AbstractMessage implements IRequestResponseMessage
{
	private static final long serialVersionUID = -2488101276230931220L;
	
	/**
	 * May stay null, because the setter performs no check, unlike setConnectionID().
	 */
	private String requestResponseID;
	
	public String getRequestResponseID()
	{
		return this.requestResponseID;
	}
	
	public void setRequestResponseID(String id)
	{
		this.requestResponseID = id;
	}
	
	/**
	 * Final; subclasses extend the output by overriding toStringExtra().
	 */
	public final String toString()
	{
		return super.toString()+" ["+toStringExtra()+"]";
	}

	/**
	 * Utility method that can be used by subclasses to print an extended version of the enclosing object.
	 */
	protected String toStringExtra()
	{
		// With no ID set this yields rrID='null'.
		return "rrID='"+getRequestResponseID()+"'";
	}
}
