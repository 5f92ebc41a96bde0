/*
 * Tests users, groups and the active-users model inside one JVM after the local replication
 * environment has been set up once for the class. All tests share that environment, including the
 * single active-users object, so each test uses its own logins (prefixes such as "g-" and "a-").
 * user builds a User from the ID that MBActiveUsersModelObject.getIDFor gives for a login.
 * recorder collects each event's changed slots, or "source!" when the event comes from another
 * object. Several assertions count events, so the order of steps within each test matters.
 */
package de.fendedor.ipsi.framework.user;

import static org.junit.Assert.*;

import de.fendedor.ipsi.awareness.ActivityState;
import de.fendedor.ipsi.framework.ActiveUsersModel;
import de.fendedor.ipsi.framework.IActiveUsersModel;
import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.user.client.AgiloClientUserFactory;
import de.fendedor.ipsi.framework.user.common.AllUsersModel;
import de.fendedor.ipsi.framework.user.common.Group;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModel;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModelObject;
import de.fendedor.ipsi.framework.user.common.User;
import de.fendedor.ipsi.user.GroupChangedEvent;
import de.fendedor.ipsi.user.GroupListener;
import de.fendedor.ipsi.user.UserManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Users, groups and the active-users model in the local replication test environment (one JVM,
 * no server). The environment is set up once: MBActiveUsersModel keeps the first active-users
 * object for good.
 */
public class LocalUserFrameworkTest {

	/**
	 * Holds the picture folder for the image check.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void setUpEnvironment() {
		AgiloClientUserFactory.setupLocalReplicationTestEnvironment();
	}

	private static User user(String login) {
		// Constructing the User is enough to register it under that ID, as the first test checks.
		return new User(MBActiveUsersModelObject.getIDFor(login));
	}

	/** Records the changed slots of each event, or "source!" for an event of another source. */
	private static ObjectChangeListener recorder(final Object source, final List events) {
		return new ObjectChangeListener() {
			public void objectChanged(ObjectChangeEvent event) {
				// Marking foreign sources lets a test count events whose source was not the
				// watched object.
				events.add(event.getSource() == source ? event.getChangedSlots() : "source!");
			}
		};
	}

	@Test
	public void localEnvironmentRegistersSharedObjects() {
		User user = user("local");
		assertSame(user, ObjectReference.getObject(MBActiveUsersModelObject.getIDFor("local")));
		assertSame(user, UserManager.getUserForUID(user.getUID()));
		Group group = new Group();
		assertSame(group, ObjectReference.getObject(group.getObjectID()));
		// An ID that no object was created for resolves to null.
		assertNull(ObjectReference.getObject(MBActiveUsersModelObject.getIDFor("unknown")));
		assertTrue(ActiveUsersModel.getModel() instanceof MBActiveUsersModel);
		assertNotNull(MBActiveUsersModel.getActiveUsersModelObject());

		// AllUsersModel keeps user IDs, whichever way they come in.
		new AllUsersModel(AllUsersModel.UNIQUE_ID);
		AllUsersModel.getModel().addUser(user);
		// Adding the user object and then its UID still leaves a single UID.
		AllUsersModel.getModel().addAll(Collections.singletonList(user.getUID()));
		assertEquals(Collections.singletonList(user.getUID()), AllUsersModel.getModel().getUsersList());
		AllUsersModel.getModel().removeUser(user);
		assertTrue(AllUsersModel.getModel().getUsersList().isEmpty());
	}

