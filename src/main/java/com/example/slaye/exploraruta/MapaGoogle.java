/*
 * Shows a map with two named markers and two polylines, all built from extras in the starting
 * Intent. onCreate parses the "coordenadas" and "coordenadas2" strings, each "lat,lon", into
 * points. It also turns the flat "key" and "key2" string lists into poly and poly2 by taking
 * entries two at a time. addGoogleMap then gets the map, centres it on the first point and draws
 * poly in red and poly2 in blue. The markers are added last. The camera, lines and markers are
 * set only if the map was obtained.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapaGoogle extends FragmentActivity {

    /**
     * Stays null until addGoogleMap fetches it, and stays null when the fragment has no map;
     * addGoogleMap and the marker methods check it and draw nothing while it is null.
     */
    private GoogleMap googleMap;
    String linea;
    String linea2;

    /**
     * Filled in onCreate before addGoogleMap reads it, so that order must hold.
     */
    ArrayList<LatLng> poly = new ArrayList<LatLng>();
    ArrayList<LatLng> poly2 = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_google);

        Bundle bundle = getIntent().getExtras(); //Obtenemos bundle

        String name = bundle.getString("nombre");
        String coor = bundle.getString("coordenadas");
        // The extra must hold at least two comma-separated numbers: "1.5,-2.25" gives latitude 1.5
        // and longitude -2.25. A missing extra or a single part throws here.
        String[] latlong =  coor.split(",");
        final double latitude = Double.parseDouble(latlong[0]);
        final double longitude = Double.parseDouble(latlong[1]);
        final LatLng Fracc1 = new LatLng(latitude, longitude);

        String name2 = bundle.getString("nombre2");
        String coor2 = bundle.getString("coordenadas2");
        String[] latlong2 =  coor2.split(",");
        final double latitude2 = Double.parseDouble(latlong2[0]);
        final double longitude2 = Double.parseDouble(latlong2[1]);
        final LatLng Fracc2 = new LatLng(latitude2, longitude2);

        Intent i = getIntent();
        ArrayList<String> list = i.getStringArrayListExtra("key");

        String[] c = new String[list.size()];
        // c has exactly the list's size, so toArray fills c itself and returns it.
        String[] c1 = list.toArray(c);
        int y = 0;
        linea = list.toString();
        StringBuilder sb = new StringBuilder();
        // Counts the entries, so y ends equal to the list size.
        for (String x : list){
            sb.append(""+x+" ");
            y++;
        }

        // La lista alterna latitud y longitud
        for (int x=0;x<y;x++){
            String uno = c1[x];
            x++;
            String dos = c1[x];
            Double lat = Double.parseDouble(uno);
            Double lon = Double.parseDouble(dos);
            poly.add(new LatLng(lat, lon));

        }

        // Same decoding for the second line, into poly2.
        ArrayList<String> list2 = i.getStringArrayListExtra("key2");

        String[] c2 = new String[list2.size()];
        String[] c21 = list2.toArray(c2);
        int y2 = 0;
        linea2 = list2.toString();
        StringBuilder sb2 = new StringBuilder();
        for (String x : list2){
            sb2.append(""+x+" ");
            y2++;
        }

        for (int x=0;x<y2;x++){
            String uno = c21[x];
            x++;
            String dos = c21[x];
            Double lat2 = Double.parseDouble(uno);
            Double lon2 = Double.parseDouble(dos);
            poly2.add(new LatLng(lat2, lon2));

        }

        // The map must be fetched before the markers, since both marker methods skip while
        // googleMap is null.
        addGoogleMap(Fracc1);
        addMarkers(Fracc1,name);
        addMarkers2(Fracc2,name2);

    }

    /**
     * Fetches the map and sets the camera at zoom 14 only on the first call; the polylines are
     * added on every call that has a map.
     */
    private void addGoogleMap(LatLng Fracc1) {
        // Verifica si se obtuvo una referencia al objeto GoogleMap
        if (googleMap == null) {
            // Se obtiene la referencia al objeto SupportMapFragment del layout
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Se establece la posicion de la camara, la ubicacion, y el zoom
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom( Fracc1, 14));
            }
        }
        PolylineOptions rectOptions = new PolylineOptions();
        rectOptions.addAll(poly);
        // Widths are in screen pixels: 6 for the red line and 5 for the blue one.
        rectOptions.width(6)
                .color(Color.RED);

        PolylineOptions rectOptions2 = new PolylineOptions();
        rectOptions2.addAll(poly2);
        rectOptions2.width(5)
                .color(Color.BLUE);

        if (googleMap != null) {
            googleMap.addPolyline(rectOptions);
            googleMap.addPolyline(rectOptions2);
        }
    }

    /**
     * Adds a marker titled name at the given point; addMarkers2 does the same for the second
     * place.
     */
    private void addMarkers(LatLng Fracc1, String name) {
        if (googleMap != null) {
            // Agrega un marcador con las coordenadas obtenidas
            googleMap.addMarker(new MarkerOptions()
                            .title(name)
                            .position(Fracc1)
            );
        }
    }

    private void addMarkers2(LatLng Fracc1, String name) {
        if (googleMap != null) {
            // Agrega un marcador con las coordenadas obtenidas
            googleMap.addMarker(new MarkerOptions()
                            .title(name)
                            .position(Fracc1)
            );
        }
    }
}
