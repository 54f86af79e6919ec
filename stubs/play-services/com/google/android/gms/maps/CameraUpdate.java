/*
 * Stand-in for Google Play services' camera move: the point and zoom to show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    public final LatLng centro;
    public final float zoom;

    CameraUpdate(LatLng centro, float zoom) {
        this.centro = centro;
        this.zoom = zoom;
    }
}