	@Test
	public void userPropertiesStateImageGroupsAndListeners() throws Exception {
		User user = user("dora");
		List events = new ArrayList();
		ObjectChangeListener recorder = recorder(user, events);
		user.addObjectChangeListener(recorder);

		// setProperty returns the previous value, which is null the first time.
		assertNull(user.setProperty("color", "red"));
		assertEquals("red", user.setProperty("color", "blue"));
		// The form with a context keeps "room"/"color" apart from the plain "color".
		assertNull(user.setProperty("room", "color", "green"));
		assertEquals(Arrays.asList("blue", "green"), Arrays.asList(user.getProperty("color"), user.getProperty("room", "color")));
		assertEquals("blue", user.removeProperty("color"));
		assertNull(user.getProperty("color"));
		assertEquals("green", user.getProperty("room", "color"));
		// Property changes reach the user's listeners with the property holder as source.
		assertEquals(4, events.size());
		// Four events for the three sets and one remove; the first one's source is not the user.
		assertEquals("source!", events.get(0));
		events.clear();
		user.setHandleName("dora2");
		// A handle change gives one event whose slot set is {"name"}.
		assertEquals(Collections.singletonList(Collections.singleton("name")), events);

		user.setOnline(true);
		user.setExcused(true);
		ActivityState typing = new ActivityState();
		user.setState("room", typing);
		assertTrue(user.isOnline() && user.isExcused());
		assertSame(typing, user.getState("room"));
		assertNull(user.getState(null));
		user.setOnline(false);
		user.setExcused(false);
		assertFalse(user.isOnline() || user.isExcused());

		File pics = temp.newFolder("pics");
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(pics, "dora.png"));
		// Image URLs are resolved against this folder URI; it is cleared in finally so later tests
		// do not see it.
		System.setProperty("userpics.dir", pics.toURI().toString());
		try {
			user.setImageURL("dora.png");
			assertEquals("dora.png", user.getImageURL());
			// Width 3 comes from the 3x2 image written above.
			assertEquals(3, user.getImage().getIconWidth());
		} finally {
			System.clearProperty("userpics.dir");
		}

		Group group = new Group();
		user.addToGroup(group);
		assertTrue(user.isMemberOf(group) && group.isMember(user));
		assertEquals(Collections.singletonList(group), user.getGroups());
		// Removing from the group side also clears the user's side.
		group.removeMember(user);
		assertFalse(user.isMemberOf(group) || group.isMember(user));
		user.addToGroup(group);
		user.removeFromGroup(group);
		assertFalse(user.isMemberOf(group) || group.isMember(user));

