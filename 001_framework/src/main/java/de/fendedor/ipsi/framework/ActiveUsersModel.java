/*
 * Keeps one static IActiveUsersModel for the whole process; getModel returns null until setModel
 * stores one, and each later call replaces it.
 */
package de.fendedor.ipsi.framework;

/**
 * Holds the process-wide IActiveUsersModel.
 */
public class ActiveUsersModel {
	private static IActiveUsersModel model;

	private ActiveUsersModel() {
	}

	public static void setModel(IActiveUsersModel activeUsersModel) {
		model = activeUsersModel;
	}

	public static IActiveUsersModel getModel() {
		return model;
	}
}
