package de.fendedor.ipsi.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Helpers for objects that travel over the network: plain Java serialization to and from byte
 * arrays, and the location of the user pictures.
 */
public class NetworkUtilities {

	private NetworkUtilities() {
	}

	/**
	 * @return the prefix of user picture locations (a classpath directory or a URL), taken from
	 *         the system property "userpics.dir", by default "userpics/"
	 */
	public static String getUserPicsDirectory() {
		return System.getProperty("userpics.dir", "userpics/");
	}

	/**
	 * @throws IllegalArgumentException if the object cannot be serialized
	 */
	public static byte[] objectToByteArray(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot serialize " + object, e);
		}
	}

	/**
	 * @throws IllegalArgumentException if the bytes do not hold a serialized object
	 */
	public static Object byteArrayToObject(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("Cannot deserialize object", e);
		}
	}
}
