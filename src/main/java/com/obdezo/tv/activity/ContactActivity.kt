/*
 * Places a marker on an embedded map and turns four text views into shortcuts that hand off to
 * other apps for email, web, map view and phone. onCreate inflates the layout, wires the toolbar
 * back icon, then asks for the map asynchronously; onMapReady runs later with the GoogleMap, so
 * mMap is set only from then on. Each shortcut builds an implicit Intent and wraps startActivity
 * in try/catch, so a device with no matching app only logs the error instead of crashing.
 */
package com.obdezo.tv.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R

class ContactActivity : BaseActivity(), OnMapReadyCallback {
    /**
     * Assigned only inside onMapReady; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Called by the map fragment after getMapAsync(this); the !! turns a null map into a
     * NullPointerException.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!

        // The same coordinates appear in the txtlocation query below, so a change here must be
        // made in both places.
        val location = LatLng(21.230267, 72.902184)
        mMap!!.addMarker(MarkerOptions().position(location).title("Example Network").snippet("Head Office"))
        // Zoom 15 gives a street-level view centered on the marker; animateCamera moves there with
        // animation rather than jumping.
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(location).zoom(15f).build()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let { bar ->
            bar.findViewById<ImageView>(R.id.icBack).clicks()
                    .subscribe {
                        onBackPressed()
                    }
        }


        setupToolbar("CONTACT US", isTitleCenter = true, isBackVisible = true, isSearchVisible = false)
        // The cast requires R.id.map in activity_contact to be a SupportMapFragment; anything else
        // throws ClassCastException.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<TextView>(R.id.imgconnectmail).clicks()
                .subscribe {
                    // ACTION_SENDTO with a mailto: URI offers only apps that handle email. With
                    // none, startActivity throws, which is caught and logged.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:" + "info@network.example")
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

        findViewById<TextView>(R.id.websiteclick).clicks()
                .subscribe {
                    // ACTION_VIEW on an http URI normally resolves to a browser; with none
                    // installed startActivity throws ActivityNotFoundException, caught below.
                    val uri = Uri.parse("http://www.network.example")
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        findViewById<TextView>(R.id.txtlocation).clicks()
                .subscribe {
                    try {
                        // Builds a maps query from loc: followed by latitude,longitude, with a
                        // label appended in parentheses.
                        val strUri = "http://maps.google.com/maps?q=loc:" + "21.230267" + "," + "72.902184" + " (" + "Example Network" + ")"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        findViewById<TextView>(R.id.txtcall).clicks()
                .subscribe {
                    // Goes through makeCall, which opens the dialer rather than placing the call.
                    makeCall("+91 00000 00000")
                }


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and the user must press call, so
     * no CALL_PHONE permission is needed.
     */
    fun makeCall(phonenumber: String?) {
        try {
            var callIntent = Intent()
            callIntent.action = Intent.ACTION_DIAL
            callIntent.data = Uri.parse("tel:" + phonenumber)
            startActivity(callIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Left empty: nothing on this screen is reloaded when connectivity returns.
     */
    override fun onInternetReconnected() {}
}
