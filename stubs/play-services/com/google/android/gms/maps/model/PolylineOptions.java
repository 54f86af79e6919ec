/*
 * Stand-in for Google Play services' line options: the points, width and colour of a line.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> puntos = new ArrayList<>();
    private float ancho;
    private int color;

    public PolylineOptions addAll(Iterable<LatLng> nuevos) {
        for (LatLng punto : nuevos) {
            puntos.add(punto);
        }
        return this;
    }

    public PolylineOptions width(float ancho) {
        this.ancho = ancho;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return puntos;
    }

    public float getWidth() {
        return ancho;
    }

    public int getColor() {
        return color;
    }
}
