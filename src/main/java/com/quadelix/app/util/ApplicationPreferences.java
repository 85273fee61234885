/*
 * Stores boolean flags in one private SharedPreferences file: never-ask-again marks for each
 * permission and shown marks for each notification. Every getInstance overload resolves to the
 * application context and caches one object per such context in a static map. Callers from
 * activities, fragments or plain contexts therefore share the same preferences and editor. Writes
 * go through commit, which writes synchronously before returning, and the instance methods are
 * synchronized on the object.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gestor de notificaciones
 * Nos ayuda a saber que notificaciones ya se le mostraron al usuario
 * para evitar que se les muestre repetidamente.
 *
 * @noinspection
 */

public class ApplicationPreferences {

    private static final String TAG = ApplicationPreferences.class.getSimpleName();
    private static final String PREF_FILE = "hustling-permissions";
    /**
     * Only application contexts are put here, so the cached entry does not depend on which screen
     * asked first.
     */
    private static Map<Context, ApplicationPreferences> instances = new HashMap<>();
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;

    public ApplicationPreferences(Context context) {
        mPrefs =  context.getSharedPreferences(
                PREF_FILE,
                Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }

    public static ApplicationPreferences getInstance(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        if(!instances.containsKey(applicationContext)){
            instances.put(applicationContext, new ApplicationPreferences(applicationContext));
        }

        return instances.get(applicationContext);
    }

    public static ApplicationPreferences getInstance(@NonNull AppCompatActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        if(!instances.containsKey(applicationContext)){
            instances.put(applicationContext, new ApplicationPreferences(applicationContext));
        }

        return instances.get(applicationContext);
    }

    /**
     * The fragment must be attached, since getActivity supplies the application context here.
     */
    public static ApplicationPreferences getInstance(@NonNull Fragment fragment) {
        Context applicationContext = fragment.getActivity().getApplicationContext();
        if(!instances.containsKey(applicationContext)){
            instances.put(applicationContext, new ApplicationPreferences(applicationContext));
        }

        return instances.get(applicationContext);
    }

    public synchronized void checkNeverAskAgainPermission(String permission, boolean value) {
        editor.putBoolean(permission, value).commit();
    }

    /**
     * Returns true as soon as any listed permission has a stored true flag. An empty list, or a
     * list of only unset names, gives false because missing keys default to false.
     */
    public synchronized boolean isCheckedNeverAskAgainPermission(List<String> listPermissionsNeeded) {
        boolean denied = false;

        for(String permission:listPermissionsNeeded){
            if(mPrefs.getBoolean(permission, false)){
                denied = true;
                break;
            }


        }

        return denied;
    }

    public synchronized void setNotificationVisibility(int idNotification, boolean value){
        // The key is the id with a fixed prefix, so id 7 is stored under notification-7, the same
        // key isNotificationShowed reads.
        editor.putBoolean("notification-" + String.valueOf(idNotification), value).commit();
    }

    public synchronized boolean isNotificationShowed(int idNotification){
        return mPrefs.getBoolean("notification-" + String.valueOf(idNotification), false);
    }
}
