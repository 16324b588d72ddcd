// Stand-in for Firebase's FirebaseInstanceId (not the real SDK): the token is a random UUID made once, kept in SharedPreferences and sent to the app's messaging service.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /**
     * Returns the one instance with no FirebaseApp set up, whereas Firebase's getInstance throws
     * IllegalStateException when the default FirebaseApp is not initialized.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context context = ActivityThread.currentApplication();
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
            try {
                context.startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                        .setPackage(context.getPackageName())
                        .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
            } catch (RuntimeException e) {
                // The app may not start services now; the token is kept all the same.
            }
        }
        return new Task<>(new InstanceIdResult(token), null);
    }
}
