package de.fraunhofer.ipsi.agilo.common.message;

/**
 * Response to a registration request.
 */
public class RegistrationResponse extends AbstractMessage
{
	private static final long serialVersionUID = -7571595255213306522L;
}
