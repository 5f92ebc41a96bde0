package de.fendedor.ipsi.user;

/**
 * Holds the process-wide IUserFactory; the last one set wins.
 */
public class UserFactory {
	private static IUserFactory factory;

	private UserFactory() {
	}

	public static void setFactory(IUserFactory userFactory) {
		factory = userFactory;
	}

	public static IUserFactory getFactory() {
		return factory;
	}
}
