/*
 * Stand-in for Google Play services' camera move factory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng centro, float zoom) {
        return new CameraUpdate(centro, zoom);
    }
}
