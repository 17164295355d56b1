/*
 * Reads the phone's position without asking for updates. It needs fine or coarse location
 * permission, asks the location service for each enabled provider's last fix, and keeps the fix
 * with the largest time stamp. Nothing waits for a fresh fix, so the result can be an old one.
 */
package com.zaltanix.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.zaltanix.common.base.BaseApplication

/**
 * The phone's own position: the newest last-known fix of its location providers, or null without
 * the location permission or a fix.
 */
object LocationUtils {

    fun getLocation(): Location? {
        val context = BaseApplication.getAppContext() ?: return null
        // Either permission is enough; null comes back only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        var best: Location? = null
        for (provider in manager.getProviders(true)) {
            // A provider that throws SecurityException, or that has no fix yet, is skipped.
            val location = try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            } ?: continue
            if (best == null || location.time > best.time) best = location
        }
        return best
    }
}
