/*
 * Presents the shared active-users object as an IActiveUsersModel: reads delegate to a statically
 * cached MBActiveUsersModelObject found under its UNIQUE_ID. Changes to that object are fired
 * again to this model's listeners, with this model as the source. The slot accessors get and set
 * always throw IllegalAccessError.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.framework.IActiveUsersModel;
import de.fendedor.ipsi.framework.ISharedObject;
import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.user.IGroup;
import de.fendedor.ipsi.utils.AbstractEventMulticaster;

import java.util.EventObject;
import java.util.Set;

/**
 * Wraps the local MBActiveUsersModelObject
 * 
 */
public class MBActiveUsersModel implements IActiveUsersModel {
    
    /**
     * A static cache shared by all instances; it is filled on first access and looked up again
     * while it is still null.
     */
    private static MBActiveUsersModelObject activeUsersModelObject;

    /**
     * The eventBridge field initializer runs before this body, so the bridge is already set here
     * even though it is declared further down.
     */
    public MBActiveUsersModel() {
        // forward changes of the model object to the listeners of this model
        getActiveUsersModelObject().addObjectChangeListener(eventBridge);
    }

    public static MBActiveUsersModelObject getActiveUsersModelObject() {
        if(activeUsersModelObject == null) {
            activeUsersModelObject = (MBActiveUsersModelObject) 
                ObjectReference.getObject(MBActiveUsersModelObject.UNIQUE_ID);
        }
        
        return activeUsersModelObject;
    }

    public Set getActiveUsers() {
        return getActiveUsersModelObject().getActiveUsers();
    }

    /**
     * Built with this model as the source, so the events it fires again name the model rather than
     * the underlying object.
     */
    private EventBridge eventBridge = new EventBridge(this);
    
    public void addObjectChangeListener(ObjectChangeListener objectChangeListener) {
        eventBridge.addListener(objectChangeListener);
    }

    public void removeObjectChangeListener(ObjectChangeListener objectChangeListener) {
        eventBridge.removeListener(objectChangeListener);
    }

    public IGroup getAllUsersGroup() {
        // Passes on whatever the object returns; MBActiveUsersModelObject.getAllUsersGroup returns
        // null.
        return getActiveUsersModelObject().getAllUsersGroup();
    }

    /* (non-Javadoc)
     * @see de.fendedor.ipsi.framework.ISharedObject#get(java.lang.String)
     */
    public Object get(String slotName) {
        throw new IllegalAccessError("The IActiveUserListModel doesn't has slots");
    }

    /* (non-Javadoc)
     * @see de.fendedor.ipsi.framework.ISharedObject#set(java.lang.String, java.lang.Object)
     */
    public void set(String slotName, Object object) {
        throw new IllegalAccessError("The IActiveUserListModel doesn't has slots");
    }

    /**
     * Bridges the ChangedObjectEvent of a local ISharedObject as gui-
     * unrelated ObjectChangeEvent with all changes 
     */
    private static class EventBridge extends AbstractEventMulticaster implements ObjectChangeListener
    {
        private ISharedObject source;
        
        public EventBridge(ISharedObject source) {
            this.source = source;
        }
        
        public void objectChanged(ObjectChangeEvent event) {
            // Wraps the same changed slots in a new event whose source is the wrapping model.
            fire(new ObjectChangeEvent(source, event.getChangedSlots()));
        }

        protected void notifyListener(Object aListener, EventObject event) {
            ((ObjectChangeListener)aListener).objectChanged((ObjectChangeEvent)event);
        }

    }

}
