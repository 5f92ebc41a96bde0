/*
 * A replicated user record whose state lives in named slots: handle name, password, VCard,
 * references to two property holders, and a shared collection of groups. Reads go through display
 * transactions and writes through transactions. Activity state, online flag, image URL and the
 * excused flag are all stored in the "properties" holder. Listeners added here are also registered
 * on that holder, so changes to properties reach them too, and the user's image icon is cached
 * locally per URL.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.awareness.ActivityState;
import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.ISharedCollection;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.PropertySharedObject;
import de.fendedor.ipsi.replication.common.SharedCollection;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.user.IGroup;
import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.user.VCard;
import de.fendedor.ipsi.utils.IPropertyHolder;
import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.NetworkUtilities;

import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public class User extends SharedObject implements IUser {

	private static final String HANDLENAME_SLOTNAME = "name";
	private static final String PASSWORD_SLOTNAME = "password";
	private static final String VCARD_SLOTNAME = "vcard";
	private static final String ONLINE_PROPERTY_KEY = "isOnline";
	/**
	 * Transient, so it is not serialized with the object; getImage rebuilds it when it is null or
	 * the stored URL has changed.
	 */
	private transient ImageIcon usersImageCache = null;
	/**
	 * Starts as an empty string so the first equals call in getImage has a non-null receiver.
	 */
	private String urlOfCachedImage = "";

	public User() {
		super();
	}

	public User(final ObjectID objectID) {
		super(objectID);
	}

	public User(final ObjectID id, final Map slotsMap) {
		super(id, slotsMap);
	}

	/**
	 * Fills the slots with defaults: placeholder strings, an empty VCard, references to two fresh
	 * PropertySharedObjects, and an empty SharedCollection that backs getGroups and isMemberOf.
	 */
	public void initializeSlots() {
		newSlot(HANDLENAME_SLOTNAME, "name");
		newSlot(PASSWORD_SLOTNAME, "password");
		newSlot(VCARD_SLOTNAME, new VCard());
		newSlot("properties", ObjectReference.getReference(new PropertySharedObject()));
		newSlot("preferences", ObjectReference.getReference(new PropertySharedObject()));
		newSlot("my groups", new SharedCollection());

	}

	public VCard getVCard() {
		return (VCard) getWithDisplayTransaction(VCARD_SLOTNAME);
	}

	public void setVCard(VCard vcard) {
		setInTransaction(VCARD_SLOTNAME, vcard);
	}

	/**
	 * Adds this user to the group and the group to this user's group list.
	 */
	public void addToGroup(final IGroup group) {
		// Both updates run in one transaction, so the group's member list and this user's group
		// list change together.
		new Transaction("Adding user to group") {
			public void txBody() {
				// addIfNew on the next line keeps the user's group list free of duplicates when
				// the same group is added twice.
				group.addMember(User.this);
				((ISharedCollection) get("my groups")).addIfNew(group);
			}
		}.doIt();
	}

	public void removeFromGroup(final IGroup group) {
		new Transaction("Remove user from group") {
			public void txBody() {
				group.removeMember(User.this);
				((ISharedCollection) get("my groups")).remove(group);
			}
		}.doIt();
	}

	/**
	 * Test, if the user is a member of the group
	 */
	public boolean isMemberOf(final IGroup group) {
		// The transaction returns its result as an Object, so the boolean is boxed inside txBody
		// and unboxed here.
		return ((Boolean) new DisplayTransaction() {
			public void txBody() {
				result = ((ISharedCollection) get("my groups")).contains(group) ? Boolean.TRUE
						: Boolean.FALSE;
			}
		}.doIt().result()).booleanValue();
	}

	public List getGroups() {
		return (SharedCollection) getWithDisplayTransaction("my groups");
	}

	protected IPropertyHolder getPropertyHolder() {
		return (IPropertyHolder) getWithDisplayTransaction("properties");
	}

	public Object getProperty(final Object key) {
		// A null scope selects the unscoped key space of the property holder; the online, image
		// URL and excused flags all live there.
		return getProperty(null, key);
	}

	public Object getProperty(final Object scope, final Object key) {
		return new DisplayTransaction() {
			public void txBody() {
				final IPropertyHolder propertyHolder = (IPropertyHolder) get("properties");
				result = propertyHolder.getProperty(scope, key);
			}
		}.doIt().result();
	}

	public Object setProperty(final Object key, final Object value) {
		return setProperty(null, key, value);
	}

	public Object setProperty(final Object scope, final Object key, final Object value) {
		// Writes use a full Transaction, while getProperty reads through a DisplayTransaction.
		return new Transaction("") {
			public void txBody() {
				final IPropertyHolder propertyHolder = (IPropertyHolder) get("properties");
				result = propertyHolder.setProperty(scope, key, value);
			}
		}.doIt().result();
	}

	/**
	 * @see de.fendedor.ipsi.utils.IPropertyHolder#removeProperty(java.lang.Object)
	 */
	public Object removeProperty(final Object key) {
		return removeProperty(null, key);
	}

	/**
	 * @see de.fendedor.ipsi.utils.IPropertyHolder#removeProperty(java.lang.Object,
	 *      java.lang.Object)
	 */
	public Object removeProperty(final Object scope, final Object key) {
		return new Transaction("") {
			public void txBody() {
				final IPropertyHolder propertyHolder = (IPropertyHolder) get("properties");
				result = propertyHolder.removeProperty(scope, key);
			}
		}.doIt().result();
	}

	/**
	 * @param scope
	 * @return the activity state of the user in the given scope.
	 */
	public ActivityState getState(Object scope) {
		return (ActivityState) getProperty(scope, "activity");
	}

	/**
	 * Sets the user's activity state for the given scope.
	 */
	public void setState(Object scope, ActivityState state) {
		setProperty(scope, "activity", state);
	}

	/**
	 * @return true if the user is online, else false.
	 */
	public boolean isOnline() {
		// Online status is the presence of the key, not its value; setOnline(false) removes the
		// key rather than storing FALSE.
		return (getProperty(ONLINE_PROPERTY_KEY) != null);
	}

	/**
	 * @param online
	 *            if online is true the user will be marked as online, else
	 *            offline.
	 */
	public void setOnline(final boolean online) {
		if (online) {
			setProperty(ONLINE_PROPERTY_KEY, Boolean.TRUE);
		} else {
			removeProperty(ONLINE_PROPERTY_KEY);
		}
	}

	public void setImageURL(final String imageURL) {
		// Dropping the cache forces getImage to reload the icon even if the new URL equals the old
		// one.
		usersImageCache = null;
		new Transaction("") {
			public void txBody() {
				setProperty("imageURL", imageURL);
			}
		}.doIt();
	}

	public String getImageURL() {
		return ((String) getProperty("imageURL"));
	}

	public ImageIcon getImage() {
		// The icon is reloaded when nothing is cached or the URL differs. For example, with
		// "a.png" cached and the URL now set to "b.png", it loads from the user pictures directory
		// plus "b.png".
		if (usersImageCache == null || !urlOfCachedImage.equals(getImageURL())) {
			urlOfCachedImage = getImageURL();
			usersImageCache = ImageUtilities.getImageIcon(NetworkUtilities.getUserPicsDirectory()
					+ urlOfCachedImage, this);
		}

		return usersImageCache;
	}

	public boolean isExcused() {
		final Boolean isExcusedProperty = (Boolean) getProperty("excused");
		// A missing property counts as not excused.
		if (isExcusedProperty == null) {
			return false;
		} else {
			return isExcusedProperty.booleanValue();
		}
	}

	public void setExcused(final boolean excused) {
		setProperty("excused", Boolean.valueOf(excused));
	}

	public String getHandleName() {
		return (String) getWithDisplayTransaction(HANDLENAME_SLOTNAME);
	}

	public void setHandleName(final String name) {
		setInTransaction(HANDLENAME_SLOTNAME, name);
	}

	public String getFirstName() {
		return getVCard().getFirstName();
	}

	public Object getUID() {
		return getObjectID();
	}

	public String getLastName() {
		return getVCard().getLastName();
	}

	public String getPassword() {
		return (String) getWithDisplayTransaction(PASSWORD_SLOTNAME);
	}

	public void setPassword(final String newPassword) {
		setInTransaction(PASSWORD_SLOTNAME, newPassword);
	}

	public String getRealName() {
		return getVCard().getRealName();
	}

	public void setRealName(final String realName) {
		// The card is copied, changed, and then set as a new value through setInTransaction, so
		// the change goes through a transaction instead of mutating the stored card in place.
		final VCard newCard = new VCard(getVCard());
		newCard.setRealName(realName, false);
		setVCard(newCard);
	}

	public String toString() {
		return super.toString() + "[" + getHandleName() + ", online: " + isOnline()
				+ "]";
	}

	public void addObjectChangeListener(final ObjectChangeListener l) {
		// Registering on the property holder as well means property changes, such as the online
		// flag, also notify this listener.
		super.addObjectChangeListener(l);
		((PropertySharedObject) getPropertyHolder()).addObjectChangeListener(l);
	}

	public void removeObjectChangeListener(final ObjectChangeListener l) {
		boolean removed = false;

		// The listener is removed from the property holder only if it was registered on this
		// object's multicaster, mirroring addObjectChangeListener.
		if (objectChangeMulticaster != null
				&& objectChangeMulticaster.getListeners().contains(l)) {
			objectChangeMulticaster.removeListener(l);
			removed = true;
		}

		if (removed) {
			((PropertySharedObject) getPropertyHolder()).removeObjectChangeListener(l);
		}
	}

}
