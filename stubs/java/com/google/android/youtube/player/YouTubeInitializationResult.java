// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not the real library).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Lacks some real values, such as SERVICE_INVALID and UNKNOWN_ERROR.
 */
public enum YouTubeInitializationResult {

    SUCCESS(null),
    INTERNAL_ERROR(null),
    NETWORK_ERROR(null),
    DEVELOPER_KEY_INVALID(null),
    SERVICE_MISSING("This app needs the YouTube app, which is missing from this device."),
    SERVICE_VERSION_UPDATE_REQUIRED("This app needs a newer version of the YouTube app."),
    SERVICE_DISABLED("This app needs the YouTube app, which is disabled.");

    private final String recoveryMessage;

    YouTubeInitializationResult(String recoveryMessage) {
        this.recoveryMessage = recoveryMessage;
    }

    public boolean isUserRecoverableError() {
        return recoveryMessage != null;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        if (!isUserRecoverableError()) {
            return null;
        }
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
        return new AlertDialog.Builder(activity)
                .setMessage(recoveryMessage)
                .setPositiveButton("Get YouTube", (dialog, which) -> activity.startActivityForResult(store, requestCode))
                .create();
    }
}
