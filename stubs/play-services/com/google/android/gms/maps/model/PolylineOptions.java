/*
 * Stand-in for Google Play services' line options: the points and colour of a line (its width
 * is not kept).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> puntos = new ArrayList<>();
    private int color;

    public PolylineOptions addAll(Iterable<LatLng> nuevos) {
        for (LatLng punto : nuevos) {
            puntos.add(punto);
        }
        return this;
    }

    public PolylineOptions width(float ancho) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return puntos;
    }

    public int getColor() {
        return color;
    }
}
