/*
 * Plays one YouTube video on its own screen. openvideoDetails starts it with a URL under the
 * "videourl" extra. onCreate cuts the id out of that URL and initializes the player view. The
 * player then calls back onInitializationSuccess to load the video, or onInitializationFailure to
 * show a dialog or toast. Fullscreen and configuration changes both go through doLayout, which
 * sizes the player from the shared fullscreen flag.
 */
package com.obdezo.tv.fragment

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.idFromUrl
import com.obdezo.tv.commons.helper.YouTubeFailureRecoveryActivity

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.jetbrains.anko.internals.AnkoInternals

class YoutubeLiveVideoActivity : YouTubeFailureRecoveryActivity(),
        YouTubePlayer.OnFullscreenListener {

    /**
     * Set once in onCreate from the URL text after the last "?", and read when the player is
     * ready.
     */
    private var videoId: String = ""

    private var videoTitle: String = "Title is not available"

    private var videourl: String = ""

    companion object {


        var fa: Activity? = null
        /**
         * Request code for the error dialog shown when an initialization error is
         * user-recoverable.
         */
        private const val RECOVERY_DIALOG_REQUEST = 1
        /**
         * Uses the same "videourl" key that onCreate reads back.
         */
        fun openvideoDetails(activity: Activity, videourl: String) {
            AnkoInternals.internalStartActivity(activity, YoutubeLiveVideoActivity::class.java, arrayOf("videourl" to videourl))

        }
    }


    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // With the custom-layout flag the player leaves resizing to this activity, which does it
        // in doLayout through onFullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
        player.setOnFullscreenListener(this)
        // A restored player keeps its own video, so a fresh load is skipped.
        if (!wasRestored) {
            player.loadVideo(idFromUrl(videoId));
        }
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<YouTubePlayerView>(R.id.player)
    }

    override fun onInitializationFailure(
            provider: YouTubePlayer.Provider?,
            youTubeInitializationResult: YouTubeInitializationResult?
    ) {
        // A null result shows nothing.
        if (youTubeInitializationResult != null) {
            if (youTubeInitializationResult.isUserRecoverableError) {
                youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
            } else {
                val errorMessage = String.format(
                        "There was an error initializing the YouTubePlayer (%1\$s)",
                        youTubeInitializationResult.toString()
                )
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * False until the player reports a change.
     */
    private var fullscreen: Boolean = false

    override fun onFullscreen(isFullscreen: Boolean) {
        fullscreen = isFullscreen
        doLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doLayout()
    }

    private fun doLayout() {
        // The cast throws unless the player's parent is a LinearLayout; the params object is
        // changed in place.
        val playerParams = findViewById<YouTubePlayerView>(R.id.player).layoutParams as LinearLayout.LayoutParams
        if (fullscreen) {
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        } else {
            // Back to the layout's own size: full width, height wrapping the player.
            playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            val llparent = findViewById<LinearLayout>(R.id.llParent)
            llparent.orientation = LinearLayout.VERTICAL
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_live)
        videourl = intent.getStringExtra("videourl")
        // the id starts three characters after the last "?", skipping "?v="
        var indexOf=videourl.lastIndexOf("?")
        // For "watch?v=abc123" this yields "abc123"; with no "?" the index is -1 and only the
        // first two characters are dropped.
        videoId = videourl.substring(indexOf + 3)

        // setContentView must run first so the view exists; initialize routes both initialization
        // callbacks to this activity.
        findViewById<YouTubePlayerView>(R.id.player).initialize("YOUR_YOUTUBE_API_KEY", this)
    }


    /**
     * Logs, then rethrows a checked encoding failure as an unchecked RuntimeException.
     */
    fun urlEncode(s: String): String {
        try {
            return URLEncoder.encode(s, "UTF-8")
        } catch (wtf: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", wtf)
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }

    }

    override fun onBackPressed() {
        finish()
    }
}