		events.clear();
		user.removeObjectChangeListener(recorder);
		user.setProperty("color", "red");
		user.setHandleName("dora");
		assertTrue(events.isEmpty());
	}

	@Test
	public void groupMembersAvailabilityEventsAndListModel() throws Exception {
		final Group group = new Group();
		final List groupEvents = new ArrayList();
		GroupListener listener = new GroupListener() {
			public void groupChanged(GroupChangedEvent event) {
				groupEvents.add(event.getSource());
			}
		};
		group.addGroupListener(listener);
		User ann = user("g-ann"), bob = user("g-bob"), cid = user("g-cid"), dan = user("g-dan");

		group.addMember(ann);
		group.setName("team");
		// one event for the member change, one for the name (a property)
		assertEquals(Arrays.asList(group, group), groupEvents);
		assertEquals("team", group.toString());
		assertFalse(ann.isMemberOf(group));
		// Mixed user objects and UIDs are accepted, while null and the repeated bob are skipped,
		// giving ann, bob and cid, three members.
		group.addMembers(Arrays.asList(bob, cid.getUID(), null, bob));
		assertTrue(bob.isMemberOf(group) && cid.isMemberOf(group));
		assertEquals(3, group.getMemberCount());
		group.removeGroupListener(listener);
		group.addMember(dan);
		// Two events from the first steps plus one from addMembers; dan's addition is not counted
		// because the listener was removed.
		assertEquals(3, groupEvents.size());

		bob.setOnline(true);
		cid.setOnline(true);
		cid.setExcused(true);
		// The first flag keeps online members and the second drops excused ones: both give bob,
		// online only gives bob and cid, not excused only gives ann, bob and dan.
		assertEquals(Arrays.asList(bob), group.getAvailableMembers(true, true));
		assertEquals(Arrays.asList(bob, cid), group.getAvailableMembers(true, false));
		assertEquals(Arrays.asList(ann, bob, dan), group.getAvailableMembers(false, true));

		Group copy = new Group();
		// Copies group's four members into copy.
		copy.addGroup(group);
		assertEquals(group.getMembers(), copy.getMembers());
		assertTrue(dan.isMemberOf(copy));
		// eve is not a member, so only ann is removed.
		copy.removeMembers(Arrays.asList(ann, user("g-eve")));
		assertEquals(Arrays.asList(bob, cid, dan), copy.getMembers());
		// Removing its own members from itself leaves copy empty.
		copy.removeGroup(copy);
		assertTrue(copy.isEmpty());
		assertFalse(dan.isMemberOf(copy));

		// The list model follows the members and rechecks on changes of the active users.
		final ListModel model = group.getGroupListModel();
		final List dataEvents = new ArrayList();
		final ListDataListener dataListener = new ListDataListener() {
			// Records the index and whether the event's source is the model.
			public void intervalAdded(ListDataEvent e) { dataEvents.add("added " + e.getIndex0() + (e.getSource() == model)); }
			public void intervalRemoved(ListDataEvent e) { dataEvents.add("removed " + e.getIndex0()); }
			public void contentsChanged(ListDataEvent e) { dataEvents.add("changed"); }
		};
		final JList[] list = new JList[1];
		// The JList and the listener are set up on the Swing event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list[0] = new JList(model);
				model.addListDataListener(dataListener);
			}
		});
		// ann, bob, cid and dan.
		assertEquals(4, list[0].getModel().getSize());
		Group helpers = new Group();
		helpers.addMember(user("g-eve"));
		// Adding helpers appends eve at index 4, which is reported as "added 4true" followed by
		// "changed".
		group.addGroup(helpers);
		assertEquals(5, model.getSize());
		assertEquals(MBActiveUsersModelObject.getIDFor("g-eve"), ((User) model.getElementAt(4)).getUID());
		group.removeMember(ann);
		// The removal of ann is reported at index 4, the last index of the five entries, again
		// followed by "changed".
		assertEquals(Arrays.asList("added 4true", "changed", "removed 4", "changed"), dataEvents);
		dataEvents.clear();
		// ann is no longer a member, yet any change of the active users triggers a recheck, which
		// is reported as "changed".
		MBActiveUsersModel.getActiveUsersModelObject().addUser(ann);
		assertEquals(Arrays.asList("changed"), dataEvents);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				model.removeListDataListener(dataListener);
				// The JList gets another model, so nothing from the group model is shown any more.
				list[0].setModel(new javax.swing.DefaultListModel());
			}
		});
		dataEvents.clear();
		group.removeMember(bob);
		// Neither the removed listener nor the detached JList sees bob's removal.
		assertTrue(dataEvents.isEmpty());
	}

	@Test
	public void activeUsersGoOnlineAndOfflineAndTheModelForwardsChanges() {
		// The one active-users object the environment keeps for all tests.
		MBActiveUsersModelObject active = MBActiveUsersModel.getActiveUsersModelObject();
		IActiveUsersModel model = ActiveUsersModel.getModel();
		List events = new ArrayList();
		// The model forwards the object's changes with itself as source, which is why "source!"
		// must never appear.
		model.addObjectChangeListener(recorder(model, events));
		User eva = user("a-eva"), fred = user("a-fred");

		active.addUser(eva);
		assertTrue(eva.isOnline());
		assertTrue(model.getActiveUsers().contains(eva.getUID()));
		// One event, with the user-list slot as its only changed slot.
		assertEquals(Collections.singletonList(Collections.singleton(MBActiveUsersModelObject.USERLIST_SLOTNAME)), events);
		active.removeUser(eva);
		assertFalse(eva.isOnline() || model.getActiveUsers().contains(eva.getUID()));
		// Removing a user who was never active still leaves him offline, without an error.
		active.removeUser(fred);
		assertFalse(fred.isOnline());

		active.addUser(eva);
		active.addUser(fred);
		// clear takes every user offline.
		active.clear();
		assertFalse(eva.isOnline() || fred.isOnline());
		assertTrue(model.getActiveUsers().isEmpty());
		assertFalse(events.contains("source!"));
		try {
			// Reading the user-list slot through the model throws IllegalAccessError.
			model.get(MBActiveUsersModelObject.USERLIST_SLOTNAME);
			fail();
		} catch (IllegalAccessError expected) {
		}
	}
}
