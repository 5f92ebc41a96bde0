/*
 * Prepares the server-side user models at startup and answers requests to create users. The
 * constructor hands an initializer to ServerReplicationModule and installs a user factory. On
 * init, the initializer makes sure the all-users model exists and loads every stored User object
 * ID into it, then makes sure the active-users object exists and empties it if it was already
 * there. Each CreateUserMsg received is turned into a User through the installed factory, and the
 * new user is sent back in a CreateUserAckMsg.
 */
package de.fendedor.ipsi.framework.user.server;

import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.framework.user.common.AllUsersModel;
import de.fendedor.ipsi.framework.user.common.CreateUserAckMsg;
import de.fendedor.ipsi.framework.user.common.CreateUserMsg;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModel;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModelObject;
import de.fendedor.ipsi.framework.user.common.User;
import de.fendedor.ipsi.replication.server.ServerObjectManager;
import de.fendedor.ipsi.replication.server.modules.ServerReplicationModule;
import de.fendedor.ipsi.user.UserFactory;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.MessageTypeFilter;
import de.fraunhofer.ipsi.agilo.server.module.AbstractMessageModule;

import java.util.List;

    public class UserModule extends AbstractMessageModule
    {
        
        /**
         * Passed to ServerReplicationModule.init, which calls init(); init prepares the all-users
         * model first and the active-users model second.
         */
        private static class UserManagementInitializer
        implements ServerReplicationModule.ServerReplicationUserInitializer
        {
            
            /**
             * @see de.fendedor.ipsi.replication.server.modules.ServerReplicationModule.ServerReplicationUserInitializer#init()
             */
            public void init()
            {
                this.prepareAllUsersModel();
                this.prepareActiveUsersModel();
            }
            
            private void prepareAllUsersModel()
            {
                AllUsersModel allUsersModel = AllUsersModel.getModel();
                if (allUsersModel == null)
                {
                    allUsersModel = new AllUsersModel(AllUsersModel.UNIQUE_ID);
                    ServerObjectManager.getManager().makePersistent(allUsersModel);
                }
                // Runs on every init, not only when the model is new, so the stored User object
                // IDs are loaded into the model even if it already existed.
                List objectIDs = ServerObjectManager.getManager().getPersistencyManager().getAllObjectIDs(User.class);
                allUsersModel.addAll(objectIDs);
            }
            
            private void prepareActiveUsersModel()
            {
                // A new active-users object is created and persisted only when none exists. An
                // existing one is cleared inside a Transaction body, so entries left from an
                // earlier run are discarded.
                if (MBActiveUsersModel.getActiveUsersModelObject() == null)
                {
                    MBActiveUsersModelObject activeUsersModelObject = new MBActiveUsersModelObject(MBActiveUsersModelObject.UNIQUE_ID);
                    ServerObjectManager.getManager().makePersistent(activeUsersModelObject);
                }
                else
                    new Transaction() {
                        public void txBody()
                        {
                            MBActiveUsersModel.getActiveUsersModelObject().clear();
                        }
                        
                    }.doIt();
            }
        }
        
        public UserModule()
        {
            ServerReplicationModule.init(new UserManagementInitializer());
            // createUserFactory is overridable and is called from the constructor, so a subclass
            // override runs before that subclass's own fields are initialized.
            UserFactory.setFactory(this.createUserFactory());
        }
        
        protected AgiloServerUserFactory createUserFactory()
        {
            return new AgiloServerUserFactory();
        }
        
        /** @see AbstractMessageModule#createMessageFilter() */
        protected IMessageFilter createMessageFilter()
        {
            return new MessageTypeFilter(CreateUserMsg.class);
        }
        
        /** @see IMessageModule#messageReceived(IMessage) */
        public void messageReceived(IMessage message)
        {
            // The cast is unchecked, so any message of another type reaching this method throws
            // ClassCastException.
            CreateUserMsg cum = (CreateUserMsg) message;
            String loginHandle = cum.getLoginHandle();
            String firstName = cum.getFirstName();
            String lastName = cum.getLastName();
            // The factory installed in the constructor builds the user from the three message
            // fields, and its result is cast to User.
            User user = (User) UserFactory.getFactory().createUser(loginHandle, firstName, lastName);
            CreateUserAckMsg createUserAckMsg = new CreateUserAckMsg(user);
            // The acknowledgement is sent as a response to the original request message.
            this.sendResponse(createUserAckMsg, cum);
        }
    }
