/*
 * Keeps a group's members in a replicated "members" slot, beside a "pocs" slot and a "name"
 * property, and changes them inside Transactions, while reads run in DisplayTransactions that hand
 * back a result. The public add and remove methods open a transaction and delegate to the
 * ...Directly helpers, which resolve IDs to users through ObjectReference, skip nulls and update
 * the user's own group list as well. Listener wiring is lazy: the first GroupListener creates a
 * multicaster and a GroupEventDetector that turns object changes touching members or properties
 * into GroupChangedEvents. GroupListModel shows the members to Swing through a delegate built on
 * first use and torn down when its last ListDataListener leaves.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.framework.ActiveUsersModel;
import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.SharedChangeableListModel;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.PropertySharedObject;
import de.fendedor.ipsi.replication.common.SharedCollection;
import de.fendedor.ipsi.user.GroupChangedEvent;
import de.fendedor.ipsi.user.GroupListener;
import de.fendedor.ipsi.user.IGroup;
import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.utils.AbstractEventMulticaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * A Group is a shared list of member users with a name property.
 */
public class Group extends PropertySharedObject implements IGroup {
	static final long serialVersionUID = 8842695556580105425L;

    /**
     * Transient, so listener wiring is not serialized with the group; it is created together with
     * the multicaster.
     */
    private transient GroupEventDetector eventDetector = null;
    /**
     * Multicaster for GroupChangedEvents, created lazily
     */
    private transient GroupEventMulticaster groupEventMulticaster = null;

    /**
     * Creates the Group with an empty member list.
     * 
     */
    public Group() {
    }
    
