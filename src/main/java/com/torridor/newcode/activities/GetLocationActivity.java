/*
 * Lets subclasses get the device position without location code of their own. Each resume runs a
 * chain of checks: permission first, then whether location is switched on, then one update request
 * per enabled provider, with the last known fix delivered first. A failed check stops the chain
 * until the next resume. Updates are removed on each pause, matching the registration made on
 * resume. Each fix is written into this activity's own intent as lat_log, where code calling
 * getIntent can read it.
 */
package com.torridor.newcode.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.torridor.newcode.utils.Utils;
import com.torridor.utility.DialogUtils;

/**
 * Base of screens that need the device position (attendance). While resumed it keeps location
 * updates running, asking for the permission and for location to be switched on. When the
 * starter passed no "lat_log" extra, the latest fix is put there as "latitude,longitude".
 */
public class GetLocationActivity extends BaseActivity implements LocationListener {

    private static final int REQUEST_LOCATION = 1001;
    private LocationManager mLocationManager;
    private boolean mFillLatLog, mPermissionAsked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decided once from the starting intent, so a lat_log given by the starter is never
        // overwritten. After the first fix the extra exists, but the flag stays true and later
        // fixes keep replacing it.
        mFillLatLog = !getIntent().hasExtra("lat_log");
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission dialog or the location
        // settings screen. That is how a grant or a switched-on location takes effect.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeUpdates on a listener with no active registration does nothing, so this also holds
        // when the chain stopped early.
        mLocationManager.removeUpdates(this);
    }

    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked once per screen, so a refusal does not bring the request back on every resume.
            if (!mPermissionAsked) {
                mPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }
            return;
        }
        // The dialog reappears on each resume while location stays off. Its action opens the
        // system location settings, and the check runs again on return.
        if (!Utils.isLocationEnabled(this)) {
            DialogUtils.showDialog(this, "Please enable your location", new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }, null);
            return;
        }
        // getProviders(true) lists only enabled providers. Each one registers this listener, so
        // fixes from several providers interleave and the one that arrives last is stored.
        for (String provider : mLocationManager.getProviders(true)) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Asks for updates at most every 10 seconds and only after at least 10 metres of
            // movement.
            mLocationManager.requestLocationUpdates(provider, 10000, 10, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and it is treated as a refusal.
        // Nothing restarts updates here; a grant takes effect in the onResume that follows.
        if (requestCode == REQUEST_LOCATION && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Location permission is needed to know where you are.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mFillLatLog) {
            // Default double formatting joined by a comma: latitude 12.5 and longitude 77.25 give
            // "12.5,77.25".
            getIntent().putExtra("lat_log", location.getLatitude() + "," + location.getLongitude());
        }
    }

    // Required before API 29; provider changes need no handling here.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
