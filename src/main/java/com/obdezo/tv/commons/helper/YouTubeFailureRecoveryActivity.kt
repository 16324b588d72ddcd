/*
 * Recovers from a failed YouTube player start-up. A fixable error opens the library's dialog under
 * a private request code. When that dialog returns, initialize runs again on the subclass's
 * provider with this activity as listener, so a success or a new failure comes back here.
 * Subclasses supply the provider and handle onInitializationSuccess.
 */
package com.obdezo.tv.commons.helper

import android.content.Intent
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

/**
 * A player screen that shows the player library's dialog for a recoverable initialisation error
 * (else a toast) and initialises the player again when that dialog returns.
 */
abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

    protected abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult?) {
        // A null reason counts as not recoverable and ends in the toast.
        if (errorReason != null && errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            Toast.makeText(this, "There was an error initializing the YouTubePlayer ($errorReason)", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Initialises again whatever result code the dialog returned.
            getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this)
        }
    }
}
