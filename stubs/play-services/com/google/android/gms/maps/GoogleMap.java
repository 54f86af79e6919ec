/*
 * Stand-in for Google Play services' map: draws nothing, keeps the camera, lines and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public CameraUpdate camara;
    public final List<PolylineOptions> lineas = new ArrayList<>();
    public final List<MarkerOptions> marcadores = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        camara = update;
    }

    public void addPolyline(PolylineOptions opciones) {
        lineas.add(opciones);
    }

    public void addMarker(MarkerOptions opciones) {
        marcadores.add(opciones);
    }
}
