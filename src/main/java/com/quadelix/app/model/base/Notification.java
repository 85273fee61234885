/*
 * Keeps a list of notification records in the session manager, each an integer id with an object
 * string and the id of the object it refers to. updateOrCreate removes any record for the same
 * object id through findAndDelete, which cancels that shown notification, then reuses its integer
 * id and appends a copy via save. save and both static lookups lock on the class, so each read,
 * filter and write of the list runs alone.
 */
package com.quadelix.app.model.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.quadelix.app.util.NotificationsManager;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Notification {
    private int id = new Random().nextInt(1000);
    private String object;
    private String objectId;
    public static final String TAG = Notification.class.getSimpleName();
    private static final int STATUS_ID = 852645;

    /**
     * For an object id listed with integer id 412, that record is dropped and this one takes 412;
     * with none listed, a fresh id from 0 to 999 is drawn.
     */
    public synchronized void updateOrCreate(Context context, String id, String object) {
        Notification notification = Notification.findAndDelete(context, id);
        if (notification == null) {
            this.id = new Random().nextInt(1000);
        } else
            this.id = notification.getId();

        this.objectId = id;
        this.object = object;

        Log.d(TAG, "updateOrCreate: " + this.toString());
        save(context);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    @Override
    public String toString() {
        // Gson writes the fields id, object and objectId; static fields like TAG are skipped.
        return new Gson().toJson(this);
    }

    public synchronized void save(Context context) {
        // The class lock the static findAndDelete takes, so no other change to the list interleaves.
        synchronized (Notification.class) {
            List<Notification> notifications = SessionManager.getInstance().getNotifications();
            // A copy is listed so later setter calls on this instance leave the stored entry
            // unchanged.
            notifications.add(copy());
            SessionManager.getInstance().setNotifications(notifications);
            Log.d(TAG, "notifications result: " + StringHelper.toString(notifications));
        }
    }

    private Notification copy() {
        Notification notification = new Notification();
        notification.setId(this.id);
        notification.setObject(this.object);
        notification.setObjectId(this.objectId);
        return notification;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Nullable
    public static synchronized Notification findAndDelete(Context context, String id) {
        Notification out = null;
        List<Notification> notifications = new ArrayList<>();
        List<Notification> notificationsSave = SessionManager.getInstance().getNotifications();
        for (Notification item : notificationsSave) {
            if (!item.getObjectId().equals(id))
                notifications.add(item);
            else
                out = item;
        }
        SessionManager.getInstance().setNotifications(notifications);
        if (out != null) {
            Log.d(TAG, "findAndDelete " + id + " out: " + StringHelper.toString(out));
            NotificationsManager.cancelNotifications(context, out.getId());
        }
        return out;
    }

    @Nullable
    public static synchronized Notification findAndDelete(Context context, int id) {
        Notification out = null;
        List<Notification> notifications = new ArrayList<>();
        List<Notification> notificationsSave = SessionManager.getInstance().getNotifications();
        for (Notification item : notificationsSave) {
            if (item.getId() != id)
                notifications.add(item);
            else
                out = item;
        }
        SessionManager.getInstance().setNotifications(notifications);
        if (out != null) {
            Log.d(TAG, "findAndDelete " + id + " out: " + StringHelper.toString(out));
        }
        NotificationsManager.cancelNotifications(context, id);
        return out;
    }

    public void generateStatusId() {
        // 852645 lies outside the 0 to 999 range of random ids, so it never equals a randomly
        // drawn one.
        this.id = STATUS_ID;
    }
}
