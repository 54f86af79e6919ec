/*
 * Stand-in for Google Play services' marker options: a title at a point.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private String titulo;
    private LatLng posicion;

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public String getTitle() {
        return titulo;
    }

    public LatLng getPosition() {
        return posicion;
    }
}
