package de.fendedor.ipsi.replication.server;

import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The store behind the ServerObjectManager: one file per shared object, written with Java
 * serialization to &lt;folder&gt;/&lt;class name&gt;/&lt;URL-encoded ObjectID&gt;. Another shared object
 * held in the slots (e.g. the users in a group's member list) is written as a reference to its
 * own file and becomes the object again when the file is loaded.
 */
public class PersistencyManager {

	/**
	 * Stands in a file for a shared object that is stored in a file of its own.
	 */
	private static class Reference implements Serializable {
		private static final long serialVersionUID = 1L;
		private ObjectID objectID;

		Reference(ObjectID objectID) {
			this.objectID = objectID;
		}
	}

	private File folder;

	public PersistencyManager(File folder) {
		this.folder = folder;
	}

	/**
	 * @return the ObjectIDs of the stored objects of exactly that class
	 */
	public List getAllObjectIDs(Class objectClass) {
		List objectIDs = new ArrayList();
		String[] names = new File(folder, objectClass.getName()).list();
		for (int i = 0; names != null && i < names.length; i++) {
			objectIDs.add(new ObjectID(URLDecoder.decode(names[i], StandardCharsets.UTF_8)));
		}
		return objectIDs;
	}

	/**
	 * Writes the object's file, replacing an earlier one.
	 *
	 * @return what the object refers to: the shared objects held in its slots and the ObjectIDs
	 */
	public List store(final SharedObject object) {
		final List reached = new ArrayList();
		File file = new File(new File(folder, object.getClass().getName()), fileName(object.getObjectID()));
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)) {
				{
					enableReplaceObject(true);
				}

				protected Object replaceObject(Object o) {
					if (o instanceof SharedObject && o != object) {
						reached.add(o);
						return new Reference(((SharedObject) o).getObjectID());
					}
					if (o instanceof ObjectID) {
						reached.add(o);
					}
					return o;
				}
			};
			out.writeObject(object);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot store " + object.getObjectID(), e);
		}
		return reached;
	}

	/**
	 * Reads the object's file. Deserializing registers the object with the installed object
	 * manager (SharedObject.readResolve); only then are the references in its lists and maps
	 * turned into objects, so that objects referring back to it find it.
	 *
	 * @return the object, or null when it is not stored
	 */
	public SharedObject load(ObjectID objectID) {
		File file = fileFor(objectID);
		if (file == null) {
			return null;
		}
		final List containers = new ArrayList();
		SharedObject object;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
				{
					enableResolveObject(true);
				}

				protected Object resolveObject(Object o) {
					if (o instanceof List || o instanceof Map) {
						containers.add(o);
					}
					return o;
				}
			};
			object = (SharedObject) in.readObject();
			in.close();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot load " + objectID, e);
		}
		for (Iterator it = containers.iterator(); it.hasNext();) {
			Object container = it.next();
			if (container instanceof List) {
				for (ListIterator elements = ((List) container).listIterator(); elements.hasNext();) {
					Object element = elements.next();
					if (element instanceof Reference) {
						elements.set(ObjectReference.getObject(((Reference) element).objectID));
					}
				}
			} else {
				for (Iterator entries = ((Map) container).entrySet().iterator(); entries.hasNext();) {
					Map.Entry entry = (Map.Entry) entries.next();
					if (entry.getValue() instanceof Reference) {
						entry.setValue(ObjectReference.getObject(((Reference) entry.getValue()).objectID));
					}
				}
			}
		}
		return object;
	}

	private File fileFor(ObjectID objectID) {
		File[] classFolders = folder.listFiles();
		for (int i = 0; classFolders != null && i < classFolders.length; i++) {
			File file = new File(classFolders[i], fileName(objectID));
			if (file.exists()) {
				return file;
			}
		}
		return null;
	}

	private static String fileName(ObjectID objectID) {
		return URLEncoder.encode(objectID.toString(), StandardCharsets.UTF_8);
	}
}
