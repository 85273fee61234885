// Stand-in for the QuickBlox SDK's QBUsers: user look-up on the in-memory chat server (server.ChatStore).
package com.quickblox.users;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

import server.ChatStore;

public class QBUsers {

    /** The users with these ids that exist, in the order asked, without passwords. */
    public static Performer<ArrayList<QBUser>> getUsersByIDs(final Collection<Integer> ids) {
        return new Performer<ArrayList<QBUser>>() {
            @Override
            public ArrayList<QBUser> perform() throws QBResponseException {
                QBSessionManager.getInstance().requireUserId();
                return ChatStore.get().users(ids);
            }
        };
    }
}
