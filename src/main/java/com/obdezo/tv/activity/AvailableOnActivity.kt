/*
 * Only inflates its layout; unlike the other screens it extends AppCompatActivity directly, not
 * BaseActivity.
 */
package com.obdezo.tv.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.obdezo.tv.R

class AvailableOnActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_available_on)
    }
}
