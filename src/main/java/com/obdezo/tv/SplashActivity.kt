/*
 * Launch screen that plays a bundled video and opens MainActivity when playback completes,
 * finishing itself so Back does not return here. In parallel it sets Remote Config defaults for
 * the keys ForceUpdateChecker defines and fetches fresh values, activating them only on success.
 * onPause and onResume pause and restart the video as the activity leaves and regains the
 * foreground.
 */
package com.obdezo.tv

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.VideoView

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obdezo.tv.commons.helper.ForceUpdateChecker

class SplashActivity : AppCompatActivity() {

    private var mDelayHandler: Handler? = null
    var videoView: VideoView? = null
    private val SPLASH_DELAY: Long = 1000

    internal val mRunnable: Runnable = Runnable {

        if (!isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        videoView = findViewById(R.id.videoview)
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the APK.
        val uri = "android.resource://" + packageName + "/" + R.raw.obdezo
        videoView?.setVideoPath(uri)
        videoView?.requestFocus()
        videoView?.start()
        videoView?.setOnCompletionListener {
            startNextActivity()
        }

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote Config returns these values until a fetched set has been activated, which
        // includes the case where the fetch below fails.
        val configSettings: HashMap<String, Any> = HashMap<String, Any>()
        configSettings.put(ForceUpdateChecker.KEY_UPDATE_REQUIRED, false)
        configSettings.put(ForceUpdateChecker.KEY_CURRENT_VERSION, "1.1.3")
        configSettings.put(ForceUpdateChecker.KEY_UPDATE_URL, "https://play.google.com/store/apps/details?id=com.obdezo.tv")
        firebaseRemoteConfig.setDefaults(configSettings)
        // The argument is the cache expiration in seconds, so a fetch within 60 seconds of the
        // last successful one may be served from cache.
        firebaseRemoteConfig.fetch(60).addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    Log.e("success", "remote config is fetched.")
                    firebaseRemoteConfig.activate()
                }
            }
        })

    }

    private fun startNextActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        mDelayHandler?.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }


}