    public Group(ObjectID id, Map slotsMap) {
        super(id, slotsMap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.fendedor.ipsi.replication.common.SharedObject#initializeSlots()
     */
    public void initializeSlots() {
        // Superclass slots come first, then the two shared collections; "members" holds IUser
        // objects, since addUserDirectly stores the user itself.
        super.initializeSlots();
        newSlot("members", new SharedCollection());
        newSlot("pocs", new SharedCollection());
    }

    public void addMember(IUser user) {
         addMember(user, false);
    }

    /**
     * When addToMyGroups is true the user is also told to add this group to its own groups; the
     * single-argument overload passes false.
     */
    public void addMember(final IUser user, final boolean addToMyGroups) {
        new Transaction("Adding user to group") {
            public void txBody() {
                addUserDirectly(user, addToMyGroups);
            }
        }.doIt();
    }

    /**
     * name is property of this group
     */
    public String getName() {
        // Stored as a property rather than as a slot of its own; toString returns this same value.
        return (String)getProperty("name");
    }
    
    public void setName(String name) {
        setProperty("name", name);
    }
    /**
     * returns the list of Members in this Group this method should not be used from a
     * Display Thread
     */
    public List getMembers() {
		// Returns the live shared collection, not a copy, so callers see later changes to it.
		return (SharedCollection) get("members");
    }

    /**
     * returns the members that are online (if onlyOnline) and not excused (if excludeExcused)
     */
    public List getAvailableMembers(final boolean onlyOnline, final boolean excludeExcused) {
        // Both filters are optional, so with both flags false every member passes; e.g. members A
        // online, B offline and C online but excused, with both flags true, give [A].
        return (List)new DisplayTransaction() { 
            public void txBody() {
                SharedCollection availableMembersVector = new SharedCollection();
                Iterator allMembers = getMembers().iterator();
                while (allMembers.hasNext()) {
                    IUser member = (IUser)allMembers.next();
                    boolean onlinePassed = true;
                    boolean excusePassed = true;
                    
                    if (onlyOnline) {
                        onlinePassed = member.isOnline(); 
                    }
                    if(excludeExcused) {
                        excusePassed = !member.isExcused(); 
                    }
                    if(onlinePassed && excusePassed)
                      availableMembersVector.add(member);
                }
                // The DisplayTransaction's result field carries the list out, and doIt().result()
                // returns it to the caller.
                result = availableMembersVector;
            }
        }.doIt().result();
    }
    
    public boolean isMember(final IUser m) {
        // The contains check runs inside a display transaction, and the answer is boxed because
        // result holds an Object.
        return ((Boolean)new DisplayTransaction(){
          public void txBody() {
              // a bit a kludge, shouldn't generate a new Boolean for every call
              result = new Boolean(getMembers().contains(m));
          }
      }.doIt().result()).booleanValue();
    }

    /**
     * @return returns the number of members in this group
     */
    public int getMemberCount() {
        // Counts every member whatever its online state; the count is boxed because result holds
        // an Object.
        return ((Integer)new DisplayTransaction(){
            public void txBody() {
                // a bit a kludge, shouldn't generate a new Integer for every call
                result = new Integer(((SharedCollection)Group.this.get("members")).size());
            }
        }.doIt().result()).intValue();
    }


    public void addGroup(final Group g) {
        // Goes through the single-argument addMembers, so addToMyGroups is true here.
        addMembers(g.getMembers());
    }
    
    public void addMembers(Collection userIDs) {
        // Defaults addToMyGroups to true, unlike addMember(IUser), which defaults to false.
        addMembers(userIDs,true);
    }
    
    public void addMembers(final Collection users, final boolean addToMyGroups) {
        // Null or empty input returns before any transaction is opened.
        if(users == null || users.isEmpty()) {
            return;
        }
        new Transaction("Adding users to group") {
            public void txBody() {
                    addMembersDirectly(users, addToMyGroups);
                }
        }.doIt();
    }

    protected void addMembersDirectly(Collection users, boolean addToMyGroups) {
        Iterator userIterator = users.iterator();
        while(userIterator.hasNext()) {
            Object userOrUserID = userIterator.next();
            // Elements may be users or IDs; ObjectReference resolves either, and those that
            // resolve to null are skipped.
            IUser user = (IUser) ObjectReference.getObject(userOrUserID);
            if(user != null) {
                addUserDirectly(user, addToMyGroups);
            }
        }
    }

    /**
     * A user who is already a member is not stored twice, but addToGroup is still called on them
     * when the flag is set.
     */
    protected void addUserDirectly(IUser user, boolean addToMyGroups) {
        if(user == null) { return; }
        
        ((SharedCollection)get("members")).addIfNew(user);
        if(addToMyGroups) {
            user.addToGroup(this);
        }
    }
    
    public void removeGroup(final Group g) {
      // Passes the other group's live members list, which removeMembers copies before iterating.
      removeMembers(g.getMembers());
    }    
    
    public void removeMembers(final Collection users) {
        
        new Transaction("Removing users from group") {
                
            public void txBody() {
                // Iterating over a copy keeps the loop stable when users is this group's own
                // members collection, as in removeGroup(this).
                Iterator userIterator = new ArrayList(users).iterator();
                while(userIterator.hasNext()) {
                    Object userOrUserID = userIterator.next();
                    IUser user = (IUser) ObjectReference.getObject(userOrUserID);
                    removeMemberDirectly(user);
                }
            };
            
        }.doIt();
    }

    public void removeMember(final IUser user) {
        new Transaction("Removing member from group") {
            public void txBody() {
              removeMemberDirectly(user);
            }
        }.doIt();
    }

    /**
     * Null users and non-members are left alone; each removed member also gets removeFromGroup,
     * with no flag to turn that off, and isMember runs its own display transaction.
     */
    protected void removeMemberDirectly(IUser user) {
        if(user == null) { return; }
        if(isMember(user)) {
            SharedCollection members = (SharedCollection)get("members");
            members.remove(user);
            user.removeFromGroup(this);
        }
    }


    public String toString() {
        return getName();
    }


    /**
     * returns whether this group has no members
     */
    public boolean isEmpty() {
        // Empty means zero members by count, whether they are online or not.
        return getMemberCount() == 0;
    }

    /**
     * Adds a GroupListener that will be notified if members or properties of a group have
     * changed
     * 
     * @param groupListener
     */
    public void addGroupListener(GroupListener groupListener) {
        // install listener
        if (getGroupEventMulticaster().isEmpty()) {
            // Only the first listener attaches the detector; getGroupEventMulticaster, called in
            // the condition above, creates eventDetector before this line uses it.
            addObjectChangeListener(eventDetector);
        }
        getGroupEventMulticaster().addListener(groupListener);
    }

    /**
     * Removes a GroupListener if groupListener has been installed, otherwise nothing
     * happens
     * 
     * @param groupListener
     */
    public void removeGroupListener(GroupListener groupListener) {
        // If no listener was ever added the multicaster is null and nothing happens; the detector
        // is detached once the last listener goes and is attached again by the next
        // addGroupListener.
        if (groupEventMulticaster != null) {
            groupEventMulticaster.removeListener(groupListener);
            if (groupEventMulticaster.isEmpty()) {
                // uninstall listener
                removeObjectChangeListener(eventDetector);
            }
        }
    }

    /**
     * Generates the groupEventMulticaster if need (lazy) Thus, this can cause
     * groupEventMulticaster to be != null
     * 
     * @return Returns the groupEventMulticaster.
     */
    protected GroupEventMulticaster getGroupEventMulticaster() {
        // The multicaster and detector are created together, so eventDetector is non-null whenever
        // groupEventMulticaster is.
        if (groupEventMulticaster == null) {
            groupEventMulticaster = new GroupEventMulticaster();
            eventDetector = new GroupEventDetector(this);
        }
        return groupEventMulticaster;
    }

    protected static class GroupEventMulticaster extends AbstractEventMulticaster {

        protected void notifyListener(Object listener, EventObject event) {
            ((GroupListener) listener).groupChanged((GroupChangedEvent) event);

        }
    }

    /**
     * Filters object-change events down to changes of the members or properties slots and forwards
     * those as GroupChangedEvents.
     */
    protected static class GroupEventDetector implements ObjectChangeListener {
        private Group group = null;

        public GroupEventDetector(Group group) {
            this.group = group;
        }

        public void objectChanged(ObjectChangeEvent event) {
            boolean membersChanged = event.containsChangeTo("members");
            boolean propertiesChanged = event
                .containsChangeTo("properties");

            if (membersChanged == false && propertiesChanged == false) {
                // Not needed for us
                return;
            }

            GroupChangedEvent gce = new GroupChangedEvent(this.group,
                membersChanged, propertiesChanged);
            // Reads the group's multicaster field directly; it is set whenever a detector exists,
            // since both are created together.
            this.group.groupEventMulticaster.fire(gce);
        }
    }


    /**
     * Transient and created lazily, one per group instance.
     */
    private transient GroupListModel groupListModel; 
    
    public ListModel getGroupListModel() {
        if(groupListModel == null) {
            groupListModel = new GroupListModel(this);
        }
        return groupListModel;
    }
    
    protected static class GroupListModel implements ListModel {

        private Group group;
        private SharedChangeableListModel delegate = null;
        /**
         * Any change in the active users model makes the delegate re-check its model.
         */
        private ObjectChangeListener activeUserListModelObserver = new ObjectChangeListener() {
            public void objectChanged(ObjectChangeEvent event) {
                delegate.checkModel();
            }
        };
        
        public GroupListModel(Group group) {
            this.group = group;
        }
        
        /**
         * First use builds the delegate on the members slot and starts observing the active users
         * model; removeListDataListener undoes both.
         */
        private ListModel getDelegate() {
            if(delegate == null) {
                delegate = new SharedChangeableListModel(this, true);
                    delegate.setSharedVector(group, "members");
                    ActiveUsersModel.getModel().addObjectChangeListener(activeUserListModelObserver);
            }
            return delegate;
        }
        
        /* (non-Javadoc)
         * @see javax.swing.ListModel#getSize()
         */
        public int getSize() {
            return getDelegate().getSize();
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getElementAt(int)
         */
        public Object getElementAt(int index) {
            return getDelegate().getElementAt(index);
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
         */
        public void addListDataListener(ListDataListener l) {
            getDelegate().addListDataListener(l);
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
         */
        public void removeListDataListener(ListDataListener l) {
            if(delegate != null) {
                delegate.removeListDataListener(l);
                // When the last listener leaves, the delegate is detached from the group, the
                // observer is removed and the delegate is dropped, so a later call builds a fresh
                // one.
                if(delegate.getListDataListeners().length == 0) {
                    delegate.setSharedVector(null, null);
                    ActiveUsersModel.getModel().removeObjectChangeListener(activeUserListModelObserver);
                    delegate = null;
                }
            }
        }
        
    }
}
